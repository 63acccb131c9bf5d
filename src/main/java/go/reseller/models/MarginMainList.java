package go.reseller.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model. The "list" JSON array fills invoice, which is null if missing.
 */
public class MarginMainList {


    @SerializedName("list")
    private ArrayList<MarginList> invoice;

    public ArrayList<MarginList> getInvoice() {
        return invoice;
    }

    public void setInvoice(ArrayList<MarginList> invoice) {
        this.invoice = invoice;
    }
}
