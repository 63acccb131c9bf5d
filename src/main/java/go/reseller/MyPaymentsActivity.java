/*
 * Lists the stored user's invoices from Get_history, or shows a message when there is nothing to
 * list. Without a stored user it shows the login message and sends no request. A reply with status
 * "1" is parsed whole by Gson into MyPaymentsBase, and PaymentsAdapter draws one row per invoice;
 * any other reply switches to the empty view. Rows for unpaid invoices get a Pay button that opens
 * PaymentOptionActivity for that invoice and seller.
 */
package go.reseller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.gson.GsonBuilder;

import go.reseller.Interface.RetrofitInterface;
import go.reseller.models.MyPaymentsBase;
import go.reseller.models.MyPaymentsChild;
import go.reseller.models.PrefUtils;
import go.reseller.models.User;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * The stored user's invoices (oh.php) with their payment state and proof; an unpaid one opens the
 * payment options for that invoice and its seller.
 */
public class MyPaymentsActivity extends AppCompatActivity {
    ListView listview;
    /**
     * The switcher shows the list first and the message view second; showNext moves from one to
     * the other.
     */
    ViewSwitcher viewSwitcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_payments);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.title)).setText(R.string.payments_title);
        toolbar.findViewById(R.id.step).setVisibility(View.INVISIBLE);
        toolbar.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        listview = findViewById(R.id.lvPayments);
        viewSwitcher = findViewById(R.id.viewSwitcherPayments);

        User user = PrefUtils.getUser(this);
        // Checks for a null user, a null list and an empty list before get(0) is used below.
        if (user == null || user.getUser() == null || user.getUser().isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.payments_login, Toast.LENGTH_SHORT).show();
            ((TextView) findViewById(R.id.tvPaymentsEmpty)).setText(R.string.payments_login);
            viewSwitcher.showNext();
            return;
        }
        RetrofitInterface restInterface = new RestAdapter.Builder().setEndpoint(go.reseller.Singleton.Constants.MAIN_URL)
                .build().create(RetrofitInterface.class);
        restInterface.Get_history(user.getUser().get(0).getUser_id(), "go", new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                String json = new String(((TypedByteArray) response.getBody()).getBytes());
                MyPaymentsBase payments = null;
                try {
                    // The status must be the string "1". If the key is missing, getString throws
                    // JSONException, which is caught below and leaves payments null, so the empty
                    // view is shown.
                    if ("1".equals(new JSONObject(json).getString("status"))) {
                        payments = new GsonBuilder().create().fromJson(json, MyPaymentsBase.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (payments != null && payments.getMyPaymentsDetails() != null) {
                    listview.setAdapter(new PaymentsAdapter(payments.getMyPaymentsDetails()));
                } else if (viewSwitcher.getCurrentView() == listview) {
                    viewSwitcher.showNext();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the error is only logged, and the list stays visible with no rows and
                // no message.
                Log.d("error", error.toString());
            }
        });
    }

    /** One row an invoice: number and date, total, payment state, then its proof or Pay. */
    class PaymentsAdapter extends BaseAdapter {
        private final ArrayList<MyPaymentsChild> list;

        PaymentsAdapter(ArrayList<MyPaymentsChild> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final MyPaymentsChild m = list.get(position);
            // A fresh row is inflated every time instead of reusing the recycled view, so the
            // proof image and Pay button start from the layout's own state in each row and never
            // carry over from another invoice.
            view = getLayoutInflater().inflate(R.layout.row_my_payments, parent, false);
            ((TextView) view.findViewById(R.id.tvPaymentInvoice)).setText("Invoice #" + m.getInvoiceId() + "  " + m.getDate());
            ((TextView) view.findViewById(R.id.tvPaymentTotal)).setText("Total: ₹." + m.getTotal());
            ((TextView) view.findViewById(R.id.tvPaymentStatus)).setText(m.getPaymentStatus());
            if (m.getPaymentProof() != null && !m.getPaymentProof().isEmpty()) {
                ImageView proof = view.findViewById(R.id.ivPaymentProof);
                proof.setVisibility(View.VISIBLE);
                Glide.with(MyPaymentsActivity.this).load(m.getPaymentProof()).placeholder(R.mipmap.ic_launcher).into(proof);
            }
            // The comparison ignores case, so "unpaid" and "UNPAID" both show Pay; a null status
            // matches nothing.
            if ("Unpaid".equalsIgnoreCase(m.getPaymentStatus())) {
                View pay = view.findViewById(R.id.btnPaymentPay);
                pay.setVisibility(View.VISIBLE);
                pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyPaymentsActivity.this, PaymentOptionActivity.class);
                        // The keys INVIDD and seller_email are the same ones PaymentActivity sends
                        // to PaymentOptionActivitySecond.
                        intent.putExtra("INVIDD", m.getInvoiceId());
                        intent.putExtra("seller_email", m.getSellerEmail());
                        startActivity(intent);
                    }
                });
            }
            return view;
        }
    }
}
