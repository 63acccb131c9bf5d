// Stand-in for the payment gateway SDK: the checkout toolbar's cancel button asks before it
// cancels the payment.
package pay.sdk.core.ui.checkout;

import android.app.AlertDialog;
import android.view.View;

import com.dorlera.cashfreesdk.ui.web_checkout.CFPaymentActivity;

public class CancelButtonClickListener implements View.OnClickListener {

    private final CFPaymentActivity activity;

    public CancelButtonClickListener(CFPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Cancel payment")
                .setMessage("Are you sure you want to cancel payment?")
                .setPositiveButton("Yes", new CancelPaymentClickListener(activity)).setNegativeButton("No", null).show();
    }
}
