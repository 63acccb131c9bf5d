// Stand-in for the Google Pay (India) in-app payments client: reads the "paymentData" extra of the
// Google Pay app's result.
package com.google.android.apps.nbu.paisa.inapp.client.api;

import android.content.Intent;

public class WalletUtils {

    public static String getPaymentDataFromIntent(Intent data) {
        return data == null ? null : data.getStringExtra("paymentData");
    }
}
