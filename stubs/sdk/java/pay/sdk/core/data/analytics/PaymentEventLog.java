// Stand-in for the payment gateway SDK's event log: events are only written to the log.
package pay.sdk.core.data.analytics;

import android.util.Log;

import pay.sdk.core.model.PaymentConstants;

public class PaymentEventLog {

    public void logEvent(PaymentConstants.Event event) {
        Log.d("PaymentEventLog", event.name());
    }
}
