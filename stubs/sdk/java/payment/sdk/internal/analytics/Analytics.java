// Stand-in for the payment gateway SDK's analytics: events are only written to the log.
package payment.sdk.internal.analytics;

import android.util.Log;

public class Analytics {

    public enum Event { UPI_APP_OPENED, UPI_LIST_OPENED, PHONEPE_OPENED, GPAY_OPENED }

    public void logEvent(Event event) {
        Log.d("Analytics", event.name());
    }
}
