package com.dorlera.cashfreesdk.ui.web_checkout;

/**
 * Posted to the UI thread when the checkout page asks for the customer-ID form; CustIdRestoreTask
 * shows it.
 */
public class CustIdUiTask implements Runnable {
    final CFPaymentActivity activity;
    final String custId;

    public CustIdUiTask(CFPaymentActivity activity, String custId) {
        this.activity = activity;
        this.custId = custId;
    }

    @Override
    public void run() {
        new CustIdRestoreTask(this).run();
    }
}
