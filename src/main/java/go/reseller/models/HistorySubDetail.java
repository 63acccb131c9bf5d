/*
 * Gson model for one product line of an order history entry. It holds name, invoice id, payment
 * proof, price, qty, status, image, courier, seller email, awb_code and loc. All values arrive as
 * raw strings, so price and qty must be parsed before any arithmetic. A key absent from the JSON
 * leaves its field null.
 */
package go.reseller.models;

import com.google.gson.annotations.SerializedName;

public class HistorySubDetail {

    @SerializedName("name")
    private String name;

    /**
     * Only Gson fills this field from "invoice_id". The class has no setter for it, so other code
     * can only read it.
     */
    @SerializedName("invoice_id")
    private String invoiceId;

    @SerializedName("payment_proof")
    private String paymentProof;

    @SerializedName("price")
    private String price;

    @SerializedName("qty")
    private String qty;

    /**
     * From here on, several field names differ from their JSON keys: "customer_order_status" maps
     * to orderStatus.
     */
    @SerializedName("customer_order_status")
    private String orderStatus;

    @SerializedName("image")
    private String image;

    /**
     * The "courier_name" key is stored as shippingcompany.
     */
    @SerializedName("courier_name")
    private String shippingcompany;

    @SerializedName("seller_email")
    private String sellerEmail;

    /**
     * The "awb_code" key is stored as awbillno.
     */
    @SerializedName("awb_code")
    private String awbillno;

    /**
     * The "loc" key is stored as location.
     */
    @SerializedName("loc")
    private String location;

    public String getName() {
        return name;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public String getPaymentProof() {
        return paymentProof;
    }

    public void setPaymentProof(String paymentProof) {
        this.paymentProof = paymentProof;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getShippingcompany() {
        return shippingcompany;
    }

    public void setShippingcompany(String shippingcompany) {
        this.shippingcompany = shippingcompany;
    }

    public String getSellerEmail() {
        return sellerEmail;
    }

    public void setSellerEmail(String sellerEmail) {
        this.sellerEmail = sellerEmail;
    }

    public String getAwbillno() {
        return awbillno;
    }

    public void setAwbillno(String awbillno) {
        this.awbillno = awbillno;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
