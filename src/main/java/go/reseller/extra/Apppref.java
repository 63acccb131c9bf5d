/*
 * Persists three strings (qrData, profData, totallevelData) in a private SharedPreferences file
 * named USER_PREFS. The constructor opens the file, keeps one Editor for all writes and caches
 * each stored value in a field. Each setter updates its field and writes through that Editor. Each
 * getter reads the stored preference again instead of the cached field, and returns "" when the
 * key was never written.
 */
package go.reseller.extra;

import android.content.Context;
import android.content.SharedPreferences;

public class Apppref {
    private static final String USER_PREFS = "USER_PREFS";
    String qrData = "";
    String profData = "";
    String totallevelData = "";
    private SharedPreferences appSharedPrefs;
    private SharedPreferences.Editor prefsEditor;

    public Apppref(Context context) {
        this.appSharedPrefs = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        // Every setter reuses this one Editor. commit() writes synchronously, so each setter
        // blocks the calling thread until the value is saved.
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
        prefsEditor.putString("qrData", qrData).commit();
    }

    public String getProfData() {
        return appSharedPrefs.getString("profData", "");
    }

    public void setProfData(String text) {
        this.profData = text;
        prefsEditor.putString("profData", text).commit();
    }

    public String getTotallevelData() {
        return appSharedPrefs.getString("totallevelData", "");
    }

    public void setTotallevelData(String text) {
        this.totallevelData = text;
        prefsEditor.putString("totallevelData", text).commit();
    }
}
