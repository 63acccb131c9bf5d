/*
 * Gson model whose "product" JSON array fills a list of HistorySubDetail rows. The list is left
 * null when "product" is absent.
 */
package go.reseller.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HistoryDetail {

    @SerializedName("product")
    private ArrayList<HistorySubDetail> product;

    public ArrayList<HistorySubDetail> getProduct() {
        return product;
    }

    public void setProduct(ArrayList<HistorySubDetail> product) {
        this.product = product;
    }
}
