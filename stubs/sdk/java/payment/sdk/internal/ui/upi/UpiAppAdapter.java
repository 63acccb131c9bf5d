// Stand-in for the payment gateway SDK's UPI app list: one row per app, its label beside its icon.
package payment.sdk.internal.ui.upi;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class UpiAppAdapter extends BaseAdapter {

    private final List<ResolveInfo> apps;
    private final PackageManager packageManager;

    public UpiAppAdapter(List<ResolveInfo> apps, PackageManager packageManager) {
        this.apps = apps;
        this.packageManager = packageManager;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public ResolveInfo getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setCompoundDrawablePadding(padding);
        ResolveInfo app = getItem(position);
        row.setText(app.loadLabel(packageManager));
        Drawable icon = app.loadIcon(packageManager);
        if (icon != null)
            icon.setBounds(0, 0, 3 * padding, 3 * padding);
        row.setCompoundDrawables(icon, null, null, null);
        return row;
    }
}
