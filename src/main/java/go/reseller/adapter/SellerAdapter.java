/*
 * Shows sellers in a RecyclerView, one row each with name and email, and narrows the rows by a
 * text filter. The constructor shows the full list. The Filter built by getFilter scans that full
 * list into a new list, and publishResults swaps the new list into the shown list that binding and
 * item count read. Tapping a row starts SellerProductsActivity with the seller's name and email as
 * extras.
 */
package go.reseller.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import go.reseller.R;
import go.reseller.SellerProductsActivity;
import go.reseller.models.SellerDetail;

import java.util.ArrayList;

/**
 * The seller list. The filter keeps the sellers whose name contains the typed text, ignoring
 * case; a row opens that seller's products.
 */
public class SellerAdapter extends RecyclerView.Adapter<SellerAdapter.ViewHolder> implements Filterable {

    private final Context context;
    /**
     * The full list that the filter always scans, so clearing the text brings every seller back.
     */
    private final ArrayList<SellerDetail> sellers;
    /**
     * Starts as the same list object as sellers, and each filter result replaces it rather than
     * editing it.
     */
    private ArrayList<SellerDetail> shown;

    public SellerAdapter(Context context, ArrayList<SellerDetail> sellers) {
        this.context = context;
        this.sellers = sellers;
        this.shown = sellers;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_seller, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position indexes the shown list, which getItemCount also measures, so the two stay in
        // step after filtering.
        final SellerDetail seller = shown.get(position);
        holder.name.setText(seller.getSeller_name());
        holder.email.setText(seller.getSeller_email());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, SellerProductsActivity.class);
                i.putExtra("sellerName", seller.getSeller_name());
                i.putExtra("email", seller.getSeller_email());
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint counts as empty; otherwise the text is trimmed and lowercased,
                // so typing " Ram " keeps a seller named "Ramesh".
                String text = constraint == null ? "" : constraint.toString().trim().toLowerCase();
                ArrayList<SellerDetail> found = new ArrayList<>();
                for (SellerDetail seller : sellers) {
                    String name = seller.getSeller_name();
                    // Empty text keeps every seller, even one with a null name; once there is
                    // text, a null name never matches.
                    if (text.isEmpty() || (name != null && name.toLowerCase().contains(text)))
                        found.add(seller);
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread after filtering; the whole list may have changed, so
                // every row is redrawn.
                shown = (ArrayList<SellerDetail>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, email;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tvSellerName);
            email = view.findViewById(R.id.tvSellerEmail);
        }
    }
}
