package go.reseller.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one entry of the "imagearray" array. image is a full URL.
 */
public class Product_image_detail {

    @SerializedName("image")
    private String image;

    public String getImage() {
        return image;
    }
}
