/*
 * Shows categories as image-and-name tiles and opens the category listing on tap. Binding puts
 * getPcat in the label and loads the image with Picasso from Constants.BASE_URL joined to the
 * item's image path, with the launcher icon as placeholder. A tap writes the category name, or an
 * empty string, under "prefcategoryval" in the default shared preferences, starts
 * ViewAllByCategoryActivity and finishes the current activity. The Intent carries no extras, so
 * the category travels only through that preference.
 */
package go.reseller.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import go.reseller.R;
import go.reseller.Singleton.Constants;
import go.reseller.ViewAllByCategoryActivity;
import go.reseller.models.Category;
import go.reseller.models.Category_DataArray;

import java.util.ArrayList;

public class CategoryGridAdapter extends RecyclerView.Adapter<CategoryGridAdapter.ViewHolder> {
    Category_DataArray category_dataArray;
    private ArrayList<Category> mCategoryList;
    Context context;
    private SharedPreferences mPref;
    View view1;
    ViewHolder viewHolder1;

    public CategoryGridAdapter(Context context, ArrayList<Category> categoryList, Category_DataArray category_dataArray1) {
        this.context = context;
        this.mCategoryList = categoryList;
        this.category_dataArray = category_dataArray1;
        mPref = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        view1 = LayoutInflater.from(context).inflate(R.layout.layout_category,
                viewGroup, false);
        viewHolder1 = new ViewHolder(view1);
        return viewHolder1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int pos) {
        String pcat = mCategoryList.get(pos).getPcat();
        // Concatenating with "" turns a null name into the text "null" rather than passing null to
        // setText.
        holder.categoryName.setText("" + pcat);
        String image = mCategoryList.get(pos).getImage();
        // The URL is the base, a slash, then the stored path: an image value "cat/a.png" loads
        // BASE_URL + "/cat/a.png".
        Picasso.with(context).load(Constants.BASE_URL+"/"+image).placeholder(R.mipmap.ic_launcher).into(holder.imageView2);
        holder.layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ViewAllByCategoryActivity.class);
                // A name that is null or empty stores "", so every tap overwrites the key and no
                // value from an earlier tap survives. The case-insensitive compare against "" is
                // just an emptiness test.
                if (mCategoryList.get(pos).getPcat() != null && !mCategoryList.get(pos).getPcat().equalsIgnoreCase(""))
                    mPref.edit().putString("prefcategoryval", mCategoryList.get(pos).getPcat()).apply();
                else
                    mPref.edit().putString("prefcategoryval", "").apply();
                // apply updates the in-memory preferences at once, so the started activity reads
                // the new value even before it reaches disk. The finish call requires the context
                // to be an Activity.
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if the list given to the constructor was null.
        return mCategoryList.size();
    }

    /**
     * Static, so holders keep no reference to the adapter; the three views are looked up once per
     * inflated tile.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView categoryName;
        private final LinearLayout layoutMain;
        private final ImageView imageView2;

        public ViewHolder(View view) {
            super(view);
            categoryName = view.findViewById(R.id.textViewCatName);
            imageView2 = view.findViewById(R.id.imageView2);
            layoutMain = view.findViewById(R.id.layoutMain);
        }
    }
}
