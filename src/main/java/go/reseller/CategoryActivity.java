/*
 * Fetches the category tree once, parses it with Gson into a Category_DataArray and fills a
 * three-column category grid and a flat list of all sub-categories from it. The flat list loses
 * the tree shape, so positions records, for each row, the index pair back into the tree. A tap
 * writes that pair into the same Category_DataArray and stores it through PrefUtils, which is how
 * the next screen learns the selection.
 */
package go.reseller;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;

import go.reseller.adapter.CategoryGridAdapter;
import go.reseller.models.Category;
import go.reseller.models.Category_DataArray;
import go.reseller.models.PrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * The categories of category1.php as CategoryGridAdapter tiles (a tile opens that category's
 * products), then every sub-category: picking one stores its category and sub-category positions
 * in the Category_DataArray and opens ChildOfSubCategoryActivity, which lists its children.
 */
public class CategoryActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private ListView listSubCategory;
    private ProgressDialog loading;
    private Category_DataArray category_dataArray;
    // For each sub-category row: its category position and its position in that category.
    private final ArrayList<int[]> positions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        ViewAllProdActivity.toolbar(this, getString(R.string.browse_categories));
        recyclerView = findViewById(R.id.recyclerViewCategories);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        listSubCategory = findViewById(R.id.listSubCategory);
        listSubCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has rows only after showCategories, so category_dataArray is set by the
                // time this runs. The indexes are stored as decimal strings, which
                // CategoryWiseProductActivity parses back with Integer.parseInt.
                category_dataArray.setCategoryPosition("" + positions.get(position)[0]);
                category_dataArray.setSubCategoryPosition("" + positions.get(position)[1]);
                PrefUtils.setcategory_Data(category_dataArray, CategoryActivity.this);
                startActivity(new Intent(CategoryActivity.this, ChildOfSubCategoryActivity.class));
            }
        });
        // Not cancelable, so the screen stays blocked until the callback dismisses it on success
        // or on failure.
        loading = new ProgressDialog(this, R.style.MyTheme);
        loading.setCancelable(false);
        loading.show();
        ViewAllProdActivity.api().Get_catlist1("go", new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                loading.dismiss();
                // The raw body bytes are turned into a String with the platform's default charset.
                String json = new String(((TypedByteArray) response.getBody()).getBytes());
                try {
                    // Only a status of "1" is parsed. Any other status, or a body that isn't JSON,
                    // falls through to the toast.
                    if (new JSONObject(json).getString("status").equals("1")) {
                        category_dataArray = new GsonBuilder().create().fromJson(json, Category_DataArray.class);
                        showCategories();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Toast.makeText(CategoryActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failure(RetrofitError error) {
                // A network failure only logs and closes the dialog, leaving both views empty.
                Log.d("error", error.toString());
                loading.dismiss();
            }
        });
    }

    private void showCategories() {
        ArrayList<Category> categories = category_dataArray.getCategoryArrayList();
        recyclerView.setAdapter(new CategoryGridAdapter(this, categories, category_dataArray));
        ArrayList<String> names = new ArrayList<>();
        for (int c = 0; c < categories.size(); c++) {
            // A category without sub-categories gets a grid tile but no list rows.
            if (categories.get(c).getSubCategoryArrayList() == null) {
                continue;
            }
            for (int s = 0; s < categories.get(c).getSubCategoryArrayList().size(); s++) {
                // The row text joins both names: category "Men" with sub-category "Shirts" gives
                // "Men › Shirts". positions gains {c, s} at the same index as the row.
                names.add(categories.get(c).getPcat() + " › " + categories.get(c).getSubCategoryArrayList().get(s).getPcat11());
                positions.add(new int[]{c, s});
            }
        }
        listSubCategory.setAdapter(new ArrayAdapter<>(this, R.layout.list_sub_category, R.id.categoryName, names));
    }
}
