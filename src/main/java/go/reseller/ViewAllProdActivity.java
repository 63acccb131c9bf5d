/*
 * Shows every product as cards and provides static helpers shared by the other browse screens: a
 * Retrofit interface builder, a parser for product-list answers, and setup for the top and bottom
 * bars. The screen requests the full list with category "0", hides its progress dialog on either
 * outcome, and shows cards only when the parser returns data. The bottom bar maps each tab to a
 * screen and does nothing when the tab is the current screen.
 */
package go.reseller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import go.reseller.Interface.RetrofitInterface;
import go.reseller.Singleton.Constants;
import go.reseller.adapter.SellerProductsAdapter;
import go.reseller.models.PrefUtils;
import go.reseller.models.Product_Data;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * All products (product.php with category "0") in SellerProductsAdapter cards, under the shared
 * top bar and over the bottom bar. A card's WhatsApp button shares that product's variants
 * through getProductVarient.
 */
public class ViewAllProdActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private ProgressDialog loading;
    private ViewAllByCategoryActivity.VariantShare variantShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_prod);
        toolbar(this, getString(R.string.browse_view_all));
        bottomBar(this);
        variantShare = new ViewAllByCategoryActivity.VariantShare(this);
        recyclerView = findViewById(R.id.recyclerViewAll);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loading = new ProgressDialog(this, R.style.MyTheme);
        loading.setCancelable(false);
        loading.show();
        api().Get_prolist("0", "go", new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                loading.dismiss();
                Product_Data data = products(ViewAllProdActivity.this, response);
                if (data != null) {
                    recyclerView.setAdapter(new SellerProductsAdapter(ViewAllProdActivity.this, data.getProduct(), 1));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("error", error.toString());
                loading.dismiss();
            }
        });
    }

    /**
     * Called by a card's WhatsApp button: shares the product's variants to WhatsApp, mode 4 of
     * ViewAllByCategoryActivity.getProductVarient.
     */
    public void getProductVarient(String ucode, int position) {
        // Mode 4 saves the variant images and sends them to WhatsApp.
        variantShare.share(ucode, 4);
    }

    static RetrofitInterface api() {
        // Builds a new RestAdapter on every call, so callers share no client state.
        return new RestAdapter.Builder().setEndpoint(Constants.MAIN_URL).build().create(RetrofitInterface.class);
    }

    /**
     * The Product_Data of a product list answer, or null after showing the answer's message when
     * its status is not "1".
     */
    static Product_Data products(Activity activity, Response response) {
        // The body is read whole as bytes and decoded with the platform default charset.
        String json = new String(((TypedByteArray) response.getBody()).getBytes());
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getString turns a numeric status into text, so both 1 and "1" pass this check.
            if (jsonObject.getString("status").equals("1")) {
                Gson gson = new GsonBuilder().create();
                return gson.fromJson(json, Product_Data.class);
            }
            // For any other status, the server's message is shown, or a fallback when the answer
            // has none, and null is returned.
            Toast.makeText(activity, jsonObject.optString("message", "Something went wrong"), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            // A body that is not JSON, or one without a status, ends here and also returns null.
            e.printStackTrace();
            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    /** The shared top bar (layout_toolbar) with this title and a back button. */
    static void toolbar(final Activity activity, String title) {
        ((TextView) activity.findViewById(R.id.title)).setText(title);
        // GONE removes the step indicator together with its space.
        activity.findViewById(R.id.step).setVisibility(View.GONE);
        activity.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts like the hardware Back key, so screens that override onBackPressed, such as
                // the search screen, behave the same from this button.
                activity.onBackPressed();
            }
        });
    }

    /**
     * The shared bottom bar (layout_toolbar_bottom), with the home screen's tabs: home, view all,
     * sellers, search, orders, and the account (the login screen when no user is stored).
     */
    static void bottomBar(final Activity activity) {
        View.OnClickListener tab = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Class<?> screen;
                int id = v.getId();
                if (id == R.id.nav_collections) {
                    screen = NavigationActivity.class;
                } else if (id == R.id.nav_view_all) {
                    screen = ViewAllProdActivity.class;
                } else if (id == R.id.nav_Seller) {
                    screen = SellerActivity.class;
                } else if (id == R.id.nav_search) {
                    screen = SearchProdActivity.class;
                } else if (id == R.id.nav_history) {
                    screen = HistoryActivity.class;
                } else {
                    // Any id not matched above falls to the account tab. It opens the login screen
                    // when no user is stored, and account settings otherwise.
                    screen = PrefUtils.getUser(activity) == null ? OTPActivity.class : AccSettingsActivity.class;
                }
                // Comparing classes keeps a tab from restarting the screen already on view.
                if (screen == activity.getClass()) {
                    return;
                }
                Intent i = new Intent(activity, screen);
                if (screen == OTPActivity.class) {
                    // Extras sent only to the login screen.
                    i.putExtra("from", "logout");
                    i.putExtra("EXIT", true);
                }
                // CLEAR_TOP brings back an existing instance of the target and removes the screens
                // above it.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(i);
                // Zero animations make the switch look like a tab change rather than a new screen.
                activity.overridePendingTransition(0, 0);
            }
        };
        // One listener serves all six tabs; the id of the tapped view picks the screen.
        for (int id : new int[]{R.id.nav_collections, R.id.nav_view_all, R.id.nav_Seller, R.id.nav_search, R.id.nav_history, R.id.nav_logout}) {
            activity.findViewById(id).setOnClickListener(tab);
        }
    }
}
