package go.reseller.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model for one entry of the "sub_cat" array held by Category.
 */
public class SubCategory {

    /**
     * Nested "child_sub_cat" array. It is null, not empty, when the response omits it.
     */
    @SerializedName("child_sub_cat")
    private ArrayList<ChildSubCategory> childSubCategoryArrayList;

    @SerializedName("pcat11")
    private String pcat11;

    public ArrayList<ChildSubCategory> getChildSubCategoryArrayList() {
        return childSubCategoryArrayList;
    }

    public String getPcat11() {
        return pcat11;
    }
}
