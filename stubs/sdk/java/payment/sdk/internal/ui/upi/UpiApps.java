// Stand-in for the payment gateway SDK's table of UPI apps whose replies it knows.
package payment.sdk.internal.ui.upi;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

public final class UpiApps {

    /** Packages whose "Status" reply can be trusted to tell a cancel from a failure. */
    public static final Collection<String> KNOWN_APPS = new HashSet<>(Arrays.asList(
            "com.google.android.apps.nbu.paisa.user", "com.phonepe.app", "net.one97.paytm",
            "in.org.npci.upiapp", "in.amazon.mShop.android.shopping"));

    /** Lower-cased txnId values that carry no transaction, i.e. the user left the app. */
    public static final Collection<String> CANCEL_TXN_IDS = new HashSet<>(Arrays.asList("", "null", "undefined"));

    private UpiApps() {
    }
}
