/*
 * Gson model whose "invoice" JSON array is parsed into MyPaymentsChild entries in
 * myPaymentsDetails. The list is null when "invoice" is absent from the JSON.
 */
package go.reseller.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MyPaymentsBase {

    @SerializedName("invoice")
    private ArrayList<MyPaymentsChild> myPaymentsDetails;

    public ArrayList<MyPaymentsChild> getMyPaymentsDetails() {
        return myPaymentsDetails;
    }

    public void setMyPaymentsDetails(ArrayList<MyPaymentsChild> myPaymentsDetails) {
        this.myPaymentsDetails = myPaymentsDetails;
    }
}
