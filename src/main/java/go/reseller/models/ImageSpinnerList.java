package go.reseller.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model. Despite the sizeList name, "list" entries become ImageSpinnerModel objects.
 */
public class ImageSpinnerList {
    @SerializedName("list")
    private ArrayList<ImageSpinnerModel> sizeList;

    public ArrayList<ImageSpinnerModel> getSizeList() {
        return sizeList;
    }

    public void setSizeList(ArrayList<ImageSpinnerModel> sizeList) {
        this.sizeList = sizeList;
    }
}
