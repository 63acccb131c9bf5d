/*
 * Gson model whose "invoice" JSON array fills prebookList with PrebookModel entries. The list is
 * null when "invoice" is absent.
 */
package go.reseller.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PrebookList {

    @SerializedName("invoice")
    private ArrayList<PrebookModel> prebookList;

    public ArrayList<PrebookModel> getPrebookList() {
        return prebookList;
    }

    public void setPrebookList(ArrayList<PrebookModel> prebookList) {
        this.prebookList = prebookList;
    }
}
