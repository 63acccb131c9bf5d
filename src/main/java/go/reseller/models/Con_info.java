/*
 * Gson model whose "user" JSON array is parsed into Con_detail objects. The list stays null if
 * "user" is missing.
 */
package go.reseller.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Con_info {
    @SerializedName("user")
    private ArrayList<Con_detail> user;

    public ArrayList<Con_detail> getUser() {
        return user;
    }

    public void setUser(ArrayList<Con_detail> user) {
        this.user = user;
    }


}
