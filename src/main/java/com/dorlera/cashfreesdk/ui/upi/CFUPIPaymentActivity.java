/*
 * Runs a UPI intent payment as a small state machine in flowState. onCreate starts it in CREATE
 * and onResume acts on the current state. onActivityResult reads the UPI app's reply and picks
 * VERIFY, CANCEL or FINISHED for the next onResume. onPaymentInitiated stores the payLink, then
 * either opens a preselected UPI client directly or shows a bottom sheet of apps that resolve the
 * link. WhatsApp packages are left out of that sheet, and the rest are sorted by UpiAppComparator.
 * The chosen package is kept in both paymentParams and SessionStore, so the result handler can
 * fall back to the store.
 */
package com.dorlera.cashfreesdk.ui.upi;

import payment.sdk.internal.analytics.Analytics;
import payment.sdk.internal.data.local.store.SessionStore;
import payment.sdk.internal.data.remote.api.ApiClient;
import payment.sdk.internal.data.remote.api.ErrorListener;
import payment.sdk.internal.data.remote.api.PaymentApi;
import payment.sdk.internal.data.remote.api.ResponseListener;
import payment.sdk.internal.ui.BasePaymentActivity;
import payment.sdk.internal.ui.upi.UpiAppAdapter;
import payment.sdk.internal.ui.upi.UpiAppClickListener;
import payment.sdk.internal.ui.upi.UpiAppComparator;
import payment.sdk.internal.ui.upi.UpiApps;
import payment.sdk.internal.ui.upi.UpiDialogCancelListener;
import payment.sdk.internal.ui.upi.UpiDialogDismissListener;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;

