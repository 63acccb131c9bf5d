/*
 * Declares, for Retrofit 1, the asynchronous form posts the app makes: sign-up and login, catalog,
 * filters and search, orders and payments, wallet, bank, sender and customer records, sharing, and
 * messages. Every method except checkpincode is @FormUrlEncoded, and nearly all of them send a key
 * field next to their own fields. Retrofit builds each form body from the parameters in the order
 * they are declared. Results come back only through the trailing Callback as a raw Response, so
 * every caller parses the body itself.
 */
package go.reseller.Interface;

import org.json.JSONArray;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

/**
 * Retrofit 1 requires the Callback to be the last parameter of each void method, and each path to
 * begin with a slash. It appends that path to the endpoint set on the RestAdapter.
 */
public interface RetrofitInterface {
    /**
     * Interface fields are implicitly public static final, so this is a constant holding the value
     * of Constants.MAIN_URL.
     */
    String url = go.reseller.Singleton.Constants.MAIN_URL;
    /**
     * Retrofit ignores interface fields, so neither constant here decides where these requests go;
     * only the adapter's endpoint does.
     */
    String pincodeurl = "http://postalpincode.in/api/pincode";
//to check login or sign up
    @FormUrlEncoded
    @POST("/wsreseller/signup_try.php")
    void signUpOTP(
            @Field("key") String key,
            @Field("phone") String phone,
            @Field("reference_code") String reference_code,
            Callback<Response> callback);

    /**
     * Sends only key and phone, one field fewer than signUpOTP, to a separate script.
     */
    @FormUrlEncoded
    @POST("/wsreseller/signup_send_otp_after_30sec.php")
    void autoSignUp(
            @Field("key") String key,
            @Field("phone") String phone,
            Callback<Response> callback);

    //to go to dashboard after proper otp verification
    @FormUrlEncoded
    @POST("/wsreseller/signup_try_check.php")
    void SignUpCheck(
            @Field("key") String key,
            @Field("phone") String phone,
            @Field("otp") String otp,
            Callback<Response> callback);

    /**
     * Field order in the body follows the parameter order, so email_id and password come before
     * key here, unlike most methods, which send key first.
     */
    @FormUrlEncoded
    @POST("/wsreseller/login.php")
    void Login(
            @Field("email_id") String email_id,
            @Field("password") String password,
            @Field("key") String key,
            Callback<Response> callback);

    /**
     * Carries the same five fields as signUp, but posts them to a different script and puts key
     * before reference_code.
     */
    @FormUrlEncoded
    @POST("/wsreseller/signup_new_google.php")
    void LoginGoogle(
            @Field("email_id") String email_id,
            @Field("password") String password,
            @Field("signup_type") String signup_type,
            @Field("key") String key,
            @Field("reference_code") String reference_code,
            Callback<Response> callback);

    @FormUrlEncoded
    @POST("/wsreseller/ss.php")
    void signUp(
            @Field("email_id") String emailId,
            @Field("password") String password,
            @Field("signup_type") String signup_type,
            @Field("reference_code") String reference_code,
            @Field("key") String key,
            Callback<Response> callback);

    /**
     * Identifies the order by oid alone; CancelOrder below has the same shape plus a text field.
     */
    @FormUrlEncoded
    @POST("/wsreseller/orderreturn.php")
    void ReturnOrder(@Field("key") String key,
                     @Field("oid") String oid,
                     Callback<Response> callback);

    /**
     * Retrofit form-encodes the free text value, so spaces become plus signs and other symbols are
     * percent-escaped.
     */
    @FormUrlEncoded
    @POST("/wsreseller/customer_cancel_order.php")
    void CancelOrder(@Field("key") String key,
                     @Field("oid") String oid,
                     @Field("text") String text,
                     Callback<Response> callback);

