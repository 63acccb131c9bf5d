/*
 * Lists the products of one seller and loads more pages as the user scrolls. onCreate shows the
 * "sellerName" extra in the header, and getData then reads the "email" extra and requests the
 * first page. A status "1" reply is parsed into product_data and bound through
 * SellerProductsAdapter. When the NestedScrollView reaches its bottom, the last product's id goes
 * to getProduct_List2, which appends the next page to the same list, saves it through PrefUtils
 * and notifies the adapter. isLoading keeps page requests from overlapping, and paging can only
 * start once the first page has set product_data.
 */
package go.reseller;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import go.reseller.Interface.RetrofitInterface;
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

public class SellerProductsActivity extends AppCompatActivity {

    RecyclerView rvSellerProducts;
    NestedScrollView nsProducts;
    /**
     * strEmail is set in getData from the launching intent and reused in every page request.
     */
    String strSellerName,strEmail;
    private TextView tvSPSellerName;
    /**
     * Assigned in onCreate before getData runs, because getData reads "email" from it.
     */
    Intent i;
    private ProgressDialog loading;
    private String status,message,id;
    /**
     * Holds only the most recently fetched page; its products are copied into product_data.
     */
    private Product_Data nextPage;
    private Product_Data product_data;
    private LinearLayout loadmore;
    /**
     * The server's total product count as a string, read from each page reply.
     */
    private String total;
    /**
     * Set to true when a page request starts and cleared in both of its callbacks, so
     * bottom-scroll events in between are ignored.
     */
    private boolean isLoading;
    private SellerProductsAdapter adapterSeller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_products);
        isLoading=false;
        UIReferences();
        // Attaching the scroll listener before any data exists is harmless, because the handler
        // checks that product_data is not null.
        UIListeners();
        i = getIntent();
        strSellerName = i.getStringExtra("sellerName");
        tvSPSellerName = findViewById(R.id.tvSPSellerName);
        tvSPSellerName.setText(strSellerName);
        getData();
    }

    private void UIReferences() {
        rvSellerProducts =findViewById(R.id.rvSellerProducts);
        nsProducts = findViewById(R.id.nsProducts);
        loadmore = (LinearLayout) findViewById(R.id.loadmore1);
    }

    private void UIListeners() {
        if (nsProducts!=null)
        {
            // The bottom is reached when scrollY equals the child's height minus the viewport's
            // height; for example, 3000 px of content in a 1000 px view triggers at scrollY 2000.
            nsProducts.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Load the next page once the bottom is reached, when a first page has come
                    // with products and no page is loading
                    if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) && product_data != null
                            && !product_data.getProduct().isEmpty() && !isLoading) {
                        Log.i("nested_sync", "BOTTOM SCROLL");
                        // The last product's id is the paging cursor.
                        id=product_data.getProduct().get(product_data.getProduct().size()-1).getProduct_id();
                        Log.e("latId",id);
                        // The cursor request runs with isLoading still false until
                        // getProduct_List2 sets it on its first line.
                        getProduct_List2(id);
                    }
                }
            });
        }
    }

    private void getData() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(go.reseller.Singleton.Constants.MAIN_URL)
                .build();
        try {
            loading = new ProgressDialog(SellerProductsActivity.this);
            loading.setMessage("Loading Products ....");
            loading.show();
            loading.setCancelable(false);

        } catch (Exception e) {

        }
        // The same email is then sent by getProduct_List2 for every later page.
        strEmail = i.getStringExtra("email");
        RetrofitInterface api = restAdapter.create(RetrofitInterface.class);
        // The first page is requested with "0", three empty strings and "go"; the paging call
        // sends the same values plus the last id.
        api.sellerProductsList(strEmail, "0", "","","","go", new Callback<Response>() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void success(Response response, Response response2) {

                Log.e("status", (new String(((TypedByteArray) response.getBody()).getBytes())));
                String json = new String(((TypedByteArray) response.getBody()).getBytes());
                Log.e("result", json);
                JSONObject jObj = null;

                try {
                    jObj = new JSONObject(json);
                    status = jObj.getString("status");
                    Log.e("Response", "" + status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!json.equalsIgnoreCase("") && status != null && status.equals("1")) {
                    Gson gson = new GsonBuilder().create();
                    // This becomes the master list, and getProduct_List2 appends later pages to it
                    // before calling notifyDataSetChanged on this adapter.
                    product_data= gson.fromJson(json, Product_Data.class);
                    adapterSeller = new SellerProductsAdapter(SellerProductsActivity.this, product_data.getProduct(),1);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(SellerProductsActivity.this);
                    mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    rvSellerProducts.setLayoutManager(mLayoutManager);
                    rvSellerProducts.setAdapter(adapterSeller);
                    rvSellerProducts.setFocusable(false);
                } else {
                    Toast.makeText(SellerProductsActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                }
                loading.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("error", error.toString());
                loading.dismiss();
            }
        });
    }
    private void getProduct_List2(String lastId) {
        // Set before the request is sent, so a second bottom-scroll event during the call does
        // nothing.
        isLoading = true;
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(go.reseller.Singleton.Constants.MAIN_URL)
                .build();
        try {
            // Reuses the dialog created in getData instead of building a new one.
            loading.show();
        } catch (Exception e) {

        }
        RetrofitInterface api = restAdapter.create(RetrofitInterface.class);
        // lastId is the id of the last product already shown, taken from product_data in the
        // scroll handler.
        api.sellerProductListLoadMore(strEmail, "0", "","","",lastId,"go", new Callback<Response>() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void success(Response response, Response response2) {

                String json = new String(((TypedByteArray) response.getBody()).getBytes());
                JSONObject jObj = null;

                try {
                    jObj = new JSONObject(json);
                    status = jObj.getString("status");
                    // If "total" is missing, the exception is caught after status has already been
                    // set, so total keeps its previous value.
                    total=jObj.getString("total");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!json.equalsIgnoreCase("") && status != null && status.equals("1")) {
                    Gson gson = new GsonBuilder().create();
                    nextPage = gson.fromJson(json, Product_Data.class);
                    // Appends in place; for example, 20 loaded products plus a page of 20 gives a
                    // list of 40.
                    product_data.getProduct().addAll(nextPage.getProduct());
                    // Stores the merged list, not just the new page, through PrefUtils.
                    PrefUtils.setProduct_Data(product_data, SellerProductsActivity.this);
                    // The total and the count are compared as strings; for example, total "40"
                    // matches a list of 40 items.
                    if (total.equalsIgnoreCase("" + product_data.getProduct().size())) {
                        loadmore.setVisibility(View.GONE);
                    } else {
                        loadmore.setVisibility(View.GONE);
                    }

                    // Rebinds the rows after the append, so the new page appears below the earlier
                    // products.
                    adapterSeller.notifyDataSetChanged();
                } else {
                    Toast.makeText(SellerProductsActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                }
                // Cleared on success so that the next bottom scroll can fetch again; the failure
                // path clears it too.
                isLoading = false;
                loading.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                error.toString();
                isLoading = false;
                loading.dismiss();
            }
        });
    }
}
