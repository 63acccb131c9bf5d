package go.reseller.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model. The "product" JSON array fills this list of sellers, which is null when the key
 * is absent.
 */
public class SellerData1 {

    @SerializedName("product")
    private ArrayList<SellerDetail> sellers;

    public ArrayList<SellerDetail> getSellers() {
        return sellers;
    }
}
