// Stand-in for the payment gateway SDK: orders the UPI apps by their label.
package payment.sdk.internal.ui.upi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Comparator;

public class UpiAppComparator implements Comparator<ResolveInfo> {

    private final PackageManager packageManager;

    public UpiAppComparator(Context context) {
        this.packageManager = context.getPackageManager();
    }

    @Override
    public int compare(ResolveInfo first, ResolveInfo second) {
        return first.loadLabel(packageManager).toString()
                .compareToIgnoreCase(second.loadLabel(packageManager).toString());
    }
}
