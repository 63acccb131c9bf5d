/*
 * Declares a Retrofit 2 multipart upload that sends four text parts and one image part, with an
 * AppModel as the result.
 */
package go.reseller.Interface;

import go.reseller.models.AppModel;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface AdminAPI {
    @Multipart
    @POST("wsreseller/proof_image_upload.php")
    Call<AppModel> addImage(
            @Part("key") String key,
            @Part("seller_email") String seller_email,
            @Part("cus_uid") String cus_uid,
            @Part("invidd") String invidd,
            @Part MultipartBody.Part image);
}
