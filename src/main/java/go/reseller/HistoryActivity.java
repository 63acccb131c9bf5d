/*
 * With a stored user, loads that user's orders into the one ListView; without one, it switches the
 * ViewSwitcher to the message view. The list serves two levels. showOrders installs the order
 * adapter and a click listener that fetches an order's items. getItems swaps in the item adapter
 * and removes that listener. showingItems records the level shown, and hisory_order keeps the
 * loaded orders, so going back a level needs no new request.
 */
package go.reseller;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.gson.GsonBuilder;

import go.reseller.Interface.RetrofitInterface;
import go.reseller.adapter.CustomListViewHistoryAdapter;
import go.reseller.adapter.HistoryDetailList;
import go.reseller.models.HistoryDetail;
import go.reseller.models.Hisory_Order;
import go.reseller.models.PrefUtils;
import go.reseller.models.User;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * The stored user's orders (oh.php). Tapping an order shows its items (ohd.php) in the same list,
 * where Pay opens the payment options for that order; Back returns to the orders, then home.
 */
public class HistoryActivity extends AppCompatActivity implements View.OnClickListener {
    ListView listview;
    ViewSwitcher viewSwitcher;
    ProgressDialog loading;
    RetrofitInterface restInterface;
    /**
     * The parsed orders. showOrders reads them, and they are set before any item list can be
     * shown.
     */
    Hisory_Order hisory_order;
    /**
     * True while an order's items fill the list. Back then restores the orders instead of leaving
     * the screen.
     */
    boolean showingItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.title)).setText(R.string.orders_title);
        toolbar.findViewById(R.id.step).setVisibility(View.INVISIBLE);
        toolbar.findViewById(R.id.back).setOnClickListener(this);
        listview = findViewById(R.id.lvHistory);
        viewSwitcher = findViewById(R.id.viewSwitcherHistory);
        loading = new ProgressDialog(this, R.style.MyTheme);
        loading.setCancelable(false);

        Toolbar toolbarBottom = findViewById(R.id.toolbarBottom);
        // The bottom tabs share this activity's onClick, which maps each id to a screen.
        int[] tabs = {R.id.nav_collections, R.id.nav_view_all, R.id.nav_logout, R.id.nav_Seller};
        for (int tab : tabs) {
            toolbarBottom.findViewById(tab).setOnClickListener(this);
        }
        // Tints the history icon to mark this tab as the current one.
        ((ImageView) toolbarBottom.findViewById(R.id.historyicon)).setColorFilter(ContextCompat.getColor(this, R.color.colorAccent));

        restInterface = new RestAdapter.Builder().setEndpoint(go.reseller.Singleton.Constants.MAIN_URL).build()
                .create(RetrofitInterface.class);
        User user = PrefUtils.getUser(this);
        // A user whose user list is null or empty also counts as logged out. Otherwise the first
        // entry's id is used.
        if (user == null || user.getUser() == null || user.getUser().isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.orders_login, Toast.LENGTH_SHORT).show();
            ((TextView) findViewById(R.id.tvHistoryEmpty)).setText(R.string.orders_login);
            // The list is the first child, so showNext swaps to the message view.
            viewSwitcher.showNext();
        } else {
            getOrders(user.getUser().get(0).getUser_id());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
            return;
        }
        Class<?> next;
        if (id == R.id.nav_collections) {
            next = NavigationActivity.class;
        } else if (id == R.id.nav_view_all) {
            next = ViewAllProdActivity.class;
        } else if (id == R.id.nav_logout) {
            next = AccSettingsActivity.class;
        } else {
            // Only nav_Seller reaches this branch among the registered ids other than back, so it
            // opens SellerActivity.
            next = SellerActivity.class;
        }
        Intent i = new Intent(HistoryActivity.this, next);
        // The home and seller screens open with CLEAR_TOP and NEW_TASK, dropping activities above
        // an existing copy. The view-all and account screens stack on top of this one.
        if (next != ViewAllProdActivity.class && next != AccSettingsActivity.class) {
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(i);
        // Passing zero for both animations makes the tab switch immediate.
        overridePendingTransition(0, 0);
        // Only going home finishes this screen.
        if (next == NavigationActivity.class) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (showingItems) {
            showOrders();
            return;
        }
        // From the order level, Back always opens the home screen and finishes, whatever screen
        // opened this one.
        Intent intent = new Intent(HistoryActivity.this, NavigationActivity.class);
        intent.putExtra("id", "0");
        startActivity(intent);
        finish();
    }

    private void showOrders() {
        showingItems = false;
        // Rebuilt from the kept hisory_order, so returning from the items needs no network call.
        listview.setAdapter(new CustomListViewHistoryAdapter(this, hisory_order.getInvoice()));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same invoice list the adapter was built on.
                getItems(hisory_order.getInvoice().get(position).getInvoice_id());
            }
        });
    }

    private void showEmpty() {
        // Switches only while the list is showing, because ViewSwitcher's showNext wraps round and
        // would flip back to the list.
        if (viewSwitcher.getCurrentView() == listview) {
            viewSwitcher.showNext();
        }
    }

    /** The body as text and its "status", or null status when it isn't JSON. */
    private static String[] read(Response response) {
        String json = new String(((TypedByteArray) response.getBody()).getBytes());
        try {
            return new String[]{json, new JSONObject(json).getString("status")};
        } catch (JSONException e) {
            return new String[]{json, null};
        }
    }

    private void getOrders(String userId) {
        try {
            // Any exception from show is swallowed, so the request is still sent.
            loading.show();
        } catch (Exception e) {
        }
        restInterface.Get_history(userId, "go", new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                loading.dismiss();
                String[] r = read(response);
                // On any other status, or a body that isn't JSON, hisory_order stays unset and the
                // empty view is shown.
                if ("1".equals(r[1])) {
                    hisory_order = new GsonBuilder().create().fromJson(r[0], Hisory_Order.class);
                }
                if (hisory_order != null && hisory_order.getInvoice() != null) {
                    showOrders();
                } else {
                    showEmpty();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("error", error.toString());
                // A failed request only logs and dismisses the dialog, leaving the screen as it
                // was.
                loading.dismiss();
            }
        });
    }

    private void getItems(String invoiceId) {
        try {
            loading.show();
        } catch (Exception e) {
        }
        restInterface.Get_orderhistory(invoiceId, "go", new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                loading.dismiss();
                String[] r = read(response);
                // The items are not kept, since Back rebuilds the order list from hisory_order.
                HistoryDetail detail = "1".equals(r[1]) ? new GsonBuilder().create().fromJson(r[0], HistoryDetail.class) : null;
                if (detail != null && detail.getProduct() != null) {
                    showingItems = true;
                    // Removing the listener stops taps on item rows from being read as order
                    // positions, which no longer match the invoice list.
                    listview.setOnItemClickListener(null);
                    listview.setAdapter(new HistoryDetailList(HistoryActivity.this, detail.getProduct()));
                } else {
                    // On any other status, or items that are missing, the order list stays in
                    // place.
                    Toast.makeText(getApplicationContext(), "No items found for this order", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("error", error.toString());
                loading.dismiss();
            }
        });
    }
}
