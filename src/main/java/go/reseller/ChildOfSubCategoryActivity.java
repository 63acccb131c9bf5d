/*
 * Shows the child categories under the category and subcategory chosen on earlier screens, using
 * positions stored in the shared category data. Tapping a row records its position in that data,
 * saves it back to preferences and opens CategoryWiseProductActivity. The cart count in the
 * toolbar is set on create and set again on every resume.
 */
package go.reseller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import go.reseller.adapter.ChildOfSubCategoryAdapter;
import go.reseller.models.Category_DataArray;
import go.reseller.models.PrefUtils;
import go.reseller.models.User;

public class ChildOfSubCategoryActivity extends AppCompatActivity {
    private ListView subCategryList;
    private ImageView back;

    private ChildOfSubCategoryAdapter childOfSubCategoryAdapter;
    private int positionOfCategory;
    private int positionOfSubCategory;
    /**
     * Shared selection state loaded from preferences; it is modified and saved back on each tap.
     */
    private Category_DataArray category_dataArray;
    private String user_ID;
    TextView count;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);
        // UIReferences must run before tool, which needs both the toolbar and user_ID.
        UIReferences();
        UIEventListeners();
        tool();
        category_dataArray = PrefUtils.getcategory_DataArray(ChildOfSubCategoryActivity.this);
        Log.e("pos", category_dataArray.getCategoryPosition());
        // Positions are stored as strings and parsed here. For example, category "2" and
        // subcategory "0" select the child list of subcategory 0 in category 2.
        positionOfCategory = Integer.parseInt(category_dataArray.getCategoryPosition());
        positionOfSubCategory = Integer.parseInt(category_dataArray.getSubCategoryPosition());
        childOfSubCategoryAdapter = new ChildOfSubCategoryAdapter(ChildOfSubCategoryActivity.this, category_dataArray.getCategoryArrayList()
                .get(positionOfCategory).getSubCategoryArrayList().get(positionOfSubCategory).getChildSubCategoryArrayList());
        subCategryList.setAdapter(childOfSubCategoryAdapter);
    }

    private void UIReferences() {
        User user = PrefUtils.getUser(this);
        if (PrefUtils.getUser(this) != null) {
            // user_ID stays null when no user is stored, and the cart lookup in tool then uses
            // that null id.
            user_ID = user.getUser().get(0).getUser_id();
        }
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView title = toolbar.findViewById(R.id.textViewTitle);
        title.setText("SUB CATEGORY");
        back = toolbar.findViewById(R.id.back);
        subCategryList = findViewById(R.id.subCategryList);
    }

    private void UIEventListeners() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        subCategryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is stored both as an int and as text, and the whole object
                // is saved before the next screen reads it.
                category_dataArray.setCat3Pos(position);
                category_dataArray.setChildSubCategory("" + position);
                PrefUtils.setcategory_Data(category_dataArray, ChildOfSubCategoryActivity.this);
                Intent categoryWiseProductIntent = new Intent(ChildOfSubCategoryActivity.this, CategoryWiseProductActivity.class);
                startActivity(categoryWiseProductIntent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again after returning from product screens so the count reflects any cart changes.
        tool();
    }

    void tool() {

        // The cart is looked up per user id, and the count falls back to 0 when no cart list is
        // stored.
        CartListArray cartListArray = PrefUtils.getCartList(ChildOfSubCategoryActivity.this, user_ID);
        if (PrefUtils.getCartList(ChildOfSubCategoryActivity.this, user_ID) != null) {
            count = toolbar.findViewById(R.id.count);
            count.setText("" + cartListArray.getCartListArrayList().size());
        } else {
            count = toolbar.findViewById(R.id.count);
            count.setText("" + 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back only closes this screen, returning to whichever screen opened it.
        finish();
    }
}
