/*
 * Loads the stored cart, or an empty one when none is stored, and lists it through CartAdapter.
 * The adapter holds the very ArrayList inside cart. A Remove therefore edits the data that
 * PrefUtils writes back, and showTotal recomputes the totals from it after each change. Checkout
 * and Back both start another screen and finish this one.
 */
package go.reseller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import go.reseller.Singleton.Constants;
import go.reseller.models.PrefUtils;

/**
 * The cart: its items with Remove (stored at once), the total (price times quantity plus each
 * item's shipping charge) and Checkout. Every screen that opens it finishes itself, so Back opens
 * the screen named by the int extra "from" again, the home when it names none.
 */
public class CartActivity extends AppCompatActivity {

    Toolbar toolbar;
    ListView lvCart;
    TextView tvEmpty, tvTotal, tvShip;
    View layoutTotal;
    CartListArray cart;
    /**
     * The screen code from the int extra "from", 0 when absent. onBackPressed treats 0 like any
     * other value that isn't Constants.ACTIVITY_PRODUCT_DETAIL.
     */
    int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        from = getIntent().getIntExtra("from", 0);

        ((TextView) toolbar.findViewById(R.id.title)).setText(R.string.cart_title);
        toolbar.findViewById(R.id.step).setVisibility(View.GONE);
        toolbar.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        lvCart = findViewById(R.id.lvCart);
        tvEmpty = findViewById(R.id.tvEmpty);
        tvTotal = findViewById(R.id.tvTotal);
        tvShip = findViewById(R.id.tvShip);
        layoutTotal = findViewById(R.id.layoutTotal);
        findViewById(R.id.checkout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkout();
            }
        });

        cart = PrefUtils.getCartList(this);
        // A missing cart becomes an empty list, so the adapter and showTotal can iterate without
        // null checks.
        if (cart == null) {
            cart = new CartListArray();
            cart.setCartListArrayList(new ArrayList<CartList>());
        }
        lvCart.setAdapter(new CartAdapter());
        showTotal();
    }

    private void showTotal() {
        BigDecimal total = BigDecimal.ZERO, ship = BigDecimal.ZERO;
        for (CartList item : cart.getCartListArrayList()) {
            // The sums are exact in BigDecimal. For example, price "250" with qty "2" and ship
            // "40" gives total 500 and ship 40, and tvTotal then shows 540.
            total = total.add(amount(item.getPrice()).multiply(amount(item.getQty())));
            ship = ship.add(amount(item.getShipCharge()));
        }
        // An empty cart hides the list and totals and shows tvEmpty. Both texts are still set, to
        // 0.
        boolean empty = cart.getCartListArrayList().isEmpty();
        lvCart.setVisibility(empty ? View.GONE : View.VISIBLE);
        layoutTotal.setVisibility(empty ? View.GONE : View.VISIBLE);
        tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        tvShip.setText(getString(R.string.cart_ship, money(ship)));
        tvTotal.setText(getString(R.string.cart_total, money(total.add(ship))));
    }

    /** A cart value as a number; an empty or unreadable one counts as 0. */
    static BigDecimal amount(String value) {
        try {
            return new BigDecimal(value.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Groups thousands and keeps at most two decimals, dropping trailing zeros, with the default
     * locale's symbols. For example, 1234.5 gives "1,234.5" and 500 gives "500".
     */
    static String money(BigDecimal value) {
        return new DecimalFormat("#,##0.##").format(value);
    }

    private void checkout() {
        Intent intent;
        // A user who isn't stored goes to log in first, tagged with "from" = "cart".
        if (PrefUtils.getUser(this) == null) {
            intent = new Intent(this, OTPActivity.class).putExtra("from", "cart");
        } else {
            intent = new Intent(this, CheckoutActivity.class);
        }
        startActivity(intent);
        // CheckoutActivity's Back opens a new cart.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Any "from" other than the product detail code, the default 0 included, returns to
        // NavigationActivity.
        Class<?> back = from == Constants.ACTIVITY_PRODUCT_DETAIL ? ProductDetailTestActivity.class : NavigationActivity.class;
        startActivity(new Intent(this, back));
        finish();
    }

    private class CartAdapter extends ArrayAdapter<CartList> {

        CartAdapter() {
            super(CartActivity.this, R.layout.row_cart, cart.getCartListArrayList());
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so the text fields below are set on every call. Size and color
            // are hidden when empty, so a previous item's values don't show through.
            View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.row_cart, parent, false);
            CartList item = getItem(position);
            ((TextView) row.findViewById(R.id.title)).setText(item.getProductName());
            ((TextView) row.findViewById(R.id.price)).setText("Rs. " + money(amount(item.getPrice())));
            show((TextView) row.findViewById(R.id.size), R.string.cart_size, item.getProductsize());
            show((TextView) row.findViewById(R.id.color), R.string.cart_color, item.getProdColor());
            ((TextView) row.findViewById(R.id.qty)).setText(getString(R.string.cart_qty, item.getQty()));
            if (item.getImage() != null && !item.getImage().isEmpty()) {
                Picasso.with(CartActivity.this).load(item.getImage()).placeholder(R.mipmap.ic_launcher).into((ImageView) row.findViewById(R.id.image));
            }
            row.findViewById(R.id.remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one this row was bound with. Removal shifts later items
                    // down, so notifyDataSetChanged rebinds the rows and each listener gets its
                    // current position.
                    cart.getCartListArrayList().remove(position);
                    PrefUtils.setCartList(cart, CartActivity.this);
                    notifyDataSetChanged();
                    showTotal();
                }
            });
            return row;
        }

        private void show(TextView view, int format, String value) {
            // A null or empty value hides the line. Otherwise the value fills the format string,
            // for example cart_size with "M".
            boolean none = value == null || value.isEmpty();
            view.setVisibility(none ? View.GONE : View.VISIBLE);
            view.setText(none ? "" : getString(format, value));
        }
    }
}
