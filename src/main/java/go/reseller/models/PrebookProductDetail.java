/*
 * Gson model with two strings: dynamic_amount, read from the key of the same name, and quantity,
 * read from "qty". Both stay raw strings that must be parsed before any arithmetic, and a missing
 * key leaves its field null.
 */
package go.reseller.models;

import com.google.gson.annotations.SerializedName;

public class PrebookProductDetail {
    @SerializedName("dynamic_amount")
    private String dynamic_amount;

    @SerializedName("qty")
    private String quantity;

    public String getDynamic_amount() {
        return dynamic_amount;
    }

    public void setDynamic_amount(String dynamic_amount) {
        this.dynamic_amount = dynamic_amount;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
