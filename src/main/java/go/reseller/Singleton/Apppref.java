/*
 * Wraps the private USER_PREFS preferences file to store three strings. The constructor opens the
 * file and one editor. Each setter writes its key through that editor with commit(), and each
 * getter re-reads the stored key, returning an empty string until it has been set.
 */
package go.reseller.Singleton;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class Apppref {

    private static final String USER_PREFS = "USER_PREFS";
    private SharedPreferences appSharedPrefs;
    private SharedPreferences.Editor prefsEditor;
    String qrData = "";
    String profData = "";
    String totallevelData = "";


    public Apppref(Context context) {
        this.appSharedPrefs = context.getSharedPreferences(USER_PREFS, Activity.MODE_PRIVATE);
        // Created once and shared by all three setters.
        this.prefsEditor = appSharedPrefs.edit();


        this.qrData = appSharedPrefs.getString("qrData", "");
        this.profData = appSharedPrefs.getString("profData", "");
        this.totallevelData = appSharedPrefs.getString("totallevelData", "");
    }


    public String getQrData() {
        return appSharedPrefs.getString("qrData", "");
    }

    public void setQrData(String qrData) {
        this.qrData = qrData;
        // commit() writes to storage synchronously on the calling thread before it returns.
        prefsEditor.putString("qrData", qrData).commit();
    }

    public String getProfData() {
        return appSharedPrefs.getString("profData", "");
    }

    public void setProfData(String profData) {
        this.profData = profData;
        prefsEditor.putString("profData", profData).commit();
    }


    public String getTotallevelData() {
        return appSharedPrefs.getString("totallevelData", "");
    }

    public void setTotallevelData(String totallevelData) {
        this.totallevelData = totallevelData;
        prefsEditor.putString("totallevelData", totallevelData).commit();
    }

}
