/*
 * Shows a grid of the products the stored user has shared, fetched once when the screen opens.
 * Without a stored user that has at least one entry, it shows a toast and flips the view switcher
 * to its second view without making any request. An answer with status "1" fills the grid; any
 * other outcome moves the switcher off the grid. Tapping a product saves its unique code in
 * preferences and closes the screen, and the screen it returns to reads that code.
 */
package go.reseller;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.GsonBuilder;

import go.reseller.Interface.RetrofitInterface;
import go.reseller.adapter.CustomGridViewSharedAdapter;
import go.reseller.models.PrefUtils;
import go.reseller.models.Product_Data;
import go.reseller.models.User;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * The products the stored user has shared (view_shared_product_catalog.php). Picking one stores
 * its unique product id and returns to SharedHistoryActivity, which shows that product's shares.
 */
public class SharedViewHistoryActivity extends AppCompatActivity {
    GridView gridView;
    ViewSwitcher viewSwitcher;
    /**
     * Set only by an answer with status "1". The item click reads products from the same list that
     * the adapter was given.
     */
    Product_Data products;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_view_history);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.title)).setText(R.string.shared_title);
        // INVISIBLE hides the step indicator but keeps its space in the toolbar.
        toolbar.findViewById(R.id.step).setVisibility(View.INVISIBLE);
        toolbar.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        gridView = findViewById(R.id.gvShared);
        viewSwitcher = findViewById(R.id.viewSwitcherShared);

        User user = PrefUtils.getUser(this);
        // The request needs the id of the first user entry, so a missing user, a missing list or
        // an empty list stops here.
        if (user == null || user.getUser() == null || user.getUser().isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.shared_empty, Toast.LENGTH_SHORT).show();
            // showNext moves to the switcher's second child, which is the empty state.
            viewSwitcher.showNext();
            return;
        }
        // A separate Retrofit adapter is built for this screen, pointed at MAIN_URL.
        RetrofitInterface ri = new RestAdapter.Builder().setEndpoint(go.reseller.Singleton.Constants.MAIN_URL)
                .build().create(RetrofitInterface.class);
        ri.fetchSharedProductCatalogView("go", user.getUser().get(0).getUser_id(), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                String json = new String(((TypedByteArray) result.getBody()).getBytes());
                try {
                    if ("1".equals(new JSONObject(json).getString("status"))) {
                        products = new GsonBuilder().create().fromJson(json, Product_Data.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (products != null && products.getProduct() != null) {
                    gridView.setAdapter(new CustomGridViewSharedAdapter(SharedViewHistoryActivity.this, products.getProduct(), 1));
                } else if (viewSwitcher.getCurrentView() == gridView) {
                    viewSwitcher.showNext();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("error", error.toString());
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes the same list the adapter shows, so the saved code
                // belongs to the tapped tile.
                PrefUtils.setUniquePro_ID(products.getProduct().get(position).getProductUCode(), SharedViewHistoryActivity.this);
                finish();
            }
        });
    }
}
