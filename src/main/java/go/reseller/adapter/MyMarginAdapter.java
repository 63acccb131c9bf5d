/*
 * Shows a list of margin records through a ListView-style adapter. Each getView call inflates a
 * fresh row and fills it from the MarginList at that position: order number, order status, margin
 * amount, margin status and two reformatted dates. It hides the customer-name block when there is
 * no usable name. The list passed to the constructor is held by reference, so its size and
 * contents at call time decide getCount and each row. convertView is not reused, and the holder is
 * not stored on the row.
 */
package go.reseller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import go.reseller.R;
import go.reseller.models.MarginList;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyMarginAdapter extends BaseAdapter {
    private ArrayList<MarginList> listPojo;
    private Context context;
    public MyMarginAdapter(Context context, ArrayList<MarginList> listPojo) {
        this.context = context;
        this.listPojo = listPojo;
    }

    @Override
    public int getCount() { return listPojo.size();    }

    @Override
    public Object getItem(int position) { return listPojo.get(position);    }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        final MarginList item= (MarginList) getItem(position);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, with no parent and without reusing convertView.
        View rowView = inflater.inflate(R.layout.row_my_margin, null);
        MyViewHolder holder = new MyViewHolder();

        holder.order_id = (TextView) rowView.findViewById(R.id.order_id);
        // Prefixing an empty string turns the order number into text. If the getter returns an
        // int, passing it bare would select the setText overload that treats it as a string
        // resource id.
        holder.order_id.setText(""+item.getOrderNo());

        holder.tvOrderDate = (TextView) rowView.findViewById(R.id.tvOrderDate);
        holder.total = (TextView) rowView.findViewById(R.id.total);

        holder.tvOrderStatus = (TextView) rowView.findViewById(R.id.tvOrderStatus);
        holder.tvOrderStatus.setText(item.getOrderStatus());

        holder.tvMarginAmount = (TextView) rowView.findViewById(R.id.tvMarginAmount);
        holder.tvMarginAmount.setText(item.getMarginAmount());

        holder.tvMarginStatus = (TextView) rowView.findViewById(R.id.tvMarginStatus);
        holder.tvMarginStatus.setText(item.getMarginStatus());

        holder.tvMarginPayDate = (TextView) rowView.findViewById(R.id.tvMarginPayDate);
        Date orderDate = null;

        // Both dates arrive as hyphen-separated year, month and day text. They are shown as day,
        // full month name and year, with the month name taken from the device's default locale.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat dateFormat1 = new SimpleDateFormat("dd MMMM yyyy");
        Date payDate = null;
        try {
            payDate = dateFormat.parse(item.getMarginPayDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A pay date that fails to parse leaves payDate null, and the row then shows an empty
        // string, not the raw text.
        String toSet = payDate != null ? dateFormat1.format(payDate) : "";
        holder.tvMarginPayDate.setText(toSet);

        try {
            orderDate = dateFormat.parse(item.getOrderDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String toSetDate = orderDate != null ? dateFormat1.format(orderDate) : "";
        holder.tvOrderDate.setText(toSetDate);

        holder.track=(TextView)rowView.findViewById(R.id.track);
        holder.comp=(TextView) rowView.findViewById(R.id.company);

        holder.layoutTrack=(LinearLayout)rowView.findViewById(R.id.layoutTrack);
        holder.layoutComp=(LinearLayout)rowView.findViewById(R.id.layoutComp);

        holder.custname=(TextView)rowView.findViewById(R.id.custname);
        holder.layoutname=(LinearLayout)rowView.findViewById(R.id.layoutname);

        // The name block shows only for a non-null, non-empty name that is not the word null in
        // any letter case. Otherwise the whole block is removed from layout with GONE.
        if (item.getCustomerName() != null && !item.getCustomerName().equalsIgnoreCase("") &&
                !item.getCustomerName().equalsIgnoreCase("null")) {
            holder.layoutname.setVisibility(View.VISIBLE);
            holder.custname.setText("" + item.getCustomerName());
        } else {
            holder.layoutname.setVisibility(View.GONE);
        }

        return rowView;
    }

    class MyViewHolder {
        private TextView order_id,track,comp,total,custname,tvOrderDate,tvOrderStatus,
                tvMarginAmount, tvMarginStatus, tvMarginPayDate;
        private LinearLayout layoutTrack, layoutComp,layoutname;
    }


}
