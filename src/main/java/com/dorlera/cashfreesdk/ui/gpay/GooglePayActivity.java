/*
 * Runs a UPI payment through the Google Pay in-app client. onCreate builds a readiness request for
 * API version 2.0 with UPI as the only allowed method, and hands the asynchronous answer to
 * GooglePayReadyListener. onPaymentInitiated passes the server's "gpay" string to loadPaymentData
 * under request code 0. onActivityResult sends that outcome to verification, cancellation or an
 * error message. The inherited processing flag is cleared on every result and decides whether
 * onCreate runs the readiness check.
 */
package com.dorlera.cashfreesdk.ui.gpay;

import payment.sdk.internal.analytics.Analytics;
import payment.sdk.internal.data.remote.api.PaymentApi;
import payment.sdk.internal.ui.BasePaymentActivity;
import payment.sdk.internal.ui.wallet.GooglePayReadyListener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorlera.cashfreesdk.R;
import com.google.android.apps.nbu.paisa.inapp.client.api.PaymentsClient;
import com.google.android.apps.nbu.paisa.inapp.client.api.Wallet;
import com.google.android.apps.nbu.paisa.inapp.client.api.WalletUtils;

import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayActivity extends BasePaymentActivity {

  public static final String CLASS_NAME = GooglePayActivity.class.getName();
  /**
   * Created in onCreate; onPaymentInitiated relies on it, so it must not be used before onCreate
   * has run.
   */
  public PaymentsClient paymentsClient;

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cleared before any request code is checked, so every returning result ends the in-flight
    // state that onCreate tests.
    processing = false;
    switch (requestCode) {
      // request code passed to loadPaymentData
      case 0:
        switch (resultCode) {
          case Activity.RESULT_OK:
            String message = "Payment Data " + WalletUtils.getPaymentDataFromIntent(data);
            verifyPayment();
            break;
          case Activity.RESULT_CANCELED:
            onPaymentCancelled();
            break;
          // Google Pay reported an error
          case 1:
            // A missing extra falls back to 8 and so shows the internal-error message.
            final int error = data.getIntExtra("errorCode", 8);
            switch (error) {
              case 412:
                handleError("Unsupported API version." , false);
                break;
              case 10:
                handleError("Developer error." , false);
                break;
              case 8:
                handleError("GPay Internal error. Unable to process payment." , false);
                break;
              case 405:
                handleError("Merchant account error." , false);
                break;
              case 409:
                handleError("Buyer account error." , false);
                break;
              default:
                // Any other code, e.g. 7, ends with the generic message "Unable to process
                // payment.".
                message = "UNKNOWN_ERROR Status code : " + error;
                handleError("Unable to process payment." , false);
                break;
            }
            break;
        }
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    paymentType = PaymentApi.PaymentType.GPAY;
    setContentView(R.layout.activity_cfupipayment);
    setUpToolbar(this, getToolbarConfig());
    paymentsClient = Wallet.getPaymentsClient();
    // The if covers only the try block, so the GPAY_OPENED event is logged even while processing.
    if(!processing)
      try {
        JSONObject isReadyToPayRequest = new JSONObject();
        isReadyToPayRequest.put("apiVersion", 2);
        isReadyToPayRequest.put("apiVersionMinor", 0);

        JSONArray existingPaymentMethodRequired = new JSONArray()
                .put(new JSONObject().put("type", "UPI"));
        isReadyToPayRequest.put("allowedPaymentMethods", existingPaymentMethodRequired);

        // The answer arrives later in GooglePayReadyListener, which holds this activity to
        // continue the flow.
        paymentsClient.isReadyToPay(this, isReadyToPayRequest.toString())
                .addOnCompleteListener(new GooglePayReadyListener(this));

      } catch (JSONException e) {
        e.printStackTrace();
        handleError(e.getMessage(), false);
      } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
        handleError(e.getMessage(), false);
      }
    analytics.logEvent(Analytics.Event.GPAY_OPENED);
  }

  @Override
  public void onPaymentInitiated(JSONObject data) {
    try {
      // Request code 0 matches the case 0 branch in onActivityResult, and getString throws if the
      // response has no "gpay" field.
      paymentsClient.loadPaymentData(this, data.getString("gpay"), 0);
    }catch (Throwable t){
      // Any failure, checked or not, is rethrown unchanged rather than wrapped.
      throw sneakyThrow(t);
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the original throwable is what propagates, and the
    // RuntimeException return type only lets callers write "throw sneakyThrow(t)".
    throw (T) thrown;
  }
}
