/*
 * Wraps one list of CartList entries, reachable both directly and through a getter and setter.
 */
package go.reseller;

import java.util.ArrayList;

public class CartListArray {
    /**
     * Starts null until set; the setter stores the caller's list itself, not a copy.
     */
    public ArrayList<CartList> cartListArrayList;

    public ArrayList<CartList> getCartListArrayList() {
        return cartListArrayList;
    }

    public void setCartListArrayList(ArrayList<CartList> cartListArrayList) {
        this.cartListArrayList = cartListArrayList;
    }
}
