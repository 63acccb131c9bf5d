/*
 * Gson model that wraps the "category" JSON array, parsed into Category_detail objects. The list
 * stays null when that key is absent.
 */
package go.reseller.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Category_Data {
    @SerializedName("category")
    private ArrayList<Category_detail> category;

    public ArrayList<Category_detail> getCategory() {
        return category;
    }

    public void setCategory(ArrayList<Category_detail> category) {
        this.category = category;
    }
}
