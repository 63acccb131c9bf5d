/*
 * Shows the help screen under a toolbar titled "Help" and wires a bottom navigation bar to other
 * screens. onCreate sets the toolbar, looks up views in UIReferences, attaches click handlers in
 * UIEventListeners, then warns with a dialog when no internet connection is detected. Back, from
 * the system or the toolbar arrow, returns to NavigationActivity and closes this screen; most
 * bottom-bar items open their screen after a 400 ms delay.
 */
package go.reseller;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import go.reseller.NetworkChecking.ConnectionDetector;

public class HelpActivity extends AppCompatActivity {

    private SharedPreferences mPref;

    Toolbar toolbar;
    ImageView back;

    ConnectionDetector cd;
    /**
     * Result of the check made once in onCreate; it is not refreshed later.
     */
    Boolean isInternetPresent = false;
    String status;

    //...bottom panel...
    private Toolbar toolbarBottom;
    private LinearLayout homeBottom, viewallBottom, logoutBottom, sellerBottom, historyBottom;
    private ImageView homeicon, viewallicon, usericon, helpicon, historyicon;

    ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar must be set before UIReferences, which looks up the back arrow inside it.
        setSupportActionBar(toolbar);

        TextView text = (TextView) toolbar.findViewById(R.id.title);
        text.setText("Help");

        TextView step = (TextView) toolbar.findViewById(R.id.step);
        // INVISIBLE hides the step label but keeps its space in the toolbar layout.
        step.setVisibility(View.INVISIBLE);

        UIReferences();//1. UIReferences
        // Listeners are attached after the references, since each one calls setOnClickListener on
        // a field that UIReferences filled.
        UIEventListeners();//2. UIEventListeners

        //Check Internet Availability
        cd = new ConnectionDetector(this);
        // Checked once per creation; the dialog appears if the device is offline at that moment,
        // and the screen still loads either way.
        isInternetPresent = cd.isConnectingToInternet();

        if (!isInternetPresent) {
            cd.showAlertDialog(HelpActivity.this, "Internet Connection", "You don't have internet connection.", true);
        }


    }

    //1. UIReferences
    private void UIReferences() {
        mPref = PreferenceManager.getDefaultSharedPreferences(this);

        back = (ImageView) toolbar.findViewById(R.id.back);

        //..bottom panel
        toolbarBottom = (Toolbar) findViewById(R.id.toolbarBottom);
        // Every bottom-bar item is looked up inside toolbarBottom, so its id must exist within
        // that toolbar.
        homeBottom = (LinearLayout) toolbarBottom.findViewById(R.id.nav_collections);
        viewallBottom = (LinearLayout) toolbarBottom.findViewById(R.id.nav_view_all);
        historyBottom = (LinearLayout) toolbarBottom.findViewById(R.id.nav_history);
        logoutBottom = (LinearLayout) toolbarBottom.findViewById(R.id.nav_logout);
        sellerBottom = (LinearLayout) toolbarBottom.findViewById(R.id.nav_Seller);

        homeicon = (ImageView) toolbarBottom.findViewById(R.id.homeicon);
        viewallicon = (ImageView) toolbarBottom.findViewById(R.id.viewallicon);
        historyicon = (ImageView) toolbarBottom.findViewById(R.id.historyicon);
        usericon = (ImageView) toolbarBottom.findViewById(R.id.usericon);


    }

    @Override
    public void onBackPressed() {
        // Passes "0" as the id extra to NavigationActivity; finish removes this screen so back
        // from there does not return here.
        Intent nav = new Intent(HelpActivity.this, NavigationActivity.class);
        nav.putExtra("id", "0");
        startActivity(nav);
        finish();
    }

    //2. UIEventListeners
    private void UIEventListeners() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow reuses the system back path.
                onBackPressed();
            }
        });

        homeBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The 400 ms delay is posted on this thread's Handler before leaving; the
                // view-all, account and history items use the same delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(HelpActivity.this, NavigationActivity.class);
                        // CLEAR_TOP with NEW_TASK brings an existing NavigationActivity to the
                        // front and closes any activities above it, and finish also closes this
                        // screen.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        finish();
                    }
                }, 400);

            }
        });

        viewallBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike home, this item does not finish, so back from the new screen
                        // returns to help.
                        Intent i = new Intent(HelpActivity.this, ViewAllProdActivity.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                    }
                }, 400);
            }
        });

        logoutBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The logout item opens AccSettingsActivity and, like view all, keeps this
                        // screen on the stack.
                        Intent i = new Intent(HelpActivity.this, AccSettingsActivity.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                    }
                }, 400);

            }
        });

        sellerBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens at once, with no delay or transition override, using the application
                // context.
                Intent i = new Intent(getApplicationContext(), SellerActivity.class);
                startActivity(i);

            }
        });

        historyBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(HelpActivity.this, HistoryActivity.class);
                        // History clears activities above an existing HistoryActivity but does not
                        // call finish on this screen itself.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                    }
                }, 400);

            }
        });


    }
}
