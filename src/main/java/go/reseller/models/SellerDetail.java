package go.reseller.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one seller, an entry of the "product" array held by SellerData1.
 */
public class SellerDetail {

    @SerializedName("seller_name")
    private String seller_name;

    @SerializedName("seller_email")
    private String seller_email;

    public String getSeller_name() {
        return seller_name;
    }

    public String getSeller_email() {
        return seller_email;
    }
}
