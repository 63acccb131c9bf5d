// Stand-in for the Google Pay (India) in-app payments client: hands out the PaymentsClient stand-in.
package com.google.android.apps.nbu.paisa.inapp.client.api;

public class Wallet {

    public static PaymentsClient getPaymentsClient() {
        return new PaymentsClient();
    }
}
