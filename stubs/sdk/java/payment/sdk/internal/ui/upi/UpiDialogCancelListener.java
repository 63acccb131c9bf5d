// Stand-in for the payment gateway SDK: closing the UPI chooser without a pick cancels the payment.
package payment.sdk.internal.ui.upi;

import android.content.DialogInterface;

import payment.sdk.internal.ui.BasePaymentActivity;

public class UpiDialogCancelListener implements DialogInterface.OnCancelListener {

    private final BasePaymentActivity activity;

    public UpiDialogCancelListener(BasePaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.onPaymentCancelled();
    }
}
