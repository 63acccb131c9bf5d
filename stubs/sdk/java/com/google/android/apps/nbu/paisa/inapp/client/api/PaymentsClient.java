// Stand-in for the Google Pay (India) in-app payments client. Google Pay is ready when its app is
// installed; loadPaymentData opens that app for a result with the request as an extra. Nothing is
// sent over the network.
package com.google.android.apps.nbu.paisa.inapp.client.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.NoSuchAlgorithmException;

public class PaymentsClient {

    public static final String GOOGLE_PAY_PACKAGE = "com.google.android.apps.nbu.paisa.user";
    public static final String ACTION_PAY = "com.google.android.apps.nbu.paisa.inapp.client.api.PAY";
    public static final String EXTRA_PAYMENT_DATA_REQUEST = "paymentDataRequest";

    public Task<Boolean> isReadyToPay(Activity activity, String isReadyToPayRequest) throws NoSuchAlgorithmException {
        try {
            activity.getPackageManager().getPackageInfo(GOOGLE_PAY_PACKAGE, 0);
            return Tasks.forResult(true);
        } catch (PackageManager.NameNotFoundException e) {
            return Tasks.forResult(false);
        }
    }

    public void loadPaymentData(Activity activity, String paymentDataRequest, int requestCode) {
        Intent intent = new Intent(ACTION_PAY).setPackage(GOOGLE_PAY_PACKAGE)
                .putExtra(EXTRA_PAYMENT_DATA_REQUEST, paymentDataRequest);
        activity.startActivityForResult(intent, requestCode);
    }
}
