/*
 * Lists saved addresses as radio rows showing every field, and turns a tap into the shipping
 * choice. onBindViewHolder reads seven fields of the AddressDetail at the bound position and joins
 * them into the button text. Its click handler unchecks the previously tapped button, checks this
 * one, stores the seven values through PrefUtils, opens PaymentActivity and finishes the current
 * activity. The selected field is the only state shared between rows, and it holds a view
 * reference, not a position.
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
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import go.reseller.PaymentActivity;
import go.reseller.R;
import go.reseller.models.AddressDetail;
import go.reseller.models.Category;
import go.reseller.models.Category_DataArray;
import go.reseller.models.PrefUtils;

import java.util.ArrayList;

public class AddressCustomerAdapter extends RecyclerView.Adapter<AddressCustomerAdapter.ViewHolder> {
    Category_DataArray category_dataArray;
    private ArrayList<Category> mProductList;
    RadioButton selected = null;
    private SharedPreferences mPref;
    Context context;
    View view1;
    CategoryGridAdapter.ViewHolder viewHolder1;
    ArrayList<AddressDetail> addressDetails;

    /**
     * The list is kept by reference, so item count and binding follow later changes to it once the
     * caller notifies the adapter.
     */
    public AddressCustomerAdapter(Context context, ArrayList<AddressDetail> addressDetail) {
        this.context = context;
        this.addressDetails = addressDetail;
        mPref = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // lets the row's layout params apply.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_address, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int pos) {
        // The values are read once at bind time into final locals that the listener captures, so a
        // tap stores exactly what the row showed when it was bound.
        final String name = addressDetails.get(pos).getName();
        final String mnumber = addressDetails.get(pos).getMobile();
        final String address = addressDetails.get(pos).getAddress();
        final String zip = addressDetails.get(pos).getPincode();
        final String email = addressDetails.get(pos).getEmail();
        final String city = addressDetails.get(pos).getCity();
        final String state = addressDetails.get(pos).getState();
        // One label holds each field on its own line, in the order name, mobile, address, pincode,
        // email, city, state; a null field appears as the text "null".
        holder.radioAddress.setText(name + "\n" + mnumber + "\n" + address + "\n" + zip + "\n" + email + "\n" + city + "\n" + state);

        holder.radioAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row has its own button, so single choice comes only from unchecking the
                // button tapped before.
                if (selected != null) {
                    selected.setChecked(false);
                }
                holder.radioAddress.setChecked(true);
                selected = holder.radioAddress;
                // shipping details..............................

                PrefUtils.setshfname(name, context);
                PrefUtils.setshmnumber(mnumber, context);
                PrefUtils.setshaddress(address, context);
                PrefUtils.setshzip(zip, context);
                PrefUtils.setshcity(city, context);
                PrefUtils.setemail(email, context);
                PrefUtils.setshState(state, context);

                // All seven values are stored before PaymentActivity starts. Email goes through
                // setemail, not the sh-prefixed setter.
                Intent i = new Intent(context, PaymentActivity.class);
                // The context must be an Activity, because the cast on the next line would
                // otherwise throw ClassCastException after the new screen has already been
                // started.
                context.startActivity(i);

                ((Activity) context).finish();
            }
        });

    }

    @Override
    public int getItemCount() {
        return addressDetails.size();
    }


    /**
     * Only radioAddress is looked up in the row, and binding touches no other field.
     */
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
