// Stand-in for the payment gateway SDK: a chooser dismissed with no app picked and the payment
// still open cancels the payment; after a pick (selectedApp) or an outcome it does nothing.
package payment.sdk.internal.ui.upi;

import android.content.DialogInterface;

import payment.sdk.internal.ui.BasePaymentActivity;

public class UpiDialogDismissListener implements DialogInterface.OnDismissListener {

    private final BasePaymentActivity activity;

    public UpiDialogDismissListener(BasePaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.flowState == BasePaymentActivity.FlowState.CREATE
                && activity.paymentParams.getString("selectedApp") == null)
            activity.onPaymentCancelled();
    }
}
