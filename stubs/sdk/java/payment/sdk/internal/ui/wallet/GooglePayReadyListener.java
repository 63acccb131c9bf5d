// Stand-in for the payment gateway SDK: starts the payment once Google Pay says it is ready.
package payment.sdk.internal.ui.wallet;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import payment.sdk.internal.ui.BasePaymentActivity;

public class GooglePayReadyListener implements OnCompleteListener<Boolean> {

    private final BasePaymentActivity activity;

    public GooglePayReadyListener(BasePaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        if (task.isSuccessful() && Boolean.TRUE.equals(task.getResult()))
            activity.initiatePayment(activity.paymentType);
        else
            activity.handleError("Google Pay is not ready to pay.", false);
    }
}
