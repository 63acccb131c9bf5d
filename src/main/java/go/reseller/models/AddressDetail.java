package go.reseller.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one saved sender or customer address, an entry of the "list" array held by
 * AddressBase. A sender has only name and mobile.
 */
public class AddressDetail {

    @SerializedName("name")
    private String name;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("address")
    private String address;

    @SerializedName("pincode")
    private String pincode;

    @SerializedName("email")
    private String email;

    @SerializedName("city")
    private String city;

    @SerializedName("state")
    private String state;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getPincode() {
        return pincode;
    }

    public String getEmail() {
        return email;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }
}
