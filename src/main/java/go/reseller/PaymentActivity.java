/*
 * The final checkout step. showSummary reads the customer and cart from PrefUtils and totals price
 * times quantity plus shipping into amount and shipCharge. placeOrder sends these through
 * Get_aprove_order; on success it keeps the invoice, the server's total and the seller, empties
 * the stored cart and swaps Place Order for the two pay buttons. payOnline gets a gateway token
 * and starts the checkout for a result. onActivityResult reports success through Get_order_succes
 * and then sendOrderEmail, or any other outcome through deletePendingOrder. Every reply passes
 * through Answer, which closes the progress dialog and routes on the status.
 */
package go.reseller;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dorlera.cashfreesdk.ui.web_checkout.CFPaymentActivity;

import java.math.BigDecimal;
import java.util.ArrayList;

import go.reseller.Interface.RetrofitInterface;
import go.reseller.Singleton.Constants;
import go.reseller.models.PrefUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Step 3/3: shows the sender, the customer and the cart with its total, and places the order
 * (order.php); the answer's invoice id is the order and the cart is emptied. The order is then
 * paid online through the gateway's web checkout, whose outcome is reported to cod1.php, or to
 * the seller directly on PaymentOptionActivitySecond.
 */
public class PaymentActivity extends AppCompatActivity {

    /**
     * Request code for the gateway checkout; onActivityResult ignores results under any other
     * code.
     */
    private static final int REQUEST_PAY = 1;

