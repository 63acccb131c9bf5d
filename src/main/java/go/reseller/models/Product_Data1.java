package go.reseller.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of a load-more page. The "product" JSON array fills this list, which is null when
 * the key is absent.
 */
public class Product_Data1 {

    @SerializedName("product")
    private ArrayList<Product_detail> product;

    public ArrayList<Product_detail> getProduct() {
        return product;
    }
}
