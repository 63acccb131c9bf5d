/*
 * Shows a ListView of order-history entries. Each row has the invoice id, date, a comma-grouped
 * total and the status. The customer-name and tracking blocks appear only when their data is
 * present. getCount and getItem read directly from the list given to the constructor. getView
 * builds every row from scratch. A long press on the tracking number copies it to the clipboard.
 */
package go.reseller.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import go.reseller.R;
import go.reseller.models.history_detail;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CustomListViewHistoryAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's own list is kept, not a copy, so it must not be null, and later changes to it
     * show up once the ListView asks again.
     */
    private ArrayList<history_detail> listPojo;

    public CustomListViewHistoryAdapter(Context context, ArrayList<history_detail> listPojo) {
        this.context = context;
        this.listPojo = listPojo;
    }


    @Override
    public int getCount() {

        return listPojo.size();
    }

    @Override
    public Object getItem(int i) {
        return listPojo.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so an id does not stay with an order if the list is
        // reordered.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        history_detail order = (history_detail) getItem(position);

        MyViewHolder finalHolder;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The passed-in view is replaced, so each call inflates a new row and the holder lives
        // only for this call. A fresh row also means any block not set below keeps the visibility
        // its layout declares.
        view = mInflater.inflate(R.layout.layout_history, null);
        finalHolder = new MyViewHolder();

        finalHolder.order_id = view.findViewById(R.id.order_id);
        finalHolder.order_id.setText("" + order.getInvoice_id());

        finalHolder.order_date = view.findViewById(R.id.order_date);
        finalHolder.order_date.setText("" + order.getDate());

        finalHolder.total = view.findViewById(R.id.total);

        // A null total throws NullPointerException, and a non-numeric one throws
        // NumberFormatException. Example: "12345.6" parses to about 12345.6 and prints as
        // "12,346".
        float unitpriceSc = Float.parseFloat(order.getTotal());
        // No fraction digits are shown and grouping is by threes, so 1234567 prints as
        // "1,234,567".
        DecimalFormat formatterSc = new DecimalFormat("#,###,###");
        String yourFormattedUPSC = formatterSc.format(unitpriceSc);

        finalHolder.total.setText("" + yourFormattedUPSC);

        finalHolder.status = view.findViewById(R.id.status);
        finalHolder.status.setText("" + order.getStatus());

        finalHolder.track = view.findViewById(R.id.track);
        finalHolder.comp = view.findViewById(R.id.company);

        finalHolder.layoutTrack = view.findViewById(R.id.layoutTrack);
        finalHolder.layoutComp = view.findViewById(R.id.layoutComp);

        finalHolder.custname = view.findViewById(R.id.custname);
        finalHolder.layoutname = view.findViewById(R.id.layoutname);

        // The name block is hidden for null, empty or the literal text "null" in any letter case.
        if (order.getCustname() == null || order.getCustname().equalsIgnoreCase("") || order.getCustname().equalsIgnoreCase("null")) {
            finalHolder.layoutname.setVisibility(View.GONE);
        } else {
            finalHolder.layoutname.setVisibility(View.VISIBLE);
            finalHolder.custname.setText("" + order.getCustname());
        }

        String id = order.getTrackID();
        String track = order.getComp();
        // A null company prints as the text "null", because it is concatenated onto an empty
        // string.
        if (id != null && !id.equalsIgnoreCase("")) {

            finalHolder.layoutTrack.setVisibility(View.VISIBLE);
            finalHolder.layoutComp.setVisibility(View.VISIBLE);

            finalHolder.track.setText("" + id);
            finalHolder.comp.setText("" + track);
            finalHolder.track.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The copied value is read back from the view, so it is the tracking id as
                    // shown. If the service is unavailable, nothing is copied but the toast still
                    // appears.
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard != null) {
                        clipboard.setText(finalHolder.track.getText());
                    }
                    Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                    // Returning true marks the long press as handled.
                    return true;

                }
            });
        }
        return view;
    }

    class MyViewHolder {
        private TextView custname;
        private LinearLayout layoutname;

        private LinearLayout layoutTrack, layoutComp;
        // declare fields
        private TextView order_id, order_date, total, status, track, comp;
    }

}