    Toolbar toolbar;
    TextView tvResult, placeOrder, payOnline, paySeller;
    ProgressDialog loading;
    RetrofitInterface api;
    ArrayList<CartList> items = new ArrayList<>();
    String name, mobile, address, city, state, zip, email;
    /**
     * invoice and sellerEmail stay null until an order is placed, and amount is then replaced by
     * the server's total.
     */
    String invoice, amount, shipCharge, sellerEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.title)).setText(R.string.payment_title);
        ((TextView) toolbar.findViewById(R.id.step)).setText(R.string.payment_step);
        toolbar.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The dialog cannot be cancelled, so it stays up until Answer dismisses it on a reply or a
        // failure.
        loading = new ProgressDialog(this, R.style.MyTheme);
        loading.setMessage(getString(R.string.payment_wait));
        loading.setCancelable(false);
        api = new RestAdapter.Builder().setEndpoint(Constants.MAIN_URL).build().create(RetrofitInterface.class);

        tvResult = findViewById(R.id.tvResult);
        placeOrder = findViewById(R.id.placeOrder);
        payOnline = findViewById(R.id.payOnline);
        paySeller = findViewById(R.id.paySeller);
        // Runs before the click handlers are set, so items and amount are already filled when
        // placeOrder reads them.
        showSummary();

        placeOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeOrder();
            }
        });
        payOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payOnline();
            }
        });
        paySeller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // invoice and sellerEmail are set only by a successful placeOrder, which is also
                // where the code makes this button visible.
                startActivity(new Intent(PaymentActivity.this, PaymentOptionActivitySecond.class)
                        .putExtra("INVIDD", invoice).putExtra("seller_email", sellerEmail));
            }
        });
    }

    private void showSummary() {
        name = PrefUtils.getshfname(this);
        mobile = PrefUtils.getshmnumber(this);
        address = PrefUtils.getshaddress(this);
        city = PrefUtils.getshcity(this);
        state = PrefUtils.getshState(this);
        zip = PrefUtils.getshzip(this);
        // An email passed in the intent takes priority over the stored one.
        email = getIntent().getStringExtra("email") != null ? getIntent().getStringExtra("email") : PrefUtils.getemail(this);
        ((TextView) findViewById(R.id.tvSender)).setText(PrefUtils.getfname(this) + "\n" + PrefUtils.getmnumber(this));
        ((TextView) findViewById(R.id.tvCustomer)).setText(name + "\n" + mobile + "\n" + address + "\n" + city + ", " + state
                + " " + zip + "\n" + email);

        // With no stored cart, items stays an empty list, and the total and shipping stay zero.
        CartListArray cart = PrefUtils.getCartList(this);
        if (cart != null) items = cart.getCartListArrayList();
        StringBuilder lines = new StringBuilder();
        BigDecimal total = BigDecimal.ZERO, ship = BigDecimal.ZERO;
        for (CartList item : items) {
            // Each line is price times quantity. For example, price 250, qty 2 and ship charge 40
            // add 500 to total and 40 to ship, giving amount "540".
            BigDecimal price = CartActivity.amount(item.getPrice()).multiply(CartActivity.amount(item.getQty()));
            lines.append(item.getProductName()).append(" x ").append(item.getQty()).append(": Rs. ")
                    .append(CartActivity.money(price)).append('\n');
            total = total.add(price);
            ship = ship.add(CartActivity.amount(item.getShipCharge()));
        }
        // toPlainString keeps the amount free of exponent notation when it is sent as a string.
        amount = total.add(ship).toPlainString();
        ((TextView) findViewById(R.id.tvItems)).setText(lines.toString().trim());
        ((TextView) findViewById(R.id.tvShip)).setText(getString(R.string.cart_ship, CartActivity.money(ship)));
        ((TextView) findViewById(R.id.tvTotal)).setText(getString(R.string.cart_total, CartActivity.money(total.add(ship))));
        shipCharge = ship.toPlainString();
    }

    private String userId() {
        // Returns null when no user is stored or the stored list is empty; that null is then sent
        // as the user id.
        if (PrefUtils.getUser(this) == null || PrefUtils.getUser(this).getUser().isEmpty()) return null;
        return PrefUtils.getUser(this).getUser().get(0).getUser_id();
    }

    private void placeOrder() {
        JSONArray billing = new JSONArray(), delivery = new JSONArray(), orderInfo = new JSONArray();
        try {
            billing.put(new JSONObject().put("name", PrefUtils.getfname(this)).put("mobile", PrefUtils.getmnumber(this)));
            delivery.put(new JSONObject().put("name", name).put("mobile", mobile).put("address", address)
                    .put("city", city).put("state", state).put("pincode", zip).put("email", email));
            for (CartList item : items) {
                orderInfo.put(new JSONObject().put("product_id", item.getProductId()).put("name", item.getProductName())
                        .put("price", item.getPrice()).put("qty", item.getQty()).put("size", item.getProductsize())
                        .put("color", item.getProdColor()).put("seller_email", item.getSellerEmail())
                        .put("ship_charge", item.getShipCharge()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loading.show();
        // amount is sent twice along with shipCharge. The dialog shown just above is dismissed by
        // Answer.
        api.Get_aprove_order(userId(), billing, delivery, orderInfo, amount, amount, shipCharge, 0, "0", "go", new Answer() {
            @Override
            void answer(JSONObject jObj) throws JSONException {
                invoice = jObj.getString("invoice_id");
                // The server's total replaces the local figure, so payOnline and the result
                // reports use the amount the server recorded.
                amount = jObj.getString("total");
                // The seller is taken from the first cart item; only when the cart is empty does
                // it fall back to the reply's seller_email.
                sellerEmail = items.isEmpty() ? jObj.optString("seller_email") : items.get(0).getSellerEmail();
                CartListArray empty = new CartListArray();
                empty.setCartListArrayList(new ArrayList<CartList>());
                // The cart is emptied only after the order succeeds, so a failed or rejected order
                // keeps it.
                PrefUtils.setCartList(empty, PaymentActivity.this);
                tvResult.setText(getString(R.string.payment_placed, invoice, amount));
                // Hiding Place Order stops the same cart from being ordered twice.
                placeOrder.setVisibility(View.GONE);
                payOnline.setVisibility(View.VISIBLE);
                paySeller.setVisibility(View.VISIBLE);
            }
        });
    }

    private void payOnline() {
        loading.show();
        api.cashHash(invoice, amount, new Answer() {
            @Override
            void answer(JSONObject jObj) throws JSONException {
                // The gateway's answer comes back in onActivityResult under REQUEST_PAY.
                startActivityForResult(checkout(PaymentActivity.this, invoice, amount, jObj.getString("token"), name,
                        mobile, email), REQUEST_PAY);
            }
        });
    }

    /**
     * The gateway's web checkout for an order, with the token cash_free_hash.php gave for it;
     * the customer's name only where one is known.
     */
    static Intent checkout(Context context, String orderId, String amount, String token, String name, String phone,
                           String email) {
        // Currency is fixed to INR, stage to PROD, and the app id comes from resources.
        Intent intent = new Intent(context, CFPaymentActivity.class)
                .putExtra("orderId", orderId)
                .putExtra("orderAmount", amount)
                .putExtra("orderCurrency", "INR")
                .putExtra("token", token)
                .putExtra("customerPhone", phone)
                .putExtra("customerEmail", email)
                .putExtra("stage", "PROD")
                .putExtra("appId", context.getString(R.string.gateway_app_id));
        // customerName is added only when a name is known; PrebookPaymentActivity passes null
        // here.
        return name == null ? intent : intent.putExtra("customerName", name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PAY) return;
        // A null data intent gives a null status, which falls to the delete branch below.
        String txStatus = data == null ? null : data.getStringExtra("txStatus");
        // A gateway message gets a trailing newline so it appears above the server's message. For
        // example, "Cancelled" becomes "Cancelled\n" followed by the reply text.
        final String txMsg = data == null || data.getStringExtra("txMsg") == null ? "" : data.getStringExtra("txMsg") + "\n";
        // Both pay buttons are hidden whatever the outcome, so this order cannot be paid again
        // from this screen.
        payOnline.setVisibility(View.GONE);
        paySeller.setVisibility(View.GONE);
        loading.show();
        // Only the exact string "SUCCESS" counts as paid.
        if ("SUCCESS".equals(txStatus)) {
            api.Get_order_succes(userId(), txStatus, "go", amount, new Answer() {
                @Override
                void answer(JSONObject jObj) throws JSONException {
                    tvResult.setText(txMsg + jObj.getString("message"));
                    // The order email is requested only after the success report returns status
                    // "1", and its reply is only logged.
                    api.sendOrderEmail(invoice, "go", new Callback<Response>() {
                        @Override
                        public void success(Response result, Response response) {
                            Log.e("status", new String(((TypedByteArray) result.getBody()).getBytes()));
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Log.d("error", error.toString());
                        }
                    });
                }
            });
        } else {
            // Every other outcome, including cancellation and a missing status, is reported here.
            api.deletePendingOrder(userId(), txStatus, "go", amount, new Answer() {
                @Override
                void answer(JSONObject jObj) throws JSONException {
                    tvResult.setText(txMsg + jObj.getString("message"));
                }
            });
        }
    }

    /**
     * Reads a reply's JSON: status "1" goes to answer(), any other status shows the reply's
     * message, and no reply shows that the server could not be reached.
     */
    private abstract class Answer implements Callback<Response> {

        /**
         * Called only for replies whose status is "1".
         */
        abstract void answer(JSONObject jObj) throws JSONException;

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void success(Response result, Response response) {
            String json = new String(((TypedByteArray) result.getBody()).getBytes());
            Log.e("status", json);
            // The dialog closes on every reply before parsing, so a parse error still frees the
            // screen.
            if (loading.isShowing()) loading.dismiss();
            try {
                JSONObject jObj = new JSONObject(json);
                // A missing status key, or a JSONException thrown inside answer() such as a reply
                // without invoice_id, lands in the catch below and shows the failure text.
                if ("1".equals(jObj.getString("status"))) answer(jObj);
                else tvResult.setText(jObj.getString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
                tvResult.setText(R.string.payment_failed);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // Reached when no reply arrives at all.
            Log.d("error", error.toString());
            if (loading.isShowing()) loading.dismiss();
            tvResult.setText(R.string.payment_failed);
        }
    }
}
