// Stand-in for the payment gateway SDK: "Yes" in the cancel dialog cancels the payment.
package pay.sdk.core.ui.checkout;

import android.content.DialogInterface;

import com.dorlera.cashfreesdk.ui.web_checkout.CFPaymentActivity;

public class CancelPaymentClickListener implements DialogInterface.OnClickListener {

    private final CFPaymentActivity activity;

    public CancelPaymentClickListener(CFPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CFPaymentActivity.finishCheckoutUi(activity);
    }
}
