/*
 * Runs a product search screen that makes two kinds of server request. Each edit of the text field
 * asks for suggestions. A suggestion answer is shown only if the field still holds the same text
 * and that text was not just searched, so answers that arrive late for older text are dropped.
 * Submitting from the keyboard, from the search button or by tapping a suggestion runs search,
 * which records the keyword in searched, hides the suggestions and puts the matching products into
 * a new card adapter. A shared variant-share helper handles the cards' share button, and Back
 * returns to the home screen.
 */
package go.reseller;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;

import go.reseller.adapter.SellerProductsAdapter;
import go.reseller.models.Product_Data;
import go.reseller.models.Product_detail;
import go.reseller.models.SearchProduct;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Product search. Typed text brings suggestions (give_search_list.php); a picked suggestion or a
 * submitted keyword lists the matching products (give_search_product_list.php) in
 * SellerProductsAdapter cards. The home screen finishes itself when it opens this one, so Back
 * opens it again.
 */
public class SearchProdActivity extends AppCompatActivity {
    private EditText editTextSearch;
    private ListView listSuggestions;
    private RecyclerView recyclerView;
    private ProgressDialog loading;
    private ViewAllByCategoryActivity.VariantShare variantShare;
    // The keyword last searched; suggestions for it are not shown again.
    private String searched = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_prod);
        ViewAllProdActivity.toolbar(this, getString(R.string.browse_search));
        ViewAllProdActivity.bottomBar(this);
        // Built once per screen. It owns its own progress dialog and is reused for every card's
        // share button.
        variantShare = new ViewAllByCategoryActivity.VariantShare(this);
        loading = new ProgressDialog(this, R.style.MyTheme);
        loading.setCancelable(false);
        editTextSearch = findViewById(R.id.editTextSearch);
        listSuggestions = findViewById(R.id.listSuggestions);
        recyclerView = findViewById(R.id.recyclerViewSearch);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Every edit reaches afterTextChanged, including the setText made when a suggestion is
        // picked. Storing the picked keyword in searched beforehand makes that edit hide the list
        // instead of fetching suggestions again.
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                suggest(s.toString().trim());
            }
        });
        editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action submits, not only the search key. Returning true consumes the
                // event, so the keyboard's default action does not also run.
                search(editTextSearch.getText().toString().trim());
                return true;
            }
        });
        findViewById(R.id.buttonSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(editTextSearch.getText().toString().trim());
            }
        });
        listSuggestions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String keyword = (String) parent.getItemAtPosition(position);
                // Must come before setText. setText fires the watcher at once, and suggest
                // compares the text against searched to decide whether to hide the list.
                searched = keyword;
                editTextSearch.setText(keyword);
                // Puts the cursor after the inserted keyword so the user can keep typing at the
                // end.
                editTextSearch.setSelection(keyword.length());
                search(keyword);
            }
        });
    }

    private void suggest(final String text) {
        // Empty text, or the keyword last searched, hides the list and sends no request. Example:
        // after searching "shirt", the field reading "shirt" shows nothing, while "shirts" fetches
        // suggestions.
        if (text.isEmpty() || text.equals(searched)) {
            listSuggestions.setVisibility(View.GONE);
            return;
        }
        ViewAllProdActivity.api().SearchProductList("go", text, new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                // An answer to older text, or to the keyword just searched, is dropped.
                if (!text.equals(editTextSearch.getText().toString().trim()) || text.equals(searched)) {
                    return;
                }
                String json = new String(((TypedByteArray) response.getBody()).getBytes());
                ArrayList<String> names = new ArrayList<>();
                try {
                    // Only status "1" fills names. Any other status, or a body that is not JSON,
                    // leaves names empty, and the list is then hidden below.
                    if (new JSONObject(json).getString("status").equals("1")) {
                        SearchProduct searchProduct = new GsonBuilder().create().fromJson(json, SearchProduct.class);
                        for (Product_detail suggestion : searchProduct.getList()) {
                            names.add(suggestion.getProduct_name());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A new adapter replaces the previous suggestions instead of updating them in
                // place.
                listSuggestions.setAdapter(new ArrayAdapter<>(SearchProdActivity.this, R.layout.list_sub_category, R.id.categoryName, names));
                listSuggestions.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("error", error.toString());
            }
        });
    }

    private void search(String keyword) {
        // A blank field makes the button and the editor action do nothing, and the dialog is not
        // shown.
        if (keyword.isEmpty()) {
            return;
        }
        // Recorded before the request starts, so suggestion answers still on their way for this
        // same text are discarded when they arrive.
        searched = keyword;
        listSuggestions.setVisibility(View.GONE);
        // The dialog cannot be cancelled, which blocks input until success or failure dismisses
        // it.
        loading.show();
        ViewAllProdActivity.api().LoadProductsForKeyword("go", keyword, new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                loading.dismiss();
                // products shows the server's message and returns null when the status is not "1".
                // The null case becomes an empty list, so the previous results are cleared rather
                // than left on screen.
                Product_Data data = ViewAllProdActivity.products(SearchProdActivity.this, response);
                ArrayList<Product_detail> products = data == null ? new ArrayList<Product_detail>() : data.getProduct();
                recyclerView.setAdapter(new SellerProductsAdapter(SearchProdActivity.this, products, 1));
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
        // Mode 4 sends the variant images to WhatsApp; the card position plays no part in the
        // share.
        variantShare.share(ucode, 4);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, NavigationActivity.class);
        // CLEAR_TOP reuses a home screen already in the back stack and drops the screens above it.
        // finish removes this screen in either case.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
