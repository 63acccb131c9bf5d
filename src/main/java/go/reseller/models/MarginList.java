/*
 * Holds one margin record of an order as Gson fills it from the JSON keys named in the
 * annotations; each getter returns its String unchanged, or null when that key was absent.
 */
package go.reseller.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one entry of the "list" array held by MarginMainList. Both dates are
 * yyyy-MM-dd.
 */
public class MarginList {

    @SerializedName("order_no")
    private String orderNo;

    @SerializedName("order_status")
    private String orderStatus;

    /**
     * The amount is text, not a number, so a caller must parse it before any sum.
     */
    @SerializedName("margin_amount")
    private String marginAmount;

    @SerializedName("margin_status")
    private String marginStatus;

    @SerializedName("margin_pay_date")
    private String marginPayDate;

    /**
     * Both dates are yyyy-MM-dd strings, so sorting them as text puts them in date order.
     */
    @SerializedName("order_date")
    private String orderDate;

    @SerializedName("customer_name")
    private String customerName;

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getMarginAmount() {
        return marginAmount;
    }

    public String getMarginStatus() {
        return marginStatus;
    }

    public String getMarginPayDate() {
        return marginPayDate;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getCustomerName() {
        return customerName;
    }
}
