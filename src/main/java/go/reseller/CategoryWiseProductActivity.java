/*
 * Rebuilds the user's pick from the stored Category_DataArray and its three stored positions,
 * giving the category, sub-category and child names. It titles the screen with the child name and
 * requests matching products. The response goes through ViewAllProdActivity.products, and the
 * two-column grid is filled only when that yields a result.
 */
package go.reseller;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import go.reseller.Singleton.Constants;
import go.reseller.adapter.CustomGridViewAdapterRecyclerView;
import go.reseller.models.Category;
import go.reseller.models.Category_DataArray;
import go.reseller.models.PrefUtils;
import go.reseller.models.Product_Data;
import go.reseller.models.SubCategory;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The products of the child sub-category picked on ChildOfSubCategoryActivity (lovelyproduct.php
 * with the stored category, sub-category and child names) in CustomGridViewAdapterRecyclerView
 * cards, two a row.
 */
public class CategoryWiseProductActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_wise_product);
        Category_DataArray data = PrefUtils.getcategory_DataArray(this);
        // The category and sub-category positions are strings parsed here, while the child
        // position is already an int. get throws when a stored index lies outside its list, which
        // would stop onCreate.
        Category category = data.getCategoryArrayList().get(Integer.parseInt(data.getCategoryPosition()));
        SubCategory subCategory = category.getSubCategoryArrayList().get(Integer.parseInt(data.getSubCategoryPosition()));
        String child = subCategory.getChildSubCategoryArrayList().get(data.getCat3Pos()).getPacat2();
        ViewAllProdActivity.toolbar(this, child);
        recyclerView = findViewById(R.id.recyclerViewChild);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        loading = new ProgressDialog(this, R.style.MyTheme);
        loading.setCancelable(false);
        loading.show();
        // The three names go into the query along with "go", the same value the other API calls in
        // these screens send.
        ViewAllProdActivity.api().Get_cat_wise_prolist(category.getPcat(), subCategory.getPcat11(), child, "", "go", new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                loading.dismiss();
                Product_Data products = ViewAllProdActivity.products(CategoryWiseProductActivity.this, response);
                // When products gives null, the grid gets no adapter and stays empty, as it does
                // after a failure.
                if (products != null) {
                    recyclerView.setAdapter(new CustomGridViewAdapterRecyclerView(CategoryWiseProductActivity.this, products.getProduct(), Constants.ACTIVITY_SUB_CAT));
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
