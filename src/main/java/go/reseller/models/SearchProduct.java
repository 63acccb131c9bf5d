package go.reseller.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of the search suggestions (give_search_list.php): the "list" array, each entry a
 * matching product's product_name and product_u_code. It is null when the key is absent.
 */
public class SearchProduct {

    @SerializedName("list")
    private ArrayList<Product_detail> list;

    public ArrayList<Product_detail> getList() {
        return list;
    }
}
