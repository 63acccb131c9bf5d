// Stand-in for the payment gateway SDK: opens the UPI app picked in the chooser at the payLink.
package payment.sdk.internal.ui.upi;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.dorlera.cashfreesdk.ui.upi.CFUPIPaymentActivity;

import java.util.List;

public class UpiAppClickListener implements AdapterView.OnItemClickListener {

    private final CFUPIPaymentActivity activity;
    private final List<ResolveInfo> apps;

    public UpiAppClickListener(CFUPIPaymentActivity activity, List<ResolveInfo> apps) {
        this.activity = activity;
        this.apps = apps;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResolveInfo app = apps.get(position);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.paymentParams.getString("payLink")));
        intent.setClassName(app.activityInfo.packageName, app.activityInfo.name);
        activity.paymentParams.putString("selectedApp", app.activityInfo.packageName);
        activity.sessionStore.put("selectedApp", app.activityInfo.packageName);
        activity.processing = true;
        activity.startActivityForResult(intent, 1001);
        activity.bottomSheetDialog.dismiss();
    }
}
