package go.reseller.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model. The "list" JSON array fills margins, which is null if missing.
 */
public class MarginMainList {


    @SerializedName("list")
    private ArrayList<MarginList> margins;

    public ArrayList<MarginList> getMargins() {
        return margins;
    }

    public void setMargins(ArrayList<MarginList> margins) {
        this.margins = margins;
    }
}