    /**
     * Sends key as its only field, like the two category calls below.
     */
    @FormUrlEncoded
    @POST("/wsreseller/contactus.php")
    void Get_contact(@Field("key") String key, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/wsreseller/category.php")
    void Get_catlist(@Field("key") String key, Callback<Response> callback);

    /**
     * Has the same single-field shape as Get_catlist but posts to a different script.
     */
    @FormUrlEncoded
    @POST("/wsreseller/category1.php")
    void Get_catlist1(@Field("key") String key, Callback<Response> callback);
//filter call ================================================================================================
    @FormUrlEncoded
    @POST("/wsreseller/give_size_filter_list.php")
    void FetchSizeList(@Field("key") String key,
                    @Field("position") String position,
                    @Field("category") String category,
                    Callback<Response> callback);

    /**
     * Has the same key, position and category fields as FetchSizeList and differs only in the
     * script it posts to.
     */
    @FormUrlEncoded
    @POST("/wsreseller/give_color_filter_list.php")
    void FetchColorList(@Field("key") String key,
                       @Field("position") String position,
                       @Field("category") String category,
                       Callback<Response> callback);

    /**
     * Android's org.json JSONArray is not Iterable, so Retrofit 1 sends each array as one field
     * holding its toString() text; for example, a list holding M and L goes out as ["M","L"].
     * Retrofit skips null field values, so a null array drops that field entirely.
     */
    @FormUrlEncoded
    @POST("/wsreseller/give_product_list_by_filter.php")
    void FetchFilteredProductList(@Field("key") String key,
                       @Field("checkbox_data") JSONArray checkbox_data,
                       @Field("color_data") JSONArray color_data,
                        @Field("position") String position,
                        @Field("category") String category,
                       Callback<Response> callback);

//filter call end ================================================================================================
    @FormUrlEncoded
    @POST("/wsreseller/product.php")
    void Get_prolist(@Field("category") String category, @Field("key") String key, Callback<Response> callback);

    /**
     * Sends category plus the three subcategory fields cat1 to cat3; Get_cat_wise_prolist posts
     * the same fields in the same order to the same script.
     */
    @FormUrlEncoded
    @POST("/wsreseller/lovelyproduct.php")
    void Get_prolist1(@Field("category") String category,
                      @Field("cat1") String cat1,
                      @Field("cat2") String cat2,
                      @Field("cat3") String cat3,
                      @Field("key") String key,
                      Callback<Response> callback);

    /**
     * Sends the fields of Get_prolist1 plus an id before key, to lovelyproduct1.php;
     * sellerProductListLoadMore posts to this script too, with a leading seller_email.
     */
    @FormUrlEncoded
    @POST("/wsreseller/lovelyproduct1.php")
    void Get_prolist_load(
            @Field("category") String category,
            @Field("cat1") String cat1,
            @Field("cat2") String cat2,
            @Field("cat3") String cat3,
            @Field("id") String id,
            @Field("key") String key,
            Callback<Response> callback);

    /**
     * This method and Get_pro_detail take identical id and key fields, so the caller picks the
     * script by choosing the method, not by its arguments.
     */
    @FormUrlEncoded
    @POST("/wsreseller/productdetailsku.php")
    void Get_pro_detail_stu(@Field("id") String id, @Field("key") String key,
                            Callback<Response> callback);

    @FormUrlEncoded
    @POST("/wsreseller/productdetail.php")
    void Get_pro_detail(@Field("id") String id, @Field("key") String key,
                        Callback<Response> callback);

    /**
     * Here uid precedes key; the order changes only the body layout, not the field names.
     */
    @FormUrlEncoded
    @POST("/wsreseller/view_margin_history.php")
    void getMargin(
            @Field("uid") String uid,
            @Field("key") String key,
            Callback<Response> callback);

    /**
     * Takes no user identifier at all, only key.
     */
    @FormUrlEncoded
    @POST("/wsreseller/give_promo_code.php")
    void FetchPromocode(
            @Field("key") String key,
            Callback<Response> callback);

    /**
     * The wallet is looked up by the customer_email field.
     */
    @FormUrlEncoded
    @POST("/wsreseller/give_wallet_amount.php")
    void FetchWalletAmount(
            @Field("key") String key,
            @Field("customer_email") String customer_email,
            Callback<Response> callback);

    /**
     * The Java parameter is phone, but it is sent under the field name customer_email, the same
     * name FetchWalletAmount uses, to a separate by-phone script.
     */
    @FormUrlEncoded
    @POST("/wsreseller/give_wallet_amount_by_phone.php")
    void FetchWalletAmountByPhone(
            @Field("key") String key,
            @Field("customer_email") String phone,
            Callback<Response> callback);

    /**
     * The three JSONArray fields go out as their JSON text, and the int iswalletused as decimal
     * text, so a value of 1 becomes iswalletused=1 in the body. The strings total, s_ship_charge
     * and wallet_used are sent exactly as the caller formats them; nothing here checks them as
     * numbers.
     */
    @FormUrlEncoded
    @POST("/wsreseller/order.php")
    void Get_aprove_order(
            @Field("user_id") String userId,
            @Field("billing_array") JSONArray billing_array,
            @Field("delivery_array") JSONArray delivery_array,
            @Field("order_info") JSONArray order_info,
            @Field("total") String total,
            @Field("bill_customer") String bill_customer,
            @Field("s_ship_charge") String s_ship_charge,
            @Field("iswalletused") int iswalletused,
            @Field("wallet_used") String wallet_used,
            @Field("key") String key,
            Callback<Response> Callback);

    /**
     * Posts user_id, cod and key to cod.php; the two cod1.php methods below replace cod with
     * status and amount.
     */
    @FormUrlEncoded
    @POST("/wsreseller/cod.php")
    void Get_order_cas(@Field("user_id") String user_id, @Field("cod") String cod, @Field("key") String key,
                       Callback<Response> Callback);

    /**
     * Get_order_succes and deletePendingOrder post the same fields to the same script, so they
     * differ only in the status and amount values their callers pass.
     */
    @FormUrlEncoded
    @POST("/wsreseller/cod1.php")
    void Get_order_succes(@Field("user_id") String user_id, @Field("status") String status, @Field("key") String key,
                          @Field("amount") String amount, Callback<Response> Callback);

    @FormUrlEncoded
    @POST("/wsreseller/cod1.php")
    void deletePendingOrder(@Field("user_id") String user_id, @Field("status") String status, @Field("key") String key,
                            @Field("amount") String amount, Callback<Response> Callback);

    /**
     * Sends no key field, and its path sits at the endpoint root rather than under /wsreseller;
     * the total parameter travels under the name order_amount.
     */
    @FormUrlEncoded
    @POST("/cash_free_hash.php")
    void cashHash(
            @Field("oid") String oID,
            @Field("order_amount") String total,
            Callback<Response> orderList);

    /**
     * Reads the records that saveMyaccDetails writes, keyed by user_id.
     */
    @FormUrlEncoded
    @POST("/wsreseller/view_bank_detail.php")
    void fetchMyaccDetails(
            @Field("key") String key,
            @Field("user_id") String user_id,
            Callback<Response> callback);

    @FormUrlEncoded
    @POST("/wsreseller/.php")
    void getSpinners(
            @Field("key") String key,
            Callback<Response> callback);

    /**
     * Takes key and user_id only.
     */
    @FormUrlEncoded
    @POST("/wsreseller/prebooking_dynamic_val.php")
    void getQuantity(
            @Field("key") String key,
            @Field("user_id") String user_id,
            Callback<Response> callback);

    /**
     * Sends the caller's transaction_id and final_amount strings unchanged, alongside key and
     * user_id.
     */
    @FormUrlEncoded
    @POST("/wsreseller/prebooking_buy.php")
    void prebookPurchase(
            @Field("key") String key,
            @Field("user_id") String user_id,
            @Field("transaction_id") String transaction_id,
            @Field("final_amount") String final_amount,
            Callback<Response> callback);

    /**
     * Takes the same two fields as getQuantity.
     */
    @FormUrlEncoded
    @POST("/wsreseller/prebook_history.php")
    void prebookHistory(
            @Field("key") String key,
            @Field("user_id") String user_id,
            Callback<Response> callback);

    @FormUrlEncoded
    @POST("/wsreseller/.php")
    void fetchPrebookNavigationImage(
            @Field("key") String key,
            Callback<Response> callback);

    /**
     * Lists by uid, while Get_orderhistory below looks up a single oid.
     */
    @FormUrlEncoded
    @POST("/wsreseller/oh.php")
    void Get_history(@Field("uid") String uid, @Field("key") String key,
                     Callback<Response> callback);

    /**
     * Sends six account fields after key and user_id; any that are null are left out of the body
     * rather than sent empty.
     */
    @FormUrlEncoded
    @POST("/wsreseller/insert_bank_detail.php")
    void saveMyaccDetails(@Field("key") String key,
                          @Field("user_id") String user_id,
                          @Field("name") String name,
                          @Field("phone") String phone,
                          @Field("paytm") String paytm,
                          @Field("ac_no") String ac_no,
                          @Field("ifsc_code") String ifsc_code,
                          @Field("email") String email,
                          Callback<Response> callback);

    @FormUrlEncoded
    @POST("/wsreseller/ohd.php")
    void Get_orderhistory(@Field("oid") String oid, @Field("key") String key,
                          Callback<Response> callback);

    /**
     * The callback parameter is named complaintList, but that name has no effect on the request;
     * Retrofit uses only its position and type.
     */
    @FormUrlEncoded
    @POST("/wsreseller/lovelyproduct.php")
    void Get_cat_wise_prolist(@Field("category") String category,
                              @Field("cat1") String cat1,
                              @Field("cat2") String cat2,
                              @Field("cat3") String cat3,
                              @Field("key") String key,
                              Callback<Response> complaintList);

    /**
     * Lists shares by the r_c_email and uid pair.
     */
    @FormUrlEncoded
    @POST("/wsreseller/view_shared_product.php")
    void fetchSharedProducts(@Field("key") String key,
                             @Field("r_c_email") String r_c_email,
                             @Field("uid") String uid,
                             Callback<Response> callback);

    /**
     * Adds p_id and m_price to the r_c_email and uid that fetchSharedProducts sends.
     */
    @FormUrlEncoded
    @POST("/wsreseller/shared_product.php")
    void sendShareProduct(@Field("key") String key,
                          @Field("p_id") String p_id,
                          @Field("r_c_email") String r_c_email,
                          @Field("uid") String uid,
                          @Field("m_price") String m_price,
                          Callback<Response> callback);

    /**
     * Sends catfilter and pricefilter as JSON array text, like the other JSONArray fields; a null
     * array is omitted rather than sent as an empty one.
     */
    @FormUrlEncoded
    @POST("/wsreseller/filter.php")
    void getFilteredData(
            @Field("key") String key,
            @Field("catfilter") JSONArray catfilter,
            @Field("pricefilter") JSONArray pricefilter,
            Callback<Response> callback);

    /**
     * This method and SearchProductList send the same key and data fields to different scripts.
     */
    @FormUrlEncoded
    @POST("/wsreseller/give_search_product_list.php")
    void LoadProductsForKeyword(@Field("key") String key,
                                @Field("data") String data,
                                Callback<Response> callback);

    @FormUrlEncoded
    @POST("/wsreseller/give_search_list.php")
    void SearchProductList(@Field("key") String key,
                                @Field("data") String data,
                                Callback<Response> callback);

    /**
     * Sends category before key; LoadMoreProductByCategory adds id between them.
     */
    @FormUrlEncoded
    @POST("/wsreseller/load_product_category_from_pcat.php")
    void LoadProductByCategory(@Field("category") String category,
                               @Field("key") String key,
                               Callback<Response> pincodeList);

    @FormUrlEncoded
    @POST("/wsreseller/load_product_category_loadmore_from_pcat.php")
    void LoadMoreProductByCategory(@Field("category") String category,
                               @Field("id") String id,
                               @Field("key") String key,
                               Callback<Response> pincodeList);

    @GET("/pincode")
    void checkpincode(Callback<Response> callback);

    /**
     * The name differs from checkpincode only in the case of one letter; Java treats the two as
     * separate methods, so calling the wrong one sends a bare GET instead of this form post.
     */
    @FormUrlEncoded
    @POST("/wsreseller/pincode.php")
    void checkPincode(@Field("key") String key, @Field("pincode") String pincode,
                      Callback<Response> callback);

    /**
     * Takes only key.
     */
    @FormUrlEncoded
    @POST("/wsreseller/seller_list.php")
    void sellerList(
            @Field("key") String key,
            Callback<Response> callback);

    /**
     * Sends the same category and cat1 to cat3 fields as Get_prolist1, preceded by seller_email,
     * to a seller-specific script.
     */
    @FormUrlEncoded
    @POST("/wsreseller/seller_lovelyproduct.php")
    void sellerProductsList(@Field("seller_email") String seller_email,
                              @Field("category") String category,
                              @Field("cat1") String cat1,
                              @Field("cat2") String cat2,
                              @Field("cat3") String cat3,
                              @Field("key") String key,
                              Callback<Response> complaintList);

    /**
     * If seller_email is null, Retrofit drops that field, which leaves exactly the body
     * Get_prolist_load would send to the same script.
     */
    @FormUrlEncoded
    @POST("/wsreseller/lovelyproduct1.php")
    void sellerProductListLoadMore(
            @Field("seller_email") String seller_email,
            @Field("category") String category,
            @Field("cat1") String cat1,
            @Field("cat2") String cat2,
            @Field("cat3") String cat3,
            @Field("id") String id,
            @Field("key") String key,
            Callback<Response> complaintList);


    /**
     * Takes only key.
     */
    @FormUrlEncoded
    @POST("/wsreseller/first_page.php")
    void FeaturedProducts(@Field("key") String key,
                          Callback<Response> complaintList);

    /**
     * Sends only key and seller_email; no account fields go out in this request.
     */
    @FormUrlEncoded
    @POST("/wsreseller/seller_payment_info.php")
    void addBankDetails(
            @Field("key") String key,
            @Field("seller_email") String seller_email,
            Callback<Response> callback);

    /**
     * Lists by uid alone.
     */
    @FormUrlEncoded
    @POST("/wsreseller/view_shared_product_catalog.php")
    void fetchSharedProductCatalogView(
            @Field("key") String key,
            @Field("uid") String uid,
            Callback<Response> callback);

    /**
     * Adds product_u_code to the key and uid that fetchSharedProductCatalogView sends.
     */
    @FormUrlEncoded
    @POST("/wsreseller/shared_product_catalog.php")
    void fetchSharedProductCatalog(@Field("key") String key,
                                    @Field("uid") String uid,
                                    @Field("product_u_code") String product_u_code,
                                    Callback<Response> callback);

    /**
     * Takes only key.
     */
    @FormUrlEncoded
    @POST("/wsreseller/seller_slider_images.php")
    void LoadSlidingImages(@Field("key") String key,
                           Callback<Response> pincodeList);

    /**
     * Posts outside /wsreseller, under another directory on the same endpoint, with key as its
     * only field.
     */
    @FormUrlEncoded
    @POST("/firebase/demo_shop/merchant_side/order_notification.php")
    void sendNotification(@Field("key") String key,
                                 Callback<Response> pincodeList);

    /**
     * Also lives outside /wsreseller, and sends invidd before key.
     */
    @FormUrlEncoded
    @POST("/ws/demo_store/send_email_online_order.php")
    void sendOrderEmail(@Field("invidd") String invidd,
                        @Field("key") String key,
                        Callback<Response> orderList);

    /**
     * This method and sendOrderSMSToSeller send identical invidd and key fields to two different
     * scripts.
     */
    @FormUrlEncoded
    @POST("/wsreseller/cod_send_sms.php")
    void sendOrderSMS(@Field("invidd") String invidd,
                        @Field("key") String key,
                        Callback<Response> orderList);

    @FormUrlEncoded
    @POST("/wsreseller/cod_send_seller_sms.php")
    void sendOrderSMSToSeller(@Field("invidd") String invidd,
                      @Field("key") String key,
                      Callback<Response> orderList);

    /**
     * Stores a sender name and mobile number under uid; existingSender reads them back by key and
     * uid.
     */
    @FormUrlEncoded
    @POST("/wsreseller/add_sender.php")
    void saveSender(
            @Field("key") String key,
            @Field("uid") String uid,
            @Field("sender_name") String sender_name,
            @Field("sender_mobile") String sender_mobile,
            Callback<Response> callback);

    @FormUrlEncoded
    @POST("/wsreseller/view_sender.php")
    void existingSender(
            @Field("key") String key,
            @Field("uid") String uid,
            Callback<Response> callback);

    /**
     * Sends seven customer fields after key and uid; existingCustomer below reads them back with
     * only key and uid.
     */
    @FormUrlEncoded
    @POST("/wsreseller/add_customer_address.php")
    void saveCustomer(
            @Field("key") String key,
            @Field("uid") String uid,
            @Field("name") String name,
            @Field("email") String email,
            @Field("address") String address,
            @Field("mobile") String mobile,
            @Field("city") String city,
            @Field("state") String state,
            @Field("pincode") String pincode,
            Callback<Response> callback);

    @FormUrlEncoded
    @POST("/wsreseller/view_customer_address.php")
    void existingCustomer(
            @Field("key") String key,
            @Field("uid") String uid,
            Callback<Response> callback);

    /**
     * Sends phone and key only, with no password or OTP field in the request.
     */
    @FormUrlEncoded
    @POST("/wsreseller/truecaller_login.php")
    void trueCallerLogin(
            @Field("key") String key,
            @Field("phone") String phone,
            Callback<Response> callback);

    /**
     * Looks up variants by product_u_code, the same field name the shared-catalog call uses.
     */
    @FormUrlEncoded
    @POST("/wsreseller/product_varient_data.php")
    void ProductVariantData(@Field("key") String key,
                                    @Field("product_u_code") String product_u_code,
                                    Callback<Response> callback);
}
