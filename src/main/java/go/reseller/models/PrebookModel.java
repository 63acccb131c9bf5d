/*
 * Holds one string, qty. It has no annotation, so default Gson naming matches it by the field name
 * "qty".
 */
package go.reseller.models;

public class PrebookModel {

    private String qty;

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }
}
