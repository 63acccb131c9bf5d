/*
 * Opens from a link whose query string carries key, category, referrer and subdomain values, shows
 * the referrer as the store name and loads that subdomain's product list into a vertical list.
 * onCreate sets the layout, looks up the two views it uses, then reads the link and starts the
 * request. The request's callback either fills the list or shows a short notice, and then closes
 * the progress dialog that getData opened.
 */
package go.reseller;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import go.reseller.Interface.RetrofitInterface;
import go.reseller.adapter.DeepLinkAdapter;
import go.reseller.adapter.SellerProductsAdapter;
import go.reseller.models.Product_Data;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class DeepLinkActivity extends AppCompatActivity {

    /**
     * Query parameters copied from the link in uiListeners; each stays null when the link lacks
     * that parameter.
     */
    private String strReferrer = null;
    private String strKey = null;
    private String strCategory = null;
    private String strSubDomain = null;

    private ProgressDialog loading;
    private TextView tvStoreName;

    //...widgets
    private RelativeLayout mRelativeLayoutSlider;

    private TabLayout testIndicator;
    private ViewPager vpTest;
    private NestedScrollView nsTest;

    private GridView expandable_listview;

    private ArrayList<String> sliderlist;

    /**
     * Set from the latest response; status decides whether the list is shown and keeps its earlier
     * value when the response cannot be parsed.
     */
    private String status, messsage, total;

    private SellerProductsAdapter adapterSeller;
    private DeepLinkAdapter adapterViewAndroid;

    /**
     * The whole response parsed by Gson; its product list backs adapterSeller.
     */
    private Product_Data product_data;
    private RecyclerView rvTest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before uiRef looks up views, and uiRef must run before
        // uiListeners, which writes to tvStoreName and starts the request whose callback fills
        // rvTest.
        setContentView(R.layout.activity_deep_link);

        //create ref of ui
        uiRef();

        //ui listeners
        uiListeners();

        //check values
        Log.v("Response", strKey + "\n" + strCategory + "\n" + strReferrer + "\n" + strSubDomain);

    }

    private void uiRef() {

        rvTest = (RecyclerView) findViewById(R.id.rvTest);
        tvStoreName = (TextView) findViewById(R.id.tvNameTest);

    }

    private void uiListeners() {

        // The link arrives as the intent's data Uri; getQueryParameter returns null for a missing
        // key, so a link without subdomain sends a null domain to the request.
        Uri data = getIntent().getData();
        strKey = data.getQueryParameter("key");
        strCategory = data.getQueryParameter("category");
        strReferrer = data.getQueryParameter("referrer");
        strSubDomain = data.getQueryParameter("subdomain");
        tvStoreName.setText(strReferrer);
        getData(strSubDomain);

    }

    private void getData(String DomainName) {

        // A new adapter and API proxy are built on every call, pointed at the shared MAIN_URL
        // endpoint.
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(go.reseller.Singleton.Constants.MAIN_URL).build();

        try{

            loading = new ProgressDialog(this);
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            // Set after show, it still stops the back button from closing the dialog while the
            // request runs.
            loading.setCancelable(false);

        }   catch (Exception e) {
            // the progress dialog is optional; loading continues without it
        }

        RetrofitInterface api = restAdapter.create(RetrofitInterface.class);

        // Asks for page "0" of the given domain with the three middle arguments empty and "go"
        // last; the reply comes back as a raw Response so the body is parsed by hand below.
        api.sellerProductsList(DomainName, "0", "", "", "", "go",new Callback<Response>() {

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void success(Response response, Response response2) {

                Log.e("status", new String(((TypedByteArray) response.getBody()).getBytes()));

                //get data in json format
                String json = new String(((TypedByteArray) response.getBody()).getBytes());

                // If status is missing or the body is not JSON, the exception is only printed and
                // status keeps its previous value (null on the first load), so the notice branch
                // runs; if only total is missing, status is already set and the list can still be
                // shown.
                try {
                    JSONObject obj = new JSONObject(json);
                    status = obj.getString("status");
                    Log.v("Response",""+json);
                    total = obj.getString("total");
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                // Only the exact string "1" counts as success; for example a status of "0" shows
                // the notice.
                if ("1".equals(status)) {

                        //gson creation
                        Gson gson = new GsonBuilder().create();
                        product_data = gson.fromJson(json, Product_Data.class);

                        // A new adapter and layout manager are created on each reply, replacing
                        // any earlier list.
                        adapterSeller = new SellerProductsAdapter(DeepLinkActivity.this, product_data.getProduct(), 1);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(DeepLinkActivity.this);
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        rvTest.setLayoutManager(layoutManager);
                        rvTest.setAdapter(adapterSeller);
                        // Keeps the list from taking focus when it is filled.
                        rvTest.setFocusable(false);

                } else{
                    Toast.makeText(DeepLinkActivity.this, "Coming Soon!!!", Toast.LENGTH_SHORT).show();
                }

                // Dismissed after either branch, and also in failure, so the blocking dialog
                // closes once the request ends.
                loading.dismiss();

            }

            @Override
            public void failure(RetrofitError error) {
                // A failed request only logs and closes the dialog; the list stays empty and no
                // notice is shown.
                Log.d("error", error.toString());
                loading.dismiss();
            }

        });
    }

}
