/*
 * Binds product cards in a RecyclerView grid. Each card shows the name, category, a price as "Rs"
 * plus comma-grouped digits, a struck-through MRP when one is given, and the first image loaded
 * with Picasso from the base URL. Tapping a card stores the product id through PrefUtils and opens
 * the product detail activity with "from" set to "tabTest". The id travels through preferences,
 * not through the intent.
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

import go.reseller.ProductDetailTestActivity;
import go.reseller.R;
import go.reseller.Singleton.Constants;
import go.reseller.models.PrefUtils;
import go.reseller.models.Product_detail;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class DeepLinkAdapter extends RecyclerView.Adapter<DeepLinkAdapter.ViewHolder> {

    private Context context;
    /**
     * The caller's list is referenced directly, so changes to it appear on rebind after the
     * adapter is notified.
     */
    private ArrayList<Product_detail> listPojo;


    public DeepLinkAdapter(Context context, ArrayList<Product_detail> listPojo) {
        this.context = context;
        this.listPojo = listPojo;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Inflating against the parent without attaching uses the parent's layout params while
        // RecyclerView does the attaching.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_test_gridview, viewGroup, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.product_title.setText(listPojo.get(i).getProduct_name());

        viewHolder.brand.setText(listPojo.get(i).getCategory_name());

        String s = listPojo.get(i).getPrice();
        float unitSellingPrice;
        // A null or empty price shows "Rs 0", and other non-numeric text throws
        // NumberFormatException. Example: "1499.5" rounds half-even to 1500 and shows "Rs 1,500".
        if (listPojo.get(i).getPrice() != null && !s.equals("")) {
            unitSellingPrice = Float.parseFloat(listPojo.get(i).getPrice());
        } else {
            unitSellingPrice = 0;
        }
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        String yourFormattedSP = formatter.format(unitSellingPrice);
        viewHolder.price.setText("Rs " + yourFormattedSP);

        if (listPojo.get(i).getMrp() != null && !listPojo.get(i).getMrp().equals("")) {
            // The MRP is parsed as an int, so a value with a fraction such as "999.00" throws.
            // Example: "2500" shows "Rs 2,500".
            int mrp = Integer.parseInt(listPojo.get(i).getMrp());
            DecimalFormat decimalFormat = new DecimalFormat("#,###,###");
            String mrpp = decimalFormat.format(mrp);
            viewHolder.mrp.setVisibility(View.VISIBLE);
            viewHolder.mrp.setText("Rs " + mrpp);
            // OR-ing keeps the view's existing paint flags and adds strike-through.
            viewHolder.mrp.setPaintFlags(viewHolder.mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // Hiding the MRP keeps a recycled holder from showing an earlier product's MRP.
            viewHolder.mrp.setVisibility(View.GONE);
        }

        String IMAGE = Constants.BASE_URL + "/" + listPojo.get(i).getImage1();
        // The URL is the base URL, a slash, then the image path. Picasso replaces any earlier
        // request on the same ImageView when a new load starts.
        Picasso.with(context).load(Constants.BASE_URL + "/" + listPojo.get(i).getImage1()).into(viewHolder.img);

        viewHolder.android_custom_gridview_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, ProductDetailTestActivity.class);
                // The listener captures the position at bind time, so the product opened is
                // whatever sits at that index when tapped.
                PrefUtils.setPro_ID(listPojo.get(i).getProduct_id(), context);
                intent.putExtra("from", "tabTest");
                context.startActivity(intent);

            }
        });
    }


    @Override
    public int getItemCount() {
        return  listPojo.size();
    }



    /**
     * Looks up each card's views once per holder, so binding only sets values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView product_title, brand, price, mrp;
        ImageView img;
        LinearLayout android_custom_gridview_layout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            product_title = itemView.findViewById(R.id.product_title);
            brand = itemView.findViewById(R.id.brand);
            img = itemView.findViewById(R.id.grid_image);
            android_custom_gridview_layout = itemView.findViewById(R.id.android_custom_gridview_layout);

            price = itemView.findViewById(R.id.price);
            mrp = itemView.findViewById(R.id.mrp);
        }
    }
}
