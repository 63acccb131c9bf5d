package com.dorlera.cashfreesdk.ui.web_checkout;

/**
 * Posted to the UI thread when the checkout page asks for the customer-ID form; CustIdRestoreTask
 * shows it.
 */
public class CustIdUiTask implements Runnable {
    final CFPaymentActivity activity;
    final String custIdLabel;

    public CustIdUiTask(CFPaymentActivity activity, String custIdLabel) {
        this.activity = activity;
        this.custIdLabel = custIdLabel;
    }

    @Override
    public void run() {
        new CustIdRestoreTask(this).run();
    }
}
