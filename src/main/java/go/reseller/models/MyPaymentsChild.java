package go.reseller.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one invoice, an entry of the "invoice" array held by MyPaymentsBase, with its
 * payment state. total is a number as a String; payment_proof is a full URL or "".
 */
public class MyPaymentsChild {

    @SerializedName("invoice_id")
    private String invoiceId;

    @SerializedName("date")
    private String date;

    @SerializedName("total")
    private String total;

    @SerializedName("payment_status")
    private String paymentStatus;

    @SerializedName("payment_proof")
    private String paymentProof;

    @SerializedName("seller_email")
    private String sellerEmail;

    public String getInvoiceId() {
        return invoiceId;
    }

    public String getDate() {
        return date;
    }

    public String getTotal() {
        return total;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getPaymentProof() {
        return paymentProof;
    }

    public String getSellerEmail() {
        return sellerEmail;
    }
}
