package go.reseller.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one share of a product, an entry of the "list" array held by
 * SharedHistoryBase. image is a full URL.
 */
public class SharedHistoryChild {

    @SerializedName("p_id")
    private String pID;

    @SerializedName("name")
    private String name;

    @SerializedName("price")
    private String price;

    @SerializedName("margin")
    private String margin;

    @SerializedName("image")
    private String image;

    public String getpID() {
        return pID;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getMargin() {
        return margin;
    }

    public String getImage() {
        return image;
    }
}
