/*
 * Lists saved addresses as name-and-mobile radio rows for picking the sender. Binding sets the
 * label and checks only the row whose position equals selectedPos. A tap unchecks the previously
 * tapped button, records the new view and position, stores name and mobile through PrefUtils and
 * opens ShippingActivity, leaving the current screen open. The selected and selectedPos fields
 * together carry the choice across all rows.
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
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import go.reseller.R;
import go.reseller.ShippingActivity;
import go.reseller.models.AddressDetail;
import go.reseller.models.Category;
import go.reseller.models.Category_DataArray;
import go.reseller.models.PrefUtils;

import java.util.ArrayList;

public class AddressSenderAdapter extends RecyclerView.Adapter<AddressSenderAdapter.ViewHolder> {
    Category_DataArray category_dataArray;
    private ArrayList<Category> mProductList;
    RadioButton selected = null;
    /** The row last tapped, so that a bound or rebound row shows whether it is the one. */
    private int selectedPos = -1;
    private SharedPreferences mPref;
    Context context;
    View view1;
    CategoryGridAdapter.ViewHolder viewHolder1;
    ArrayList<AddressDetail> addressDetails;

    public AddressSenderAdapter(Context context, ArrayList<AddressDetail> addressDetail) {
        this.context = context;
        this.addressDetails = addressDetail;
        mPref = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_address, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int pos) {
        final String name = addressDetails.get(pos).getName();
        final String mnumber = addressDetails.get(pos).getMobile();
        // Only name and mobile appear here; the other address fields are neither shown nor stored.
        holder.radioAddress.setText(name + "\n" + mnumber);
        // RecyclerView reuses row views, so the checked state is set on every bind; otherwise a
        // reused row would keep the check of the address it showed before. While selectedPos is
        // -1, no row is checked.
        holder.radioAddress.setChecked(pos == selectedPos);

        holder.radioAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button last tapped may since have been reused for another position; this
                // only clears its current display, and later binds take their state from
                // selectedPos.
                if (selected != null) {
                    selected.setChecked(false);
                }
                holder.radioAddress.setChecked(true);
                selected = holder.radioAddress;
                // Recording the position lets rebinding restore the check: with selectedPos 2,
                // scrolling row 2 away and back shows it checked again.
                selectedPos = pos;
                // sender details

                PrefUtils.setfname(name, context);
                PrefUtils.setmnumber(mnumber, context);

                // The current activity is not finished, so going back from ShippingActivity
                // returns to this list with the same adapter state.
                Intent i = new Intent(context, ShippingActivity.class);
                context.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return addressDetails.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layoutMain;
        TextView categoryName;
        ImageView imageView2;
        RadioButton radioAddress;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            radioAddress = itemView.findViewById(R.id.radioAddress);
        }
    }
}
