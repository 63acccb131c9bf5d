/*
 * Holds server locations: BASE_URL is Constants.MAIN_URL plus a trailing slash, so relative paths
 * such as AddBankTransferImage can be appended directly.
 */
package go.reseller.Singleton;

public class ApiURLs
{
	//Base URL
	public static final String BASE_URL = Constants.MAIN_URL + "/";

	public static final String IMAGE_URL = "https://reseller.example/app/webroot/files/";

	public static final String AddBankTransferImage = "wsreseller/proof_image_upload.php";

}
