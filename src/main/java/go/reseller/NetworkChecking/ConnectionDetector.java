package go.reseller.NetworkChecking;

import android.app.AlertDialog;
import android.content.Context;

import go.reseller.Utils.Internet;

/**
 * Connection check for one screen, and the dialog that screen shows when it is offline.
 */
public class ConnectionDetector {

    private final Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        return Internet.isConnectingToInternet(context);
    }

    /**
     * Shows title and message with an OK button that closes the dialog. status is taken in the
     * callers' form; the dialog looks the same either way. The context must be an Activity.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