import com.dorlera.cashfreesdk.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CFUPIPaymentActivity extends BasePaymentActivity {

    public static final String CLASS_NAME = CFUPIPaymentActivity.class.getName();
    /**
     * Kept so onDestroy can cancel the sheet if it is still showing.
     */
    public com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog;
    /**
     * Holds the selected package as the fallback read in onActivityResult when paymentParams has
     * none.
     */
    public SessionStore sessionStore;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_cfupipayment);
    sessionStore = new SessionStore();
    sessionStore.init(this);
    paymentType = PaymentApi.PaymentType.UPI;
    // Only a null state is set to CREATE; a state that is already present is kept.
    if (flowState == null) {
      flowState = FlowState.CREATE;
    }
  }

  @Override
  public void onPaymentInitiated(JSONObject data) throws JSONException {
    paymentParams.putString("payLink", data.getString("payLink"));
    String message = "paylink = " + paymentParams.getString("payLink");
    //if a client is known
    String upiClientPackage;
    // A non-empty upiClientPackage skips the chooser and targets that app directly.
    if ((upiClientPackage = paymentParams.getString("upiClientPackage")) != null && !upiClientPackage.isEmpty()) {

      // Reported before the app is looked up; both callbacks are empty, so the report never
      // affects the payment flow.
      reportSelectedApp(upiClientPackage);

      analytics.logEvent(Analytics.Event.UPI_APP_OPENED);
      Intent intentVander = new Intent();
      intentVander.setAction("android.intent.action.VIEW");
      intentVander.setData(Uri.parse(paymentParams.getString("payLink")));
      // Candidates are activities that resolve this VIEW link; the first whose package name
      // matches exactly is used.
      List<ResolveInfo> allUpiApps = getPackageManager().queryIntentActivities(intentVander, 0);
      boolean appFound = false;
      ResolveInfo appInfo = null;
      for (final ResolveInfo info : allUpiApps) {
        if (info.activityInfo.packageName.equals(upiClientPackage)) {
          appFound = true;
          appInfo = info;
          break;
        }
      }
      if (appFound) {
        intentVander.setClassName(appInfo.activityInfo.packageName, appInfo.activityInfo.name);
        paymentParams.putString("selectedApp", appInfo.activityInfo.packageName);
        sessionStore.put("selectedApp", appInfo.activityInfo.packageName);
        message = "Pre Selected app package: " + getPackageManager().getApplicationLabel(appInfo.activityInfo.applicationInfo).toString();
        // Marks the flow as in flight so that onResume in CREATE does not initiate again when the
        // app returns.
        processing = true;
        // onActivityResult does not check request code 1001; it treats every result the same way.
        startActivityForResult(intentVander, 1001);
      } else {
        handleError("Upi client not found" , false);
        // FINISHED makes later onResume calls do nothing.
        flowState = FlowState.FINISHED;
      }
    } else {
      analytics.logEvent(Analytics.Event.UPI_LIST_OPENED);
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(paymentParams.getString("payLink")));
      List<ResolveInfo> allUpiApps = getPackageManager().queryIntentActivities(intent, 0);
      if (!allUpiApps.isEmpty()) {
        Iterator<ResolveInfo> iter = allUpiApps.iterator();
        while (iter.hasNext()) {
          ResolveInfo info = iter.next();
          // Removal goes through the iterator, which drops elements during the loop without
          // ConcurrentModificationException.
          if (info.activityInfo.packageName.toLowerCase().contains("com.whatsapp"))
            iter.remove();
        }
      }
      // Sorting an empty list is harmless; the size check that follows handles that case.
      Collections.sort(allUpiApps, new UpiAppComparator(this));
      if (allUpiApps.size() > 0) {
        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.cf_bottomsheet_layout);
        ListView listView = (BottomSheetListView) bottomSheetDialog.findViewById(R.id.listViewBtmSheet);
        listView.setAdapter(new UpiAppAdapter(allUpiApps, getPackageManager()));
        bottomSheetDialog.setOnDismissListener(new UpiDialogDismissListener(this));
        bottomSheetDialog.setOnCancelListener(new UpiDialogCancelListener(this));
        // The click listener gets the same sorted list the adapter shows, so a clicked position
        // maps to the same ResolveInfo.
        listView.setOnItemClickListener(new UpiAppClickListener(this, allUpiApps));
        bottomSheetDialog.show();
      } else {
        handleError("No UPI Apps found." , false);
        flowState = FlowState.FINISHED;
      }
    }
  }
  /**
   * Builds the report from paymentParams' appId and orderId, the chosen package, and fixed
   * appVersion and paymentMode values.
   */
  public final void reportSelectedApp(String upiClientPackage) {
    Map<String, String> hashMap = new HashMap();
    hashMap.put("appVersion", "1.4.9.9");
    hashMap.put("appId", paymentParams.getString("appId"));
    hashMap.put("selectedApp", upiClientPackage);
    hashMap.put("paymentMode", "UPI");
    hashMap.put("orderId", paymentParams.getString("orderId"));
    // Posted to the endpoint for the current stage.
    new ApiClient().post(getStage(), hashMap, new ResponseListener() {
      @Override
      public void onResponse(String s) {

      }
    }, new ErrorListener() {
      @Override
      public void onError(String s) {

      }
    });
  }

  @Override
  public boolean onNavigateUp() {
    // Up navigation is routed to back handling and reported as handled, as in onSupportNavigateUp.
    onBackPressed();
    return true;
  }

  @Override
  public boolean onSupportNavigateUp() {
    onBackPressed();
    return true;
  }

  @Override
  public void onResume() {
    super.onResume();
    // onCreate ensures flowState is not null, which this switch requires; it runs on every resume,
    // including after onActivityResult has set the next state.
    switch (flowState) {
      case CREATE:
        if (!processing) {
          initiatePayment(paymentType);
        }
        break;
      case VERIFY:
        flowState = FlowState.VERIFY;
        // flowState is not changed here, so a later resume in VERIFY calls verifyPayment again.
        verifyPayment();
        break;
      case CANCEL:
        onPaymentCancelled();
        break;
      case FINISHED:
        break;
    }
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    processing = false;
    String str;
    // With no "response" extra, for example when data is null, the else branch goes straight to
    // VERIFY.
    if (data != null && data.getExtras() != null && data.getExtras().get("response") != null) {
      Bundle extras = data.getExtras();
      str = (String) extras.get("response");
      String status = null;
      String txnId = null;
      String[] response = new String[0];
      if (str != null) {
        // The reply is an ampersand-separated query string; for example
        // "txnId=ab12&Status=FAILURE" yields txnId "ab12" and Status "FAILURE", with keys compared
        // case-insensitively.
        response = str.split("\\&");
      } else {
        handleError("Unexpected Response" , false);
        flowState = FlowState.FINISHED;
      }
      try {
        for (String keyPair : response) {
          String[] keyValuePair = keyPair.split("=");
          String key = URLDecoder.decode(keyValuePair[0], "UTF-8");
          String value;
          // A pair with no '=', such as "Status", gets a null value; text after a second '=' is
          // dropped because only index 1 is read.
          if (keyValuePair.length > 1) {
            value = URLDecoder.decode(keyValuePair[1], "UTF-8");
          } else {
            value = null;
          }
          if (key.equalsIgnoreCase("Status")) {
            status = value;
          }
          if (key.equalsIgnoreCase("txnId")) {
            txnId = value;
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        // A decoding failure ends the flow at once and, unlike the other errors here, passes true
        // to handleError.
        handleError("Unable to parse application response" , true);
        flowState = FlowState.FINISHED;
        return;
      }

      // Not a success when Status is missing or is anything other than SUCCESS in any letter case.
      if (status == null || !status.equalsIgnoreCase("SUCCESS")) {
        // paymentParams is preferred, and SessionStore supplies the package only when
        // paymentParams has none.
        String selectedApp = paymentParams.getString("selectedApp", null) != null ? paymentParams.getString("selectedApp") : (String)sessionStore.get("selectedApp",null);
        // Only packages in UpiApps.KNOWN_APPS have their failure classified here; an unknown or
        // missing package goes to VERIFY.
        if (selectedApp != null && !selectedApp.isEmpty() && UpiApps.KNOWN_APPS.contains(selectedApp)) {
          String logMessage = "Known App package:" + selectedApp;
          // A missing txnId, or one listed in CANCEL_TXN_IDS after lowercasing, counts as
          // cancellation; any other txnId is a failure.
          if (txnId == null || UpiApps.CANCEL_TXN_IDS.contains(txnId.toLowerCase())) {
            flowState = FlowState.CANCEL;
          } else {
            handleError("Payment failed in UPI app" , false);
            flowState = FlowState.FINISHED;
          }
        } else {
          flowState = FlowState.VERIFY;
        }

      } else {
        // Even a SUCCESS status is confirmed through VERIFY rather than taken from the app's
        // reply.
        flowState = FlowState.VERIFY;
      }
      return;
    } else{
      flowState = FlowState.VERIFY;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cancels the sheet if it is still showing when the activity is destroyed, then drops the
    // reference.
    if(bottomSheetDialog != null && bottomSheetDialog.isShowing()){
      bottomSheetDialog.cancel();
      bottomSheetDialog=null;
    }
  }
}
