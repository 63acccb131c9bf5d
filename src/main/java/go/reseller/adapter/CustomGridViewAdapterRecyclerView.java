/*
 * Binds every product in the list into the column layout for a RecyclerView, with no cap on the
 * count. Each item shows the product's name, category, price, struck-through MRP and its first
 * image, loaded by Picasso from getImage1. Tapping an item saves the product's unique code and id
 * through PrefUtils and then opens ProductListActivity with the extra "from" set to 0.
 */
package go.reseller.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import go.reseller.ProductListActivity;
import go.reseller.R;
import go.reseller.models.PrefUtils;
import go.reseller.models.Product_detail;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CustomGridViewAdapterRecyclerView extends RecyclerView.Adapter<CustomGridViewAdapterRecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<Product_detail> listPojo;
    private final int from;
    /**
     * Hold the holder and view created last; each onCreateViewHolder call overwrites them.
     */
    CustomGridViewAdapterRecyclerView.ViewHolder viewHolder;
    View itemView;

    public CustomGridViewAdapterRecyclerView(Context context, ArrayList<Product_detail> listPojo, int from) {
        this.context = context;
        this.listPojo = listPojo;
        this.from = from;
    }

    @NonNull
    @Override
    public CustomGridViewAdapterRecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching lets the RecyclerView apply its own
        // layout params and add the view itself.
        itemView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_column, parent, false);
        viewHolder = new CustomGridViewAdapterRecyclerView.ViewHolder(itemView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CustomGridViewAdapterRecyclerView.ViewHolder holder, final int position) {
        String name = listPojo.get(position).getProduct_name();
        String brand = listPojo.get(position).getCategory_name();

        // The price must parse as a float. Grouped by thousands with no decimals, so 2499 shows as
        // "Rs 2,499".
        float priceFloatValue =  Float.parseFloat(listPojo.get(position).getPrice());
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        String priceYourFormattedString = formatter.format(priceFloatValue);
        holder.price.setText("Rs "+priceYourFormattedString);

        // The MRP must be absent, empty or a whole number, otherwise parsing throws. When present it is
        // shown struck through.
        if (listPojo.get(position).getMrp() != null && !listPojo.get(position).getMrp().equals("")) {
            int mrp =  Integer.parseInt(listPojo.get(position).getMrp());
            DecimalFormat formatter1 = new DecimalFormat("#,###,###");
            String formattedMrp = formatter1.format(mrp);
            holder.mrp.setVisibility(View.VISIBLE);
            holder.mrp.setText("Rs " + formattedMrp);
            holder.mrp.setPaintFlags(holder.mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.mrp.setVisibility(View.GONE);
        }

        String image = listPojo.get(position).getImage1();

        // Only the single image1 field is shown here, not the image array.
        Picasso.with(context).load(listPojo.get(position).getImage1())
                .into(holder.img);
        holder.product_title.setText(name);
        holder.brand.setText(brand);

        // The click uses the position captured at bind time, so it reads the item that was at that
        // index when the view was bound.
        holder.gridLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens the product list for the tapped product
                PrefUtils.setUniquePro_ID(listPojo.get(position).getProductUCode(), context);
                Intent intent = new Intent(context, ProductListActivity.class);
                // Both preferences are written before startActivity, so they are in place when the
                // new activity starts.
                PrefUtils.setPro_ID(listPojo.get(position).getProduct_id(), context);
                intent.putExtra("from", 0);
                context.startActivity(intent);


            }
        });
    }

    @Override
    public int getItemCount() {
        return listPojo.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout gridLayout;
        private TextView product_title,brand;
        ImageView img;
        TextView price,mrp;

        /**
         * Views are looked up once per holder and reused on every bind; the root layout with id
         * android_custom_gridview_layout is the click target.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            product_title = (TextView) itemView.findViewById(R.id.product_title);
            brand = (TextView) itemView.findViewById(R.id.brand);
            price=itemView.findViewById(R.id.price);
            img = (ImageView) itemView.findViewById(R.id.grid_image);
            mrp=itemView.findViewById(R.id.mrp);

            gridLayout = itemView.findViewById(R.id.android_custom_gridview_layout);
        }
    }
}
