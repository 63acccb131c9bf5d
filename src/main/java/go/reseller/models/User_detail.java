package go.reseller.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one entry of the "user" array held by User.
 */
public class User_detail {

    @SerializedName("user_id")
    private String user_id;

    @SerializedName("email_id")
    private String email_id;

    @SerializedName("own_code")
    private String ownCode;

    public String getUser_id() {
        return user_id;
    }

    public String getEmail_id() {
        return email_id;
    }

    public String getOwnCode() {
        return ownCode;
    }
}
