/*
 * Feeds a ListView of shared-history entries: getView inflates a fresh row on every call, fills
 * name, price and margin from the entry at that position, and loads its image with Picasso. Buy
 * stores that entry's product id in PrefUtils and then launches ProductDetailTestActivity.
 */
package go.reseller.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import go.reseller.ProductDetailTestActivity;
import go.reseller.R;
import go.reseller.models.PrefUtils;
import go.reseller.models.SharedHistoryChild;

import java.util.ArrayList;

/**
 * ListView adapter for shared-history rows. Buy opens ProductDetailTestActivity for that row's
 * product.
 */
public class SharedHistoryAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SharedHistoryChild> listPojo;
    public SharedHistoryAdapter(Context context, ArrayList<SharedHistoryChild> listPojo){
        this.context = context;
        this.listPojo = listPojo;
    }
    @Override
    public int getCount() {
        return listPojo.size();
    }

    @Override
    public Object getItem(int position) {
        return listPojo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SharedHistoryChild sharedHistoryChild = (SharedHistoryChild) getItem(position);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored and a new row is inflated on each call without a parent, so the
        // layout root's params are not applied; MyViewHolder is rebuilt each time and not stored
        // as a tag.
        View itemView = inflater.inflate(R.layout.layout_shared_history, null);
        MyViewHolder myViewHolder = new MyViewHolder();
        myViewHolder.name = (TextView) itemView.findViewById(R.id.name);
        // Concatenating with "" turns a null value into the text "null" instead of throwing.
        myViewHolder.name.setText(""+sharedHistoryChild.getName());
        myViewHolder.price= (TextView) itemView.findViewById(R.id.price);
        myViewHolder.price.setText(""+sharedHistoryChild.getPrice());
        myViewHolder.margin= (TextView) itemView.findViewById(R.id.margin);
        myViewHolder.margin.setText(""+sharedHistoryChild.getMargin());
        myViewHolder.buy = (Button) itemView.findViewById(R.id.buy);
        myViewHolder.imageView = itemView.findViewById(R.id.imageView);
        // A null image skips the load and leaves the view as the layout defines it.
        if(listPojo.get(position).getImage() != null){
            Picasso.with(context).load(listPojo.get(position).getImage()).into(myViewHolder.imageView);//set product image
        }
        myViewHolder.buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ProductDetailTestActivity.class);
                // The product id goes through PrefUtils rather than an intent extra, so it is
                // stored before the activity starts.
                PrefUtils.setPro_ID(listPojo.get(position).getpID(), context);
                context.startActivity(i);
            }
        });
        return itemView;
    }
    class MyViewHolder{
        private TextView name;
        private TextView price;
        private TextView margin;
        private Button buy;
        private ImageView imageView;
    }
}
