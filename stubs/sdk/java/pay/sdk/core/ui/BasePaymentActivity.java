// Stand-in for the payment gateway SDK's base of the web checkout screen. It holds the checkout's
// preferences and event log, and ends the screen: a completed payment after ResponseHandler set
// the result, a cancel (Back included) with txStatus CANCELLED and a txMsg.
package pay.sdk.core.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import pay.sdk.core.data.analytics.PaymentEventLog;
import pay.sdk.core.data.local.PreferenceStore;

public abstract class BasePaymentActivity extends AppCompatActivity {

    protected Bundle params;
    public PreferenceStore preferences;
    public PaymentEventLog eventLog;
    protected ResponseHandler responseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new PreferenceStore(this);
        eventLog = new PaymentEventLog();
    }

    public void onPaymentComplete(String txStatus) {
        finish();
    }

    public void cancelPayment() {
        setResult(Activity.RESULT_CANCELED, new Intent().putExtra("txStatus", "CANCELLED")
                .putExtra("txMsg", "Payment cancelled by user"));
        finish();
    }

    @Override
    public void onBackPressed() {
        cancelPayment();
    }
}
