/*
 * Gson model whose "list" JSON array becomes FilterSizeDetail entries in sizeList. It is null, not
 * empty, when the key is absent.
 */
package go.reseller.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FilterSize {
    @SerializedName("list")
    private ArrayList<FilterSizeDetail> sizeList;

    public ArrayList<FilterSizeDetail> getSizeList() {
        return sizeList;
    }

    public void setSizeList(ArrayList<FilterSizeDetail> sizeList) {
        this.sizeList = sizeList;
    }
}
