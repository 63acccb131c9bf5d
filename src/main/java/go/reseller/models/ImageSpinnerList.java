/*
 * Gson model that only wraps the "list" JSON array. imageSpinnerModels stays null, not an empty
 * list, when that key is missing, so check for null before iterating.
 */
package go.reseller.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model. "list" entries become ImageSpinnerModel objects.
 */
public class ImageSpinnerList {
    @SerializedName("list")
    private ArrayList<ImageSpinnerModel> imageSpinnerModels;

    public ArrayList<ImageSpinnerModel> getImageSpinnerModels() {
        return imageSpinnerModels;
    }

    public void setImageSpinnerModels(ArrayList<ImageSpinnerModel> imageSpinnerModels) {
        this.imageSpinnerModels = imageSpinnerModels;
    }
}
