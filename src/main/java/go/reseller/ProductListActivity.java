/*
 * Lists the variants of the product whose code PrefUtils.getUniquePro_ID holds, fetched with
 * ProductVariantData. A status "1" reply is parsed by Gson into Product_info_Data; the first
 * variant's name becomes the title, and ProductDetailImageAdapter draws every variant. The cart
 * icon opens CartActivity only when the stored cart has items, and closes this screen. onResume
 * refreshes the cart count so it shows items added from the rows.
 */
package go.reseller;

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

import com.google.gson.GsonBuilder;

import go.reseller.Singleton.Constants;
import go.reseller.adapter.ProductDetailImageAdapter;
import go.reseller.models.PrefUtils;
import go.reseller.models.Product_info_Data;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * The variants of the product a card stored (its unique code, PrefUtils.getUniquePro_ID) from
 * product_varient_data.php, one ProductDetailImageAdapter row each with its add to cart, under a
 * top bar with back and the cart count, which opens the cart.
 */
public class ProductListActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private TextView title, count;
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        title = findViewById(R.id.title);
        count = findViewById(R.id.count);
        recyclerView = findViewById(R.id.recyclerViewVariants);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.cart_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty stored cart shows a toast instead of opening the cart.
                if (PrefUtils.getCartList(ProductListActivity.this) != null
                        && PrefUtils.getCartList(ProductListActivity.this).getCartListArrayList().size() != 0) {
                    Intent i = new Intent(ProductListActivity.this, CartActivity.class);
                    // Tells CartActivity that it was opened from the product detail flow.
                    i.putExtra("from", Constants.ACTIVITY_PRODUCT_DETAIL);
                    startActivity(i);
                    finish();
                } else {
                    Toast.makeText(ProductListActivity.this, R.string.browse_cart_empty, Toast.LENGTH_SHORT).show();
                }
            }
        });
        loading = new ProgressDialog(this, R.style.MyTheme);
        loading.setCancelable(false);
        // The dialog stays up until the request succeeds or fails.
        loading.show();
        ViewAllProdActivity.api().ProductVariantData("go", PrefUtils.getUniquePro_ID(this), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                loading.dismiss();
                String json = new String(((TypedByteArray) response.getBody()).getBytes());
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getString("status").equals("1")) {
                        Product_info_Data data = new GsonBuilder().create().fromJson(json, Product_info_Data.class);
                        // Relies on a status "1" reply carrying at least one variant.
                        title.setText(data.getDetail().get(0).getProduct_name());
                        recyclerView.setAdapter(new ProductDetailImageAdapter(ProductListActivity.this, data.getDetail()));
                    } else {
                        // optString gives an empty toast when the reply has no message.
                        Toast.makeText(ProductListActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("error", error.toString());
                loading.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Concatenating with "" passes a string; setText with a bare int would be read as a
        // resource id. A null cart shows 0, and since onResume also runs after onCreate, the count
        // is set on first display.
        count.setText("" + (PrefUtils.getCartList(this) == null ? 0 : PrefUtils.getCartList(this).getCartListArrayList().size()));
    }
}
