/*
 * Shows categories as round image tiles with a title and opens the category listing on tap.
 * Binding puts getPcat in product_title and loads the image from Constants.BASE_URL joined to the
 * item's image path through Picasso, with the launcher icon as placeholder. A tap stores the
 * category name, or an empty string, under "prefcategoryval" in the default shared preferences and
 * starts ViewAllByCategoryActivity; the Intent has no extras, so that preference carries the
 * choice.
 */
package go.reseller.adapter;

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

import java.util.ArrayList;

public class CategoryRoundAdapter extends RecyclerView.Adapter<CategoryRoundAdapter.ViewHolder> {
    private ArrayList<Category> listPojo;
    private Context context;
    ViewHolder viewHolder1;
    private SharedPreferences mPref;
    View view1;

    /**
     * The context is used for inflating, image loading, preferences and starting the activity;
     * nothing here casts it to Activity.
     */
    public CategoryRoundAdapter(Context mainMenuActivity, ArrayList<Category> subCategories) {
        this.context = mainMenuActivity;
        this.listPojo = subCategories;
        mPref = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        view1 = LayoutInflater.from(context).inflate(R.layout.layout_round_category,
                viewGroup, false);
        viewHolder1 = new ViewHolder(view1);
        return viewHolder1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Prefixing "" shows a null category name as the text "null".
        holder.product_title.setText("" + listPojo.get(position).getPcat());

        final String image = listPojo.get(position).getImage();
        // With an image value "x.png" the request goes to BASE_URL + "/x.png"; the placeholder
        // fills the tile while it loads.
        Picasso.with(context).load(Constants.BASE_URL+"/"+image).placeholder(R.mipmap.ic_launcher).into(holder.img);

        holder.roundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ViewAllByCategoryActivity.class);
                // Null and empty names both store "", so the key is always rewritten and never
                // keeps a category from an earlier tap.
                if (listPojo.get(position).getPcat() != null && !listPojo.get(position).getPcat().equalsIgnoreCase(""))
                    mPref.edit().putString("prefcategoryval", listPojo.get(position).getPcat()).apply();
                else
                    mPref.edit().putString("prefcategoryval", "").apply();
                // The current activity stays open here, so going back from the listing returns to
                // these tiles.
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return listPojo.size();
    }

    /**
     * Only product_title, roundLayout and img are looked up, and binding uses only those three.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView product_title;
        private TextView brand;
        TextView price, mrp;
        private LinearLayout roundLayout;
        ImageView img;

        public ViewHolder(View view) {
            super(view);
            product_title = (TextView) view.findViewById(R.id.product_title);
            roundLayout = view.findViewById(R.id.round_layout);
            img = view.findViewById(R.id.imageView1);
        }
    }
}
