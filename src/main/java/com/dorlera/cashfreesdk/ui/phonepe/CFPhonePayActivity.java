/*
 * Pays through an external UPI wallet app. onCreate checks that a supported app is installed,
 * copies its version code from preferences into paymentParams and starts initiation.
 * onPaymentInitiated opens the response's redirect URL in that app under request code 300.
 * onActivityResult stores the app's txnResult and verifies on OK or cancel. The userCancelled flag
 * decides whether onVerifyResponse defers to the base class or finishes directly with the result.
 */
package com.dorlera.cashfreesdk.ui.phonepe;

import payment.sdk.internal.analytics.Analytics;
import payment.sdk.internal.data.remote.api.PaymentApi;
import payment.sdk.internal.ui.BasePaymentActivity;
import payment.sdk.internal.ui.wallet.PhonePeAppChecker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dorlera.cashfreesdk.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CFPhonePayActivity extends BasePaymentActivity {

  /**
   * Set only when the app returns RESULT_CANCELED and never reset, so it holds for the rest of
   * this activity instance.
   */
  public boolean userCancelled = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_cfupipayment);
    setUpToolbar(this, getToolbarConfig());
    showProgress();
    paymentType = PaymentApi.PaymentType.PHONE_PE;
    analytics.logEvent(Analytics.Event.PHONEPE_OPENED);
    if(!processing){
      if(PhonePeAppChecker.isSupported(this, getStage(), preferences)) {
        // Falls back to an empty string when preferences hold no version code.
        paymentParams.putString("phonePeVersionCode", (String) preferences.get("phonePeVersionCode", ""));
        initiatePayment(paymentType);
      } else
        handleError("Valid PhonePe app doesn't exist." ,false);
    }
  }

  @Override
  public void onPaymentInitiated(JSONObject jsonObject) throws JSONException {

    // A missing key makes getJSONObject or getString throw JSONException, which this method
    // declares, instead of returning null.
    if (jsonObject.getJSONObject("data") != null &&
            jsonObject.getJSONObject("data").getJSONObject("data") != null &&
            jsonObject.getJSONObject("data").getJSONObject("data").getString("redirectURL") != null) {
      Intent i = new Intent(Intent.ACTION_VIEW);
      i.setData(Uri.parse(jsonObject.getJSONObject("data").getJSONObject("data").getString("redirectURL")));
      i.setPackage(
              getStage().equals("TEST") ? "com.phonepe.app.preprod" : "com.phonepe.app");
      startActivityForResult(i, 300);
    } else {
      handleError("Unable to process payment." ,false);
    }
  }

  @Override
  public void onVerifyResponse(Map<String, String> result) {
    // After a cancel the base class handles the verification result; otherwise the status is
    // recorded and the activity finishes with the raw map.
    if(userCancelled) {
      super.onVerifyResponse(result);
    }else{

      updateTxStatus(result.get("txStatus"));
      finishWithResult(this, result);
    }
  }
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Bundle bundle;
    switch (requestCode){
      case 300:
        processing = false;
        // Stays empty when there is no intent or no extras, but becomes null when the extras lack
        // txnResult.
        String response = "";
        if (data != null) {
          bundle = data.getExtras();
          if (bundle != null) {
            response = bundle.getString("txnResult");
            paymentParams.putString("phonePeResponse", bundle.getString("txnResult"));
          }
        }
        if (resultCode == Activity.RESULT_OK) {
          String message = "Payment Data " + response;
          verifyPayment();
        } else if (resultCode == Activity.RESULT_CANCELED) {
          userCancelled = true;
          // A cancel still goes through verification; the flag set just before tells
          // onVerifyResponse how to route the outcome.
          verifyPayment();
        }else{
          // Any other result code shows the app's txnResult text, or the generic message when that
          // text is null.
          handleError((response == null) ? "Unable to process payment." : response ,false);
        }
        break;
    }
  }
}
