package go.reseller.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model. The "list" JSON array fills this list, which is null when the key is absent.
 */
public class SharedHistoryBase {

    @SerializedName("list")
    private ArrayList<SharedHistoryChild> sharedHistoryChildArrayList;

    public ArrayList<SharedHistoryChild> getSharedHistoryChildArrayList() {
        return sharedHistoryChildArrayList;
    }
}
