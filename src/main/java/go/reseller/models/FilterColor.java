/*
 * Gson model whose "list" JSON array becomes FilterColorDetail entries in colorList. The list is
 * left null when the key is absent.
 */
package go.reseller.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FilterColor {
    @SerializedName("list")
    private ArrayList<FilterColorDetail> colorList;

    public ArrayList<FilterColorDetail> getColorList() {
        return colorList;
    }

    public void setColorList(ArrayList<FilterColorDetail> list) {
        colorList = list;
    }
}
