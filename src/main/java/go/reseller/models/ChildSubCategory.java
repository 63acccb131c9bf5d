/*
 * Gson model with a single string read from the "pacat2" JSON key. It is null when that key is
 * absent.
 */
package go.reseller.models;

import com.google.gson.annotations.SerializedName;

public class ChildSubCategory {

    @SerializedName("pacat2")
    private String pacat2;

    public String getPacat2() {
        return pacat2;
    }

    public void setPacat2(String pacat2) {
        this.pacat2 = pacat2;
    }
}
