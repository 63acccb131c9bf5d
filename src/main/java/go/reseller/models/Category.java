/*
 * Gson model for one category. "pcat" and "image" map to strings, and the "sub_cat" array fills a
 * list of SubCategory objects. A key missing from the JSON leaves its field null.
 */
package go.reseller.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Category {
    @SerializedName("pcat")
    private String pcat;
    @SerializedName("image")
    private String image;

    /**
     * This is null rather than empty when "sub_cat" is absent, so check it for null before
     * iterating.
     */
    @SerializedName("sub_cat")
    private ArrayList<SubCategory> subCategoryArrayList;

    public String getPcat() {
        return pcat;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPcat(String pcat) {
        this.pcat = pcat;
    }

    public ArrayList<SubCategory> getSubCategoryArrayList() {
        return subCategoryArrayList;
    }

    public void setSubCategoryArrayList(ArrayList<SubCategory> subCategoryArrayList) {
        this.subCategoryArrayList = subCategoryArrayList;
    }
}
