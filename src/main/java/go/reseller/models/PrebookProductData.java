package go.reseller.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model. The "detail" JSON array fills stacks, which is null when absent.
 */
public class PrebookProductData {

    @SerializedName("detail")
    private ArrayList<PrebookProductDetail> stacks;

    public ArrayList<PrebookProductDetail> getStacks() {
        return stacks;
    }

    public void setStacks(ArrayList<PrebookProductDetail> stacks) {
        this.stacks = stacks;
    }
}
