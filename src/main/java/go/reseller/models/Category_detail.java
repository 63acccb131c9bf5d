package go.reseller.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one entry of the "category" array held by Category_Data.
 */
public class Category_detail {

    @SerializedName("category_name")
    private String category_name;

    @SerializedName("cat_id")
    private String cat_id;

    public String getCategory_name() {
        return category_name;
    }

    public String getCat_id() {
        return cat_id;
    }
}
