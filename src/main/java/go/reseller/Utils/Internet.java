/*
 * Offers a connectivity check and short custom toasts for common network and data errors. Every
 * message helper sends a fixed text through CustomToast, which inflates the toast_custom layout
 * and shows it only when the message is not blank.
 */
package go.reseller.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import go.reseller.R;

public class Internet {

    /**
     * Walks every network the ConnectivityManager reports and returns true at the first one in the
     * CONNECTED state. A missing service, a null array or no connected network all give false.
     */
    public static boolean isConnectingToInternet(Context context) {

        boolean status = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        status = true;
                        break;
                    }
                }
            }
        } else
            status = false;
        return status;
    }

    public static void noInternet(Context context) {
        CustomToast(context, "Please check Your Internet");
    }

    public static void serverError(Context context) {
        CustomToast(context, "Server Error");
    }

    public static void Dataisempty(Context context) {
        CustomToast(context, "Data is Empty");
    }

    public static void Failedtogetdata(Context context) {
        CustomToast(context, "Failed to get data");
    }

    /**
     * The Throwable is not shown; every failure gets the same generic text.
     */
    public static void errortoast(Context context, Throwable t) {
        CustomToast(context, "Something went wrong, Please try again later!");
    }

    /**
     * The text size of 14 is in scaled pixels. A null or whitespace-only message still inflates
     * the layout, but no toast appears.
     */
    public static void CustomToast(Context ctx, String message) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toast_custom, null);
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(message);
        text.setTextSize(14);
        Toast toast = new Toast(ctx);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        if (message != null && !message.trim().isEmpty()) {
            toast.show();
        }
    }
}
