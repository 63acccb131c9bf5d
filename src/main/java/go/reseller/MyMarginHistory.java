/*
 * Lists the margin records of the signed-in reseller, fetched from the server with Retrofit and
 * shown in a ListView. onCreate reads the user id from PrefUtils, binds the views and bottom
 * navigation, and calls getMarginHistory only if a connection was detected; otherwise it shows an
 * alert. A status "1" reply is parsed again with Gson into MarginMainList and bound through
 * MyMarginAdapter. Other replies flip the ViewSwitcher to its empty view. Bottom-bar taps open
 * other screens after a 400 ms delay.
 */
package go.reseller;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import go.reseller.Interface.RetrofitInterface;
import go.reseller.NetworkChecking.ConnectionDetector;
import go.reseller.adapter.MyMarginAdapter;
import go.reseller.models.MarginMainList;
import go.reseller.models.PrefUtils;
import go.reseller.models.User;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class MyMarginHistory extends AppCompatActivity {
    Toolbar toolbar;
    ImageView back;

    /**
     * Holds the last parsed reply; it is replaced on each successful status "1" response.
     */
    MarginMainList marginList;
    ListView listview;
    /**
     * status is written by the getMargin callback; user_ID comes from the first stored user entry.
     */
    String status, user_ID,pric;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    ViewSwitcher viewSwitcherCart;

    LinearLayout linearLayoutEmptyCart;


    private Toolbar toolbarBottom;
    private LinearLayout homeBottom, viewallBottom, logoutBottom,sellerBottom,historyBottom;
    private ImageView usericon, viewallicon, homeicon,helpicon,historyicon;

    ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_margin_history);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView title = (TextView)toolbar.findViewById(R.id.title);
        title.setText("Margin HISTORY");
        TextView step = (TextView)toolbar.findViewById(R.id.step);
        step.setVisibility(View.INVISIBLE);

        // With no stored user only a Toast is shown; onCreate carries on and user_ID keeps its
        // null default.
        User users = PrefUtils.getUser(MyMarginHistory.this);
        if (PrefUtils.getUser(MyMarginHistory.this) == null) {
            Toast.makeText(getApplicationContext(), "Please Login for Margin History" , Toast.LENGTH_SHORT).show();
        } else {
            // Requires the stored user list to have at least one entry, since get(0) is read
            // without a size check.
            user_ID = users.getUser().get(0).getUser_id();
        }
        // Must come before the connectivity check, because UIReferences creates cd and sets
        // isInternetPresent; before that the flag is still false.
        UIReferences();
        UIEventListeners();


        if (isInternetPresent) {
            getMarginHistory();
        } else {
            cd.showAlertDialog(MyMarginHistory.this, "Internet Connection",
                    "You don't have internet connection.", true);
        }


    }

    private void UIReferences() {

        // The dialog cannot be cancelled by the user, so it stays up until the request callback
        // dismisses it.
        loading=new ProgressDialog(this,R.style.MyTheme);
        loading.setCancelable(false);
        listview = (ListView) findViewById(R.id.lvMargin);
        back = toolbar.findViewById(R.id.back);
        cd = new ConnectionDetector(MyMarginHistory.this);
        isInternetPresent = cd.isConnectingToInternet();

        viewSwitcherCart = (ViewSwitcher) findViewById(R.id.viewSwitcherCartMargin);
        linearLayoutEmptyCart = (LinearLayout) findViewById(R.id.linearLayoutEmptyMargin);

        toolbarBottom = findViewById(R.id.toolbarBottom);
        homeBottom = (LinearLayout) toolbarBottom.findViewById(R.id.nav_collections);
        viewallBottom = (LinearLayout) toolbarBottom.findViewById(R.id.nav_view_all);
        historyBottom = (LinearLayout) toolbarBottom.findViewById(R.id.nav_history);
        logoutBottom = (LinearLayout) toolbarBottom.findViewById(R.id.nav_logout);
        sellerBottom = (LinearLayout) toolbarBottom.findViewById(R.id.nav_Seller);
        homeicon = (ImageView) toolbarBottom.findViewById(R.id.homeicon);
        viewallicon = (ImageView) toolbarBottom.findViewById(R.id.viewallicon);
        historyicon = (ImageView) toolbarBottom.findViewById(R.id.historyicon);
        usericon = (ImageView) toolbarBottom.findViewById(R.id.usericon);

        // Tints the history icon in the accent color to mark this tab as the current one.
        historyicon.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent));



    }

    private void UIEventListeners() {

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });

        homeBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 400 ms delay runs on a Handler created on the main thread, so navigation
                // happens on the UI thread after the tap.
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent i2 = new Intent(MyMarginHistory.this, NavigationActivity.class);
                        // Home and seller both start with CLEAR_TOP and NEW_TASK, but only home
                        // calls finish(); view-all and settings start without flags and leave this
                        // screen below them.
                        i2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i2);
                        overridePendingTransition(0, 0);
                        finish();
                    }
                }, 400);

            }
        });

        viewallBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent i2 = new Intent(MyMarginHistory.this, ViewAllProdActivity.class);
                        startActivity(i2);
                        overridePendingTransition(0, 0);
                    }
                }, 400);

            }
        });

        logoutBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent i2 = new Intent(MyMarginHistory.this, AccSettingsActivity.class);
                        startActivity(i2);
                        overridePendingTransition(0, 0);
                    }
                }, 400);

            }
        });
        sellerBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent i2 = new Intent(MyMarginHistory.this, SellerActivity.class);
                        i2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i2);
                        overridePendingTransition(0, 0);
                    }
                }, 400);

            }
        });

    }

    @Override
    public void onBackPressed() {
        // Unlike the account screen, finish() removes this activity after NavigationActivity
        // starts with "id" "0".
        Intent homeIntent = new Intent(MyMarginHistory.this, NavigationActivity.class);
        homeIntent.putExtra("id", "0");
        startActivity(homeIntent);

        finish();
    }



    /**
     * Builds a Retrofit adapter, shows the progress dialog and requests the margins; the callback
     * closes the dialog and fills either the list or the empty view.
     */
    private void getMarginHistory() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(go.reseller.Singleton.Constants.MAIN_URL)
                .build();
        try{
            // Any exception from show() is ignored, so the request still goes out even if the
            // dialog cannot appear.
            loading.show();
        }catch (Exception e) {

        }
        RetrofitInterface restInterface = restAdapter.create(RetrofitInterface.class);

        Log.d("status&&&", "stat1" + restInterface);

        // The argument order here is user id then "go", the reverse of the account calls.
        restInterface.getMargin(user_ID, "go", new Callback<Response>() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void success(Response response, Response response2) {
               // The body is decoded once for the log and again for parsing, both times with the
               // default charset.
               Log.e("status", new String(((TypedByteArray) response.getBody()).getBytes()));
                String json = new String(((TypedByteArray) response.getBody()).getBytes());

                try {

                    JSONObject jsonObject = new JSONObject(json);
                    status = jsonObject.getString("status");

                        Log.e("Response", "" + status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Dismissed before the view is updated, for every status.
                loading.dismiss();

                // A status other than "1", a null parse result or a missing margin list all lead
                // to the empty view.
                if ("1".equals(status)) {
                    // The first JSONObject pass only reads status; Gson maps the whole body into
                    // MarginMainList for the list.
                    Gson gson = new GsonBuilder().create();
                    marginList = gson.fromJson(json, MarginMainList.class);
                    if (marginList != null) {
                        if (marginList.getMargins() != null) {

                            // A new adapter is created and set on each successful response.
                            MyMarginAdapter adapter = new MyMarginAdapter(MyMarginHistory.this, marginList.getMargins());
                            listview.setAdapter(adapter);
                        } else {
                            // Switch from the list to the empty view
                            if (viewSwitcherCart.getCurrentView() == listview) {
                                viewSwitcherCart.showNext();
                            }

                        }

                    } else {
                        // The current-view check matters because showNext wraps around to the
                        // first child, so calling it on an already shown empty view would flip
                        // back to the list.
                        if (viewSwitcherCart.getCurrentView() == listview) {
                            viewSwitcherCart.showNext();
                        }
                    }
                } else {
                    if (viewSwitcherCart.getCurrentView() == listview) {
                        viewSwitcherCart.showNext();
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the spinner closes and the user is told. The switcher is not moved, so
                // the list stays in place.
                Log.d("error", error.toString());
                loading.dismiss();
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }



}
