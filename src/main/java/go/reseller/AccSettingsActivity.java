/*
 * Routes each tap on the account menu through the one listener, the activity itself, which tells
 * the views apart by id. The seven menu ids in ITEMS open the activity at the same index in
 * SCREENS. Back acts as the system Back, and logout ends in OTPActivity after the stored login and
 * user are cleared.
 */
package go.reseller;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import go.reseller.models.PrefUtils;

/**
 * The account menu: bank details, margin history, shared products, prebook, policy, help and
 * efficiency, each opening its screen, and logout as the home's drawer does it.
 */
public class AccSettingsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * ITEMS and SCREENS are parallel: index i here is opened as SCREENS[i], so a new entry must go
     * into both arrays at the same position.
     */
    private static final int[] ITEMS = {R.id.tvAccBank, R.id.tvAccMargin, R.id.tvAccShared, R.id.tvAccPrebook,
            R.id.tvAccPolicy, R.id.tvAccHelp, R.id.tvAccEfficiency};
    private static final Class<?>[] SCREENS = {MyAccountActivity.class, MyMarginHistory.class,
            SharedHistoryActivity.class, PrebookActivity.class, PolicyActivity.class, HelpActivity.class,
            EficiencyActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acc_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.title)).setText(R.string.account_title);
        // INVISIBLE rather than GONE, so the hidden step view still takes up its room in the
        // toolbar layout.
        toolbar.findViewById(R.id.step).setVisibility(View.INVISIBLE);
        toolbar.findViewById(R.id.back).setOnClickListener(this);
        // Every menu entry shares this listener, and onClick maps the tapped id back to its
        // screen.
        for (int item : ITEMS) {
            findViewById(item).setOnClickListener(this);
        }
        findViewById(R.id.tvAccLogout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            onBackPressed();
        } else if (v.getId() == R.id.tvAccLogout) {
            logout();
        } else {
            // A linear search of ITEMS. For example, tapping tvAccPrebook matches i = 3 and opens
            // PrebookActivity. Only the back, logout and ITEMS ids are registered, so this branch
            // always finds a match.
            for (int i = 0; i < ITEMS.length; i++) {
                if (ITEMS[i] == v.getId()) {
                    startActivity(new Intent(AccSettingsActivity.this, SCREENS[i]));
                }
            }
        }
    }

    /** As NavigationActivity's logout: asks first when a user is stored, clears it, opens the login. */
    private void logout() {
        // With no stored user there is nothing to confirm, so the login flag and user are cleared
        // at once and the login opens without a dialog.
        if (PrefUtils.getUser(this) == null) {
            PrefUtils.setlogin("", this);
            PrefUtils.clearUser(this);
            openLogin();
            return;
        }
        // Because setCancelable(false) is set, the dialog closes only through Yes or No.
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage("Are you sure you want to Logout this application?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        PrefUtils.setlogin("", AccSettingsActivity.this);
                        PrefUtils.clearUser(AccSettingsActivity.this);
                        // Yes also blanks the stored phone number and wallet amount in the default
                        // preferences, which the no-user path above leaves untouched.
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                                .putString("prefphoneno", "").putFloat("prefwalletamt", 0.00f).apply();
                        openLogin();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .create().show();
    }

    private void openLogin() {
        // CLEAR_TOP with NEW_TASK removes the activities above an existing OTPActivity. The "from"
        // and "EXIT" extras are there for the login screen to read.
        Intent otpLoginIntent = new Intent(AccSettingsActivity.this, OTPActivity.class);
        otpLoginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        otpLoginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        otpLoginIntent.putExtra("from", "logout");
        otpLoginIntent.putExtra("EXIT", true);
        startActivity(otpLoginIntent);
    }
}
