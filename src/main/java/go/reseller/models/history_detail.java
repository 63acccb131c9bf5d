package go.reseller.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one order, an entry of the "invoice" array held by Hisory_Order. total is a
 * number as a String.
 */
public class history_detail {

    @SerializedName("invoice_id")
    private String invoice_id;

    @SerializedName("date")
    private String date;

    @SerializedName("total")
    private String total;

    @SerializedName("status")
    private String status;

    @SerializedName("custname")
    private String custname;

    @SerializedName("track_id")
    private String trackID;

    @SerializedName("comp")
    private String comp;

    public String getInvoice_id() {
        return invoice_id;
    }

    public String getDate() {
        return date;
    }

    public String getTotal() {
        return total;
    }

    public String getStatus() {
        return status;
    }

    public String getCustname() {
        return custname;
    }

    public String getTrackID() {
        return trackID;
    }

    public String getComp() {
        return comp;
    }
}
