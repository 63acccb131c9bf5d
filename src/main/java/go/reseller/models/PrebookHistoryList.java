/*
 * Gson model whose "list" JSON array is parsed into PrebookHistoryModel entries in
 * detailArrayList. The list stays null rather than empty when the key is missing.
 */
package go.reseller.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PrebookHistoryList {
    @SerializedName("list")
    private ArrayList<PrebookHistoryModel> detailArrayList;

    public ArrayList<PrebookHistoryModel> getDetailArrayList() {
        return detailArrayList;
    }

    public void setDetailArrayList(ArrayList<PrebookHistoryModel> detailArrayList) {
        this.detailArrayList = detailArrayList;
    }
}
