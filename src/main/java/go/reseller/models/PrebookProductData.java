package go.reseller.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model. The "detail" JSON array fills details, which is null when absent.
 */
public class PrebookProductData {

    @SerializedName("detail")
    private ArrayList<PrebookProductDetail> details;

    public ArrayList<PrebookProductDetail> getDetails() {
        return details;
    }

    public void setDetails(ArrayList<PrebookProductDetail> details) {
        this.details = details;
    }
}
