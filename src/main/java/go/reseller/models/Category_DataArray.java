/*
 * Gson model holding the "data" array of Category objects, plus four fields with no
 * @SerializedName: categoryPosition, subCategoryPosition, childSubCategory and cat3Pos. With
 * Gson's default naming, JSON keys with those exact field names would fill them. Otherwise they
 * change only through their setters.
 */
package go.reseller.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Category_DataArray {
    @SerializedName("data")
    private ArrayList<Category> categoryArrayList;
    /**
     * The positions are kept as strings. cat3Pos is an int, so it reads 0 rather than null when it
     * was never set.
     */
    private String categoryPosition;
    private String subCategoryPosition;
    private String childSubCategory;

    private int cat3Pos;

    public String getChildSubCategory() {
        return childSubCategory;
    }

    public void setChildSubCategory(String childSubCategory) {
        this.childSubCategory = childSubCategory;
    }

    public String getCategoryPosition() {
        return categoryPosition;
    }

    public void setCategoryPosition(String categoryPosition) {
        this.categoryPosition = categoryPosition;
    }

    public String getSubCategoryPosition() {
        return subCategoryPosition;
    }

    public void setSubCategoryPosition(String subCategoryPosition) {
        this.subCategoryPosition = subCategoryPosition;
    }

    public ArrayList<Category> getCategoryArrayList() {
        return categoryArrayList;
    }

    public void setCategoryArrayList(ArrayList<Category> categoryArrayList) {
        this.categoryArrayList = categoryArrayList;
    }

    public int getCat3Pos() {
        return cat3Pos;
    }

    public void setCat3Pos(int cat3Pos) {
        this.cat3Pos = cat3Pos;
    }
}
