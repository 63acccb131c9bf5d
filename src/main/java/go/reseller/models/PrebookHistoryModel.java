/*
 * Holds one prebook history entry as Gson fills it from the JSON keys named in the annotations;
 * each getter returns its String unchanged, or null when that key was absent.
 */
package go.reseller.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one entry of the "list" array held by PrebookHistoryList. Amounts arrive as
 * Strings.
 */
public class PrebookHistoryModel {

    @SerializedName("transaction_id")
    private String transaction_id;

    /**
     * Debit and credit come as two separate strings, and a caller parses them before any
     * arithmetic.
     */
    @SerializedName("debit")
    private String debit;

    @SerializedName("credit")
    private String credit;

    /**
     * Kept as sent; nothing here checks it against credit minus debit.
     */
    @SerializedName("net_amount")
    private String net_amount;

    @SerializedName("reason")
    private String reason;

    @SerializedName("type")
    private String type;

    @SerializedName("buy_datetime")
    private String buy_datetime;

    public String getTransaction_id() {
        return transaction_id;
    }

    public String getDebit() {
        return debit;
    }

    public String getCredit() {
        return credit;
    }

    public String getNet_amount() {
        return net_amount;
    }

    public String getReason() {
        return reason;
    }

    public String getType() {
        return type;
    }

    public String getBuy_datetime() {
        return buy_datetime;
    }
}
