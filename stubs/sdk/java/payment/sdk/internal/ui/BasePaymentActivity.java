// Stand-in for the payment gateway SDK's base of the app-intent payment screens (UPI apps,
// PhonePe, Google Pay). It starts and verifies payments through the stand-in gateway PaymentApi
// (no network) and hands every outcome, cancel included, to whoever started the screen through
// setResult with the txStatus and txMsg extras.
package payment.sdk.internal.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dorlera.cashfreesdk.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import payment.sdk.internal.analytics.Analytics;
import payment.sdk.internal.data.local.store.SessionStore;
import payment.sdk.internal.data.remote.api.PaymentApi;

public abstract class BasePaymentActivity extends AppCompatActivity {

    public enum FlowState { CREATE, VERIFY, CANCEL, FINISHED }

    public Bundle paymentParams;
    public FlowState flowState;
    public boolean processing;
    public PaymentApi.PaymentType paymentType;
    public Analytics analytics;
    public SessionStore preferences;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            paymentParams = savedInstanceState.getBundle("paymentParams");
            flowState = (FlowState) savedInstanceState.getSerializable("flowState");
            processing = savedInstanceState.getBoolean("processing");
        }
        if (paymentParams == null) {
            Bundle extras = getIntent().getExtras();
            paymentParams = extras != null ? new Bundle(extras) : new Bundle();
        }
        analytics = new Analytics();
        preferences = new SessionStore();
        preferences.init(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("paymentParams", paymentParams);
        outState.putSerializable("flowState", flowState);
        outState.putBoolean("processing", processing);
    }

    /** Starts the payment at the gateway; its answer arrives in onPaymentInitiated. */
    public void initiatePayment(final PaymentApi.PaymentType type) {
        processing = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    onPaymentInitiated(PaymentApi.initiate(type, paymentParams));
                } catch (JSONException e) {
                    handleError(e.getMessage(), false);
                }
            }
        });
    }

    public abstract void onPaymentInitiated(JSONObject data) throws JSONException;

    /** Asks the gateway for the payment's status; the answer arrives in onVerifyResponse. */
    public void verifyPayment() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onVerifyResponse(PaymentApi.verify(paymentParams));
            }
        });
    }

    public void onVerifyResponse(Map<String, String> result) {
        finishWithResult(this, result);
    }

    public void onPaymentCancelled() {
        Map<String, String> result = new HashMap<>();
        result.put("txStatus", "CANCELLED");
        result.put("txMsg", "Payment cancelled by user");
        finish(this, Activity.RESULT_CANCELED, result);
    }

    /** Ends the screen with txStatus FAILED and the message; the flag is not used by the stand-in. */
    public void handleError(String message, boolean flag) {
        Map<String, String> result = new HashMap<>();
        result.put("txStatus", "FAILED");
        result.put("txMsg", message);
        finishWithResult(this, result);
    }

    public static void finishWithResult(BasePaymentActivity activity, Map<String, String> result) {
        finish(activity, Activity.RESULT_OK, result);
    }

    private static void finish(BasePaymentActivity activity, int resultCode, Map<String, String> result) {
        activity.flowState = FlowState.FINISHED;
        Intent data = new Intent();
        for (Map.Entry<String, String> entry : result.entrySet())
            data.putExtra(entry.getKey(), entry.getValue());
        activity.setResult(resultCode, data);
        activity.finish();
    }

    @Override
    public void onBackPressed() {
        onPaymentCancelled();
    }

    /** "TEST" or "PROD" as the caller passed it; a missing stage counts as TEST. */
    public String getStage() {
        String stage = paymentParams.getString("stage");
        return stage != null ? stage : "TEST";
    }

    public void updateTxStatus(String txStatus) {
        paymentParams.putString("txStatus", txStatus);
    }

    public void showProgress() {
        findViewById(R.id.loader).setVisibility(View.VISIBLE);
    }

    public String getToolbarConfig() {
        return getString(R.string.cf_payment_title);
    }

    public void setUpToolbar(AppCompatActivity activity, String title) {
        Toolbar toolbar = activity.findViewById(R.id.cf_toolbar);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setTitle(title);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
