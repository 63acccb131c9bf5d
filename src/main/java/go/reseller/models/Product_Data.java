package go.reseller.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model. The "product" JSON array fills this list, which is null when the key is absent.
 * The top-level "status" and "total" are read separately with org.json.
 */
public class Product_Data {

    @SerializedName("product")
    private ArrayList<Product_detail> product;

    public ArrayList<Product_detail> getProduct() {
        return product;
    }
}
