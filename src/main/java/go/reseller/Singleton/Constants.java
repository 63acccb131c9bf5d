/*
 * Gathers app-wide values: the server URL, SharedPreferences key names, numeric activity
 * identifiers and a storage-permission helper. The helper tests one permission, but when that one
 * is not granted it asks for all four listed permissions at once. It then reports false and leaves
 * the outcome to the activity's permission callback.
 */
package go.reseller.Singleton;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public class Constants extends AppCompatActivity {

	public static String MAIN_URL = "https://reseller.example";

	/**
	 * MAIN_URL is not final, so BASE_URL copies its value once, when the class is initialized; a
	 * later change to MAIN_URL does not reach BASE_URL.
	 */
	public static String BASE_URL = MAIN_URL;

	public static final String PREF_IS_WALLET_USED = "prefiswalletused";

	public static final String PREF_IS_PROMO_CODE_USED = "prefpromocodeused";

	public static final String PREF_FINAL_WALLET_AMT = "preffinalwalletamt";

	public static final String PREF_SHIP_CHARGE = "prefshipcharge";

	public static final String PREF_MARGIN_AMT= "prefmarginamt";

	public static final String PREF_PHONE_NO = "prefphoneno";

	public static final String PREF_REFER_CODE = "prefrefercode";

	public static final String PREF_OWN_CODE = "prefowncode";

	public static final String PREF_WALLET_AMT = "prefwalletamt";

	public static final String PREF_CATEGORY_VAL = "prefcategoryval";

	public static final String PREF_LOGIN_BY_GOOGLE = "prefloginbygoogle";

	public static final String FIREBASE_TOKEN = "firebase token";

	public static String PREF_SELECTED_CITY = "selectedcity";
	public static String PREF_SELECTED_STORE = "selectedstore";

	public static int ACTIVITY_NAVIGATION = 1;
	public static int ACTIVITY_PRODUCT_DETAIL = 2;
	public static int ACTIVITY_SUB_CAT = 3;
	public static int ACTIVITY_VIEW_BY_CAT = 4;
	public static int ACTIVITY_VIEW_ALL_PROD = 5;
	// Storage Permissions
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static String[] PERMISSIONS_STORAGE = {Manifest.permission.GET_ACCOUNTS,
			Manifest.permission.INTERNET,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	/**
	 * Returns true only if WRITE_EXTERNAL_STORAGE is already granted. Otherwise it opens the
	 * system prompt with request code 1 and returns false at once, so the caller must repeat its
	 * action after the activity receives the result.
	 */
	public static boolean verifyStoragePermissions(AppCompatActivity activity) {
		// Check if we have write permission
		boolean haspermition = true;
		int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

		if (permission != PackageManager.PERMISSION_GRANTED) {
			// We don't have permission so prompt the user
			ActivityCompat.requestPermissions(
					activity,
					PERMISSIONS_STORAGE,
					REQUEST_EXTERNAL_STORAGE
			);
			haspermition = false;
		}
		return haspermition;
	}
}
