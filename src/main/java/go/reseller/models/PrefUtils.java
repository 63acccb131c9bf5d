/*
 * Stores and reads the app's saved state in the default SharedPreferences: the user, the login
 * flag, the cart, selected ids, cached category and product data, and sender, shipping and payout
 * details. Every setter goes through put, which writes a string with apply. Object setters first
 * turn the value into JSON with Gson, and getObject parses it back into the requested class.
 * String reads go through get and give "" for a missing key, while getObject checks for a missing
 * key first and gives null. No call order is needed, because any getter works before its setter
 * and returns the default.
 */
package go.reseller.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import go.reseller.CartListArray;
import go.reseller.Singleton.Constants;

/**
 * Saved app state in the default SharedPreferences. Strings are stored as they are, objects as
 * Gson JSON. String getters return "" for a value never stored; object getters return null.
 */
public class PrefUtils {

    /**
     * Key names are the identity of the stored data: renaming one leaves the values saved under
     * the old name unreadable.
     */
    private static final String USER = "user";
    private static final String LOGIN = "login";
    /**
     * One cart for every screen: the user id some callers pass does not pick another cart, so
     * items added before login stay in the cart after it.
     */
    private static final String CART = "cart_list";
    private static final String PRO_ID = "pro_id";
    private static final String UNIQUE_PRO_ID = "unique_pro_id";
    private static final String CAT_ID = "cat_id";
    private static final String CATEGORY_DATA = "category_data";
    private static final String PRODUCT_DATA = "product_data";
    private static final String PRODUCT_INFO_DATA = "product_info_data";

    /**
     * Every call opens the app-wide default preferences, so these keys share one namespace with
     * any other code that uses that file.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static void put(String key, String value, Context context) {
        // apply saves to disk in the background, but the next read sees the new value at once.
        prefs(context).edit().putString(key, value).apply();
    }

    private static String get(String key, Context context) {
        return prefs(context).getString(key, "");
    }

    private static void putObject(String key, Object value, Context context) {
        // A null value becomes the JSON text null, which getObject reads back as null.
        put(key, new Gson().toJson(value), context);
    }

    private static <T> T getObject(String key, Class<T> type, Context context) {
        // The null default tells "never stored" apart from any stored JSON; stored text that is
        // not valid JSON for the type makes Gson throw.
        String json = prefs(context).getString(key, null);
        return json == null ? null : new Gson().fromJson(json, type);
    }

    public static void setuser(User user, Context context) {
        putObject(USER, user, context);
    }

    public static User getUser(Context context) {
        return getObject(USER, User.class, context);
    }

    /**
     * Removes only the user entry; the login flag, the cart and the other keys stay.
     */
    public static void clearUser(Context context) {
        prefs(context).edit().remove(USER).apply();
    }

    public static void setlogin(String login, Context context) {
        // The login flag is stored as a String, so callers compare text, not a boolean.
        put(LOGIN, login, context);
    }

    /**
     * The referral code the app was installed with, under the same key OTPActivity reads.
     */
    public static String getRef(Context context) {
        // Reads the key named by Constants.PREF_REFER_CODE and returns "" when nothing is stored
        // there.
        return get(Constants.PREF_REFER_CODE, context);
    }

    public static String getSellerEmail(Context context) {
        // Returns "" until some code stores a value under "seller_email".
        return get("seller_email", context);
    }

    public static CartListArray getCartList(Context context) {
        return getObject(CART, CartListArray.class, context);
    }

    public static CartListArray getCartList(Context context, String userId) {
        return getCartList(context);
    }

    public static void setCartList(CartListArray cartList, Context context) {
        putObject(CART, cartList, context);
    }

    public static void setCartList(CartListArray cartList, Context context, String userId) {
        setCartList(cartList, context);
    }

    public static void setPro_ID(String id, Context context) {
        // Each selected id overwrites the previous one, so only the latest survives.
        put(PRO_ID, id, context);
    }

    public static String getePro_ID(Context context) {
        return get(PRO_ID, context);
    }

