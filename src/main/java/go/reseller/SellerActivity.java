/*
 * Shows a searchable list of sellers fetched once from the server. onCreate sets the toolbar
 * title, binds the views, attaches the listeners and then calls getData. getData shows a progress
 * dialog and sends the sellerList request through a Retrofit RestAdapter. When the reply's JSON
 * status is "1", Gson parses the body into SellerData1 and its sellers go to a new SellerAdapter
 * on the RecyclerView. The SearchView filters through that same adapter, and the bottom toolbar
 * items open other screens after a short delay.
 */
package go.reseller;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import go.reseller.Interface.RetrofitInterface;
import go.reseller.adapter.SellerAdapter;
import go.reseller.models.SellerData1;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class SellerActivity extends AppCompatActivity {

    private Toolbar toolbar,toolbarBottom;
    private TextView mTextViewTitle;
    private ImageView back;
    private LinearLayout homeBottom,viewallBottom,historyBottom,logoutBottom,sellerBottom;
    RecyclerView rvSellers;
    SwipeRefreshLayout swSellers;
    private SearchView actSearch;
    /**
     * Holds the parsed reply; it is only written in getData's success branch.
     */
    private SellerData1 sellerData1;
    private SellerAdapter adapterSeller;
    /**
     * status starts null and is only written when the reply parses as JSON with a "status" key,
     * which the success check depends on.
     */
    private String status,message;
    /**
     * Created in getData and dismissed in both the success and the failure callback.
     */
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set before any findViewById, the views must be
        // bound before listeners are attached to them, and the request is sent last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title view sits inside the toolbar's layout, so it is looked up on the toolbar
        // rather than on the activity.
        mTextViewTitle = toolbar.findViewById(R.id.textViewTitle);
        mTextViewTitle.setText("Sellers");
        setSupportActionBar(toolbar);
        UIReferences();
        UIListeners();
        getData();
    }
    /**
     * Binds the view fields that UIListeners uses, so it must run first.
     */
    private void UIReferences() {
        rvSellers = findViewById(R.id.rvSellers);
        actSearch = findViewById(R.id.actSearch);
        toolbarBottom = findViewById(R.id.toolbarBottom);
        // The bottom items are found inside toolbarBottom, so toolbarBottom has to be assigned on
        // the line above first.
        homeBottom= toolbarBottom.findViewById(R.id.nav_collections);
        viewallBottom = toolbarBottom.findViewById(R.id.nav_view_all);
        historyBottom = toolbarBottom.findViewById(R.id.nav_history);
        logoutBottom = toolbarBottom.findViewById(R.id.nav_logout);
        back = toolbar.findViewById(R.id.back);
        sellerBottom = toolbarBottom.findViewById(R.id.nav_Seller);
    }
    private void UIListeners() {
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Takes the searchable configuration registered for this activity's own component.
        actSearch.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Removes the width cap so the SearchView can stretch across the available space.
        actSearch.setMaxWidth(Integer.MAX_VALUE);
        actSearch.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // adapterSeller is assigned only in getData's success callback when status is "1", so
        // filtering always works on the list from that response, and does nothing before it.
        actSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (adapterSeller != null) {
                    adapterSeller.getFilter().filter(query);
                }
                // Returning false lets the SearchView also carry out its default submit action.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                if (adapterSeller != null) {
                    adapterSeller.getFilter().filter(newText);
                }
                return false;
            }
        });
        homeBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Handler is created on the main thread, so the navigation runs there 400 ms
                // after the tap.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(SellerActivity.this, NavigationActivity.class);
                        // CLEAR_TOP brings an existing NavigationActivity to the front and removes
                        // the activities above it, and finish() then closes this screen as well.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        // Passing 0 for both animations switches off the transition animation.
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
                        // This screen is not finished, so pressing back in the product list
                        // returns here.
                        Intent i = new Intent(SellerActivity.this, ViewAllProdActivity.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                    }
                }, 400);
            }
        });

        historyBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // History is opened with CLEAR_TOP, but this activity is not finished
                        // afterwards.
                        Intent i = new Intent(SellerActivity.this, HistoryActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                    }
                }, 400);
            }
        });

        logoutBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens NavigationActivity with the extra "id" set to "0" and then closes this
                // screen.
                Intent intent = new Intent(SellerActivity.this,NavigationActivity.class);
                intent.putExtra("id", "0");
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });
    }

    private void getData() {
        // Each call builds a new RestAdapter against Constants.MAIN_URL.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(go.reseller.Singleton.Constants.MAIN_URL)
                .build();
        // If building or showing the dialog throws, the exception is swallowed and the request is
        // still sent.
        try {
            loading = new ProgressDialog(SellerActivity.this);
            loading.setMessage("Loading Products ....");
            loading.show();
            loading.setCancelable(false);

        } catch (Exception e) {

        }
        RetrofitInterface api = restAdapter.create(RetrofitInterface.class);
        // Requests the seller list with the argument "start"; on Android, Retrofit 1 delivers both
        // callbacks on the main thread, so they can touch views directly.
        api.sellerList("start", new Callback<Response>() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void success(Response response, Response response2) {

                Log.e("status", (new String(((TypedByteArray) response.getBody()).getBytes())));
                // The raw body is read as a TypedByteArray and decoded with the platform default
                // charset.
                String json = new String(((TypedByteArray) response.getBody()).getBytes());
                Log.e("result", json);
                JSONObject jObj = null;

                try {
                    jObj = new JSONObject(json);
                    // getString throws if "status" is missing; the exception is caught, so status
                    // keeps its earlier value.
                    status = jObj.getString("status");
                    Log.e("Response", "" + status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Example: a body {"status":"1",...} fills the list, while "0", an empty body or
                // malformed JSON shows the toast instead.
                if (!json.equalsIgnoreCase("") && status != null && status.equals("1")) {
                    Gson gson = new GsonBuilder().create();
                    // Gson maps the whole reply onto SellerData1, and only its getSellers() list
                    // reaches the adapter.
                    sellerData1= gson.fromJson(json, SellerData1.class);
                    // From this point the search listeners stop skipping, because adapterSeller is
                    // no longer null.
                    adapterSeller = new SellerAdapter(SellerActivity.this, sellerData1.getSellers());
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(SellerActivity.this);
                    mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    rvSellers.setLayoutManager(mLayoutManager);
                    rvSellers.setAdapter(adapterSeller);
                    rvSellers.setFocusable(false);
                } else {
                    Toast.makeText(SellerActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                }
                // The dialog is dismissed on both branches of the status check.
                loading.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                // On a network or HTTP failure the list is left unset, so searching has nothing to
                // filter.
                Log.d("error", error.toString());
                loading.dismiss();
            }
        });
    }
}
