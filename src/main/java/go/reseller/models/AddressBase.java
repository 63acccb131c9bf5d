/*
 * Gson model whose "list" JSON array becomes AddressDetail objects in addressDetails. The field
 * has no initializer, so it stays null when the key is absent.
 */
package go.reseller.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AddressBase {

    @SerializedName("list")
    private ArrayList<AddressDetail> addressDetails;

    public ArrayList<AddressDetail> getAddressDetails() {
        return addressDetails;
    }

    public void setAddressDetails(final ArrayList<AddressDetail> addressDetails) {
        this.addressDetails = addressDetails;
    }
}
