/*
 * Holds app-wide constants and mutable static settings, plus a broadcast receiver that keeps
 * isConnected in step with the device's active network and a helper that shows a blocking
 * network-error dialog. The fields are plain public statics with no synchronization, so any code
 * can read or overwrite them; within this class isConnected changes only in the receiver.
 */
package go.reseller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

/**
 * Global values and the network state receiver shared across the application.
 * **/
public class Globals {

    public final static boolean DEBUG = false;
    public final static String TAG = "";
    public final static String RESPONSE_ERROR_MESSAGE = "An error encountered while loading data, please try again";
    public static String str_registrationId = "";
    public static String str_registrationId_new = "";
    public static String server_link = "http://api.example/hair_saloon/AppUsers/update_GCM";

    public static String server_link_photo = "http://media.example/new/uploads/";
    /**
     * Starts true, so until the receiver handles a broadcast the app assumes it is online.
     */
    public static boolean isConnected = true;

    public static int wifiStatus;
    public static String wifiStatusString;
    public static int airplaneModeStatus;
    public static boolean isWifiAvailable = false;
    public static boolean isMobileDataAvailable = false;


    public static String  gplaystore_link="https://play.google.com/store/apps/details?id=com.example.city";
    public static String gplus_link="https://plus.google.com/u/0/b/000000000000000000000/";
    public static String facebook_link="https://www.facebook.com/examplecity";
    public static String twitter_link="https://twitter.com/examplecity";
    public static String city="city";
    public static String state="state";


    /**
     * Reads the active network each time it fires; no active network (null) or one that is not
     * connected sets isConnected to false. Both log lines print the value from before this update.
     */
    public static BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("BroadCast", "Is Connected =" + isConnected);
            ConnectivityManager manager =(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = manager.getActiveNetworkInfo();
            Log.i("BroadCastReceiver", "Connected =" + isConnected);

            if (((netInfo != null) && netInfo.isConnected())) {
                isConnected = true;
            } else {
                isConnected = false;
            }


        }
    };
    /**
     * Builds and shows the dialog at once in the given context, which must be able to host a
     * dialog; it cannot be dismissed by back press or an outside touch, so the user closes it with
     * Ok.
     */
    public static void AlertForNetwork(Context context) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        // set title
        alertDialogBuilder.setTitle("Network error!");

        // set dialog message
        alertDialogBuilder
                .setMessage("Network seems Unavailable! Please try after sometime.")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                    }
                });


        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();


    }
}
