/*
 * Lets a stored user buy prebook credit. Once a user is found, onCreate asks getQuantity for
 * amount and quantity pairs and adds one radio button per pair, tagged with its total as a string.
 * Pay takes the checked button's tag, gets a gateway token under a fresh order id and starts the
 * shared checkout. On a SUCCESS result, prebookPurchase records the payment and PrebookActivity is
 * opened again. Without a stored user, onCreate returns before api and user are set.
 */
package go.reseller;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.GsonBuilder;

import go.reseller.Interface.RetrofitInterface;
import go.reseller.models.PrebookProductData;
import go.reseller.models.PrebookProductDetail;
import go.reseller.models.PrefUtils;
import go.reseller.models.User;
import go.reseller.models.User_detail;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Adds prebook money: offers the amounts of prebooking_dynamic_val.php (amount times quantity),
 * pays the chosen one through the gateway's web checkout (token from cash_free_hash.php), records a
 * paid one with prebooking_buy.php and returns to PrebookActivity, which loads the new balance.
 */
public class PrebookPaymentActivity extends AppCompatActivity {
    private static final int REQUEST_PAY = 1;
    RadioGroup rgAmounts;
    ProgressDialog loading;
    RetrofitInterface api;
    User_detail user;
    /**
     * Holds the total chosen in pay() until onActivityResult records it.
     */
    String amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prebook_payment);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.title)).setText(R.string.prebook_title);
        toolbar.findViewById(R.id.step).setVisibility(View.INVISIBLE);
        toolbar.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rgAmounts = findViewById(R.id.rgPrebookAmounts);
        loading = new ProgressDialog(this, R.style.MyTheme);
        loading.setCancelable(false);
        findViewById(R.id.btnPrebookPay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked the id is -1, so findViewById gives null and the tap does
                // nothing.
                View picked = rgAmounts.findViewById(rgAmounts.getCheckedRadioButtonId());
                if (picked != null) {
                    // The tag holds the computed total set when the button was built.
                    pay((String) picked.getTag());
                }
            }
        });
        User stored = PrefUtils.getUser(this);
        if (stored == null || stored.getUser() == null || stored.getUser().isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.prebook_login, Toast.LENGTH_SHORT).show();
            // No options are added in this case, so Pay can never find a checked button.
            return;
        }
        user = stored.getUser().get(0);
        api = new RestAdapter.Builder().setEndpoint(go.reseller.Singleton.Constants.MAIN_URL).build()
                .create(RetrofitInterface.class);
        api.getQuantity("go", user.getUser_id(), new Answer() {
            @Override
            void answer(JSONObject jObj, String json) {
                PrebookProductData data = new GsonBuilder().create().fromJson(json, PrebookProductData.class);
                // A reply without details adds no options.
                if (data.getDetails() == null) return;
                for (PrebookProductDetail d : data.getDetails()) {
                    // For example, 100.50 times 2 is 201.00 and becomes "201". toPlainString keeps
                    // 500 as "500", where stripTrailingZeros alone would hold it as 5E+2.
                    String total = new BigDecimal(d.getDynamic_amount()).multiply(new BigDecimal(d.getQuantity()))
                            .stripTrailingZeros().toPlainString();
                    RadioButton option = new RadioButton(PrebookPaymentActivity.this);
                    // Each button needs a unique id for the RadioGroup to track which one is
                    // checked.
                    option.setId(View.generateViewId());
                    option.setTag(total);
                    option.setText("₹." + d.getDynamic_amount() + " x " + d.getQuantity() + " = ₹." + total);
                    rgAmounts.addView(option);
                }
            }
        });
    }

    private void pay(final String total) {
        amount = total;
        // A new order id per tap, such as "PB42-" followed by the current milliseconds, so a retry
        // never reuses an earlier order id.
        final String orderId = "PB" + user.getUser_id() + "-" + System.currentTimeMillis();
        loading.show();
        api.cashHash(orderId, amount, new Answer() {
            @Override
            void answer(JSONObject jObj, String json) throws JSONException {
                // No customer name is passed. The phone comes from the default preferences under
                // "prefphoneno", or is empty when that key is absent.
                startActivityForResult(PaymentActivity.checkout(PrebookPaymentActivity.this, orderId, amount,
                        jObj.getString("token"), null, PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                                .getString("prefphoneno", ""), user.getEmail_id()), REQUEST_PAY);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PAY) return;
        // A null result or any status other than SUCCESS only shows a toast, and nothing is
        // recorded.
        if (data == null || !"SUCCESS".equals(data.getStringExtra("txStatus"))) {
            String txMsg = data == null ? null : data.getStringExtra("txMsg");
            Toast.makeText(getApplicationContext(), txMsg == null ? "Payment failed" : txMsg, Toast.LENGTH_SHORT).show();
            return;
        }
        // The gateway's reference for the payment, else the order id it was paid under.
        String transactionId = data.getStringExtra("referenceId") != null ? data.getStringExtra("referenceId")
                : data.getStringExtra("orderId");
        loading.show();
        // amount is the total picked in pay() for this checkout.
        api.prebookPurchase("go", user.getUser_id(), transactionId, amount, new Answer() {
            @Override
            void answer(JSONObject jObj, String json) throws JSONException {
                Toast.makeText(getApplicationContext(), jObj.getString("message"), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(PrebookPaymentActivity.this, PrebookActivity.class);
                // Clears the PrebookActivity below, so the new one loads the balance afresh.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Finishing keeps Back from returning to this payment screen.
                finish();
            }
        });
    }

    /** Reads a reply: status "1" goes to answer(), any other shows its message. */
    private abstract class Answer implements Callback<Response> {

        abstract void answer(JSONObject jObj, String json) throws JSONException;

        @Override
        public void success(Response result, Response response) {
            String json = new String(((TypedByteArray) result.getBody()).getBytes());
            // The dialog closes on every reply before the body is parsed.
            if (loading.isShowing()) loading.dismiss();
            try {
                JSONObject jObj = new JSONObject(json);
                if ("1".equals(jObj.getString("status"))) {
                    answer(jObj, json);
                } else {
                    Toast.makeText(getApplicationContext(), jObj.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A malformed reply is only logged, and the user sees no message.
                e.printStackTrace();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // On failure the dialog closes with no message to the user.
            Log.d("error", error.toString());
            if (loading.isShowing()) loading.dismiss();
        }
    }
}
