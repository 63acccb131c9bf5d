package go.reseller.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of a signed-in user. The "user" JSON array fills this list, which is null when
 * the key is absent; a failed sign-in puts a message string under "user" instead and is not
 * parsed.
 */
public class User {

    @SerializedName("user")
    private ArrayList<User_detail> user;

    public ArrayList<User_detail> getUser() {
        return user;
    }
}