    public static void setUniquePro_ID(String id, Context context) {
        put(UNIQUE_PRO_ID, id, context);
    }

    public static String getUniquePro_ID(Context context) {
        return get(UNIQUE_PRO_ID, context);
    }

    public static void setCat_ID(String id, Context context) {
        put(CAT_ID, id, context);
    }

    public static String geteCat_ID(Context context) {
        return get(CAT_ID, context);
    }

    public static void setcategory_Data(Category_DataArray data, Context context) {
        // The whole category array is saved as one JSON string and replaced in full on each call.
        putObject(CATEGORY_DATA, data, context);
    }

    public static Category_DataArray getcategory_DataArray(Context context) {
        return getObject(CATEGORY_DATA, Category_DataArray.class, context);
    }

    public static void setProduct_Data(Product_Data data, Context context) {
        putObject(PRODUCT_DATA, data, context);
    }

    public static void setproduct_info_data(Product_info_Data data, Context context) {
        putObject(PRODUCT_INFO_DATA, data, context);
    }

    // Sender details.

    public static void setfname(String value, Context context) {
        // Sender keys are plain names such as "fname" and "address"; the shipping keys below add
        // an "sh" prefix so the two sets never overwrite each other.
        put("fname", value, context);
    }

    public static String getfname(Context context) {
        return get("fname", context);
    }

    /**
     * Returns "" until a value is stored under "lname".
     */
    public static String getlname(Context context) {
        return get("lname", context);
    }

    public static void setmnumber(String value, Context context) {
        put("mnumber", value, context);
    }

    public static String getmnumber(Context context) {
        return get("mnumber", context);
    }

    public static void setaddress(String value, Context context) {
        put("address", value, context);
    }

    public static String getaddress(Context context) {
        return get("address", context);
    }

    public static void setzip(String value, Context context) {
        put("zip", value, context);
    }

    public static String getzip(Context context) {
        return get("zip", context);
    }

    public static void setcity(String value, Context context) {
        put("city", value, context);
    }

    public static String getcity(Context context) {
        return get("city", context);
    }

    /**
     * Returns "" until a value is stored under "country".
     */
    public static String getCountry(Context context) {
        return get("country", context);
    }

    public static void setState(String value, Context context) {
        put("state", value, context);
    }

    public static String getState(Context context) {
        return get("state", context);
    }

    public static void setemail(String value, Context context) {
        put("email", value, context);
    }

    public static String getemail(Context context) {
        return get("email", context);
    }

    // Shipping (customer) details.

    public static void setshfname(String value, Context context) {
        // Reads return "" for any shipping field never set, so an empty form is the default.
        put("shfname", value, context);
    }

    public static String getshfname(Context context) {
        return get("shfname", context);
    }

    public static void setshmnumber(String value, Context context) {
        put("shmnumber", value, context);
    }

    public static String getshmnumber(Context context) {
        return get("shmnumber", context);
    }

    public static void setshaddress(String value, Context context) {
        put("shaddress", value, context);
    }

    public static String getshaddress(Context context) {
        return get("shaddress", context);
    }

    public static void setshzip(String value, Context context) {
        put("shzip", value, context);
    }

    public static String getshzip(Context context) {
        return get("shzip", context);
    }

    public static void setshcity(String value, Context context) {
        put("shcity", value, context);
    }

    public static String getshcity(Context context) {
        return get("shcity", context);
    }

    public static void setshEmail(String value, Context context) {
        // The key is "shemail" in lowercase, so a reader must use exactly that spelling.
        put("shemail", value, context);
    }

    public static void setshState(String value, Context context) {
        put("shstate", value, context);
    }

    public static String getshState(Context context) {
        return get("shstate", context);
    }

    // Payout details.

    public static void setPaytm(String value, Context context) {
        // Payout values are stored as given; nothing here checks the account or IFSC format.
        put("paytm", value, context);
    }

    public static void setAccNo(String value, Context context) {
        put("acc_no", value, context);
    }

    public static void setIFSC(String value, Context context) {
        put("ifsc", value, context);
    }
}
