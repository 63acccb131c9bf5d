package go.reseller.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model. The "detail" JSON array fills this list, which is null when the key is absent.
 */
public class Product_info_Data {

    @SerializedName("detail")
    private ArrayList<Product_info_detail> detail;

    public ArrayList<Product_info_detail> getDetail() {
        return detail;
    }
}
