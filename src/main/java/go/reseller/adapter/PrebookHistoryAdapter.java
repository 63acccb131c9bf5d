/*
 * Binds a list of prebook history records to RecyclerView rows, one row per list element.
 * onCreateViewHolder inflates the row, and the ViewHolder looks up its text views once.
 * onBindViewHolder then copies the transaction id, the three amounts, the reason, the type and the
 * buy date-time from the record at that position. The adapter keeps the caller's list by
 * reference.
 */
package go.reseller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import go.reseller.R;
import go.reseller.models.PrebookHistoryModel;

import java.util.ArrayList;

public class PrebookHistoryAdapter extends RecyclerView.Adapter<PrebookHistoryAdapter.ViewHolder> {

    private Context context;
    private ArrayList<PrebookHistoryModel> arrayList;

    public PrebookHistoryAdapter(Context context, ArrayList<PrebookHistoryModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView, while leaving the attaching to it.
        View view= LayoutInflater.from(context).inflate(R.layout.row_prebook_history,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PrebookHistoryModel historyModel=arrayList.get(position);

        holder.tvTransactionID.setText(historyModel.getTransaction_id());
        // The debit, credit and net amounts are shown as given, prefixed with the rupee sign and a
        // dot, so a debit of 250 reads ₹.250.
        holder.tvDebit.setText("₹." +historyModel.getDebit());
        holder.tvCredit.setText("₹." +historyModel.getCredit());
        holder.tvNetAmount.setText("₹." +historyModel.getNet_amount());
        holder.tvReason.setText(historyModel.getReason());
        holder.tvType.setText(historyModel.getType());
        holder.tvDate.setText(historyModel.getBuy_datetime());

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvCredit,tvNetAmount,tvTransactionID,tvDebit,
        tvReason,tvDate,tvTime,tvType;

        /**
         * Each view is found once when the holder is made, so binding only has to set text.
         */
        public ViewHolder(@NonNull View view) {
            super(view);

            tvCredit=view.findViewById(R.id.tvCreditPrebook);
            tvDebit=view.findViewById(R.id.tvDebitPrebook);
            tvNetAmount=view.findViewById(R.id.tvNetAmountPrebook);
            tvTransactionID=view.findViewById(R.id.tvTransactionIDPrebook);
            tvReason=view.findViewById(R.id.tvReasonPrebook);
            tvDate=view.findViewById(R.id.tvBuyDatePrebook);
            tvType=view.findViewById(R.id.tvTypePrebook);
        }
    }
}
