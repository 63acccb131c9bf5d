// Stand-in for the payment gateway SDK's PhonePe check: the PhonePe app (its preprod build on the
// TEST stage) must be installed; its version code is stored as a String under "phonePeVersionCode".
package payment.sdk.internal.ui.wallet;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import payment.sdk.internal.data.local.store.SessionStore;

public class PhonePeAppChecker {

    @SuppressWarnings("deprecation")
    public static boolean isSupported(Context context, String stage, SessionStore preferences) {
        String phonePePackage = "TEST".equals(stage) ? "com.phonepe.app.preprod" : "com.phonepe.app";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(phonePePackage, 0);
            preferences.put("phonePeVersionCode", String.valueOf(info.versionCode));
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
