/*
 * Lists the lines of an order history: product name, image, quantity, location and price with
 * thousands separators, plus the payment proof image. A row without a payment proof hides the
 * proof image, shows the Pay button and shows a toast.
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
import android.widget.Toast;

import com.bumptech.glide.Glide;

import go.reseller.PaymentOptionActivity;
import go.reseller.R;
import go.reseller.models.HistorySubDetail;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class HistoryDetailList extends BaseAdapter {

    private Context context;
    private ArrayList<HistorySubDetail> listPojo;

    public HistoryDetailList(Context context, ArrayList<HistorySubDetail> listPojo) {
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
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        HistorySubDetail m = (HistorySubDetail) getItem(position);
        MyViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row and a new holder are made on every call; the view passed in is not reused.
        view = inflater.inflate(R.layout.layout_order_history_detail, null);
        holder = new MyViewHolder();

        holder.proname = (TextView) view.findViewById(R.id.proname);
        holder.tvAddress = (TextView) view.findViewById(R.id.tvAddress);
        holder.proname.setText("" + m.getName());
        holder.proprice = (TextView) view.findViewById(R.id.proprice);
        // getPrice must parse as a float; e.g. "25000" shows as "25,000".
        float i1 = Float.parseFloat(m.getPrice());
        DecimalFormat df = new DecimalFormat("#,###,###");
        String dd = df.format(i1);
        holder.proprice.setText("" + dd);
        holder.ivMyPaymentProof = (ImageView) view.findViewById(R.id.ivMyPaymentProof);
        holder.btnPay = (Button) view.findViewById(R.id.btnPay);
        // The toast runs each time a row without proof is drawn, so scrolling can show it again.
        // With a proof present, the Pay button keeps the visibility set in the layout.
        if (!listPojo.get(position).getPaymentProof().isEmpty()) {
            Glide.with(context).load(listPojo.get(position).getPaymentProof()).placeholder(R.mipmap.ic_launcher).into(holder.ivMyPaymentProof);
        } else {
            holder.ivMyPaymentProof.setVisibility(View.GONE);
            holder.btnPay.setVisibility(View.VISIBLE);
            Toast.makeText(context, "No Payment Reciept added!!!!!", Toast.LENGTH_SHORT).show();
        }

        holder.btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pay opens PaymentOptionActivity and passes this item's seller email as
                // "seller_email" and its order's invoice as "INVIDD".
                Intent intent = new Intent(context, PaymentOptionActivity.class);
                intent.putExtra("seller_email", listPojo.get(position).getSellerEmail());
                intent.putExtra("INVIDD", listPojo.get(position).getInvoiceId());
                context.startActivity(intent);
            }
        });
        holder.imageView = (ImageView) view.findViewById(R.id.imageView);
        // Glide shows the launcher icon until the product image loads.
        Glide.with(context).load(listPojo.get(position).getImage()).placeholder(R.mipmap.ic_launcher).into(holder.imageView); // Url of the picture

        holder.tvAddress.setText(m.getLocation());
        holder.proquenty = (TextView) view.findViewById(R.id.proquenty);
        holder.proquenty.setText("" + m.getQty());


        return view;
    }


    class MyViewHolder {

        private TextView proname, proquenty, proprice, tvState, tvCity, tvAddress;
        private ImageView imageView, ivMyPaymentProof;
        private Button btnPay;


    }


}
