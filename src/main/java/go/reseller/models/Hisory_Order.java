/*
 * Gson model whose "invoice" JSON array is parsed into history_detail objects. The list is null if
 * "invoice" is missing.
 */
package go.reseller.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Hisory_Order {

    @SerializedName("invoice")
    private ArrayList<history_detail> invoice;

    public ArrayList<history_detail> getInvoice() {
        return invoice;
    }

    public void setInvoice(ArrayList<history_detail> invoice) {
        this.invoice = invoice;
    }
}
