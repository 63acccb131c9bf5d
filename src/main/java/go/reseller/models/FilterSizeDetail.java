/*
 * Gson model with one string, size1, read from the "size1" JSON key. It is null when that key is
 * absent.
 */
package go.reseller.models;

import com.google.gson.annotations.SerializedName;

public class FilterSizeDetail {
    @SerializedName("size1")
    private String size1;

    public String getSize1() {
        return size1;
    }

    public void setSize1(String size1) {
        this.size1 = size1;
    }
}
