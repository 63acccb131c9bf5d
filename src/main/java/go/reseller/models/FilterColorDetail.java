/*
 * Gson model whose color1 field is read from the JSON key "size11", so the key and the field name
 * differ.
 */
package go.reseller.models;

import com.google.gson.annotations.SerializedName;

public class FilterColorDetail {
    @SerializedName("size11")
    private String color1;

    public String getColor1() {
        return color1;
    }

    public void setColor1(String color1) {
        this.color1 = color1;
    }
}
