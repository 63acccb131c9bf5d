/*
 * Loads the seller's wallet payment details from the server when the screen opens and sends the
 * user on to a payment screen for the provider they tap, or to the bank transfer screen. onCreate
 * binds the views and attaches listeners, then starts an asynchronous "start" request with the
 * seller email taken from the launching intent. A successful reply fills the Google Pay, Paytm and
 * PhonePe detail fields from the JSON keys googlepay, paytm and phonepay. onClick forwards the
 * matching detail as the "mobile" extra, together with the invoice id and seller email. A tap that
 * comes before the reply arrives forwards a null detail.
 */
package go.reseller;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import go.reseller.Interface.RetrofitInterface;
import go.reseller.payments.BankTransferActivity;
import go.reseller.payments.PaytmPaymentActivity;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class PaymentOptionActivitySecond extends AppCompatActivity implements View.OnClickListener {
    ImageView back;
    ProgressDialog loading;
    LinearLayout  llPhonePe, llGooglePay, llPaytm, llBankTransfer;
    /**
     * The wallet details stay null until the reply is parsed, and status holds the reply's status
     * string.
     */
    String paytmDetail1, paytmDetail2, gPayDetail1, gPayDetail2, phonpeDetail1, phonepeDetail2, status;
    JSONObject jObj;
    /**
     * Read from the launching intent in getPaymentDetails and forwarded to every screen opened
     * from here.
     */
    String strEmailID;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_option_second);
        // The toolbar must be bound before UIReferences, which looks up the title and back views
        // inside it.
        toolbar = findViewById(R.id.toolbarPayment);
        setSupportActionBar(toolbar);

        // UIReferences must run before UIListeners, because the listeners attach to the views it
        // finds.
        UIReferences();
        UIListeners();
        getPaymentDetails();

    }
    private void UIReferences() {
        llBankTransfer=findViewById(R.id.llBankTransfer1);
        TextView tvTitle=toolbar.findViewById(R.id.title);
        tvTitle.setText("PAYMENT DETAILS");
        llPaytm=findViewById(R.id.llPaytm1);
        llGooglePay=findViewById(R.id.llGooglePay1);
        back = toolbar.findViewById(R.id.back);
        llPhonePe=findViewById(R.id.llPhonePe1);
    }
    private void UIListeners() {
        llBankTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String invid = getIntent().getStringExtra("INVIDD");
                // The bank transfer row has its own listener instead of going through onClick, and
                // it forwards the "INVIDD" invoice id from the intent that started this screen.
                Intent i = new Intent(getApplicationContext(), BankTransferActivity.class).putExtra("INVIDD", invid).putExtra("seller_email", strEmailID);
                startActivity(i);
            }
        });
        llPaytm.setOnClickListener(this);
        llPhonePe.setOnClickListener(this);
        llGooglePay.setOnClickListener(this);
    }

    private void getPaymentDetails() {
        RestAdapter restAdapter1 = new RestAdapter.Builder()
                .setEndpoint(go.reseller.Singleton.Constants.MAIN_URL)
                .build();

        try {
            // The dialog cannot be cancelled, so it blocks the screen until the callback dismisses
            // it; any exception while showing it is swallowed.
            loading = new ProgressDialog(this);
            loading.setCancelable(false);
            loading.show();
        } catch (Exception e) {
        }
        RetrofitInterface api1 = restAdapter1.create(RetrofitInterface.class);
        strEmailID = getIntent().getStringExtra("seller_email");
        api1.addBankDetails("start", strEmailID, new retrofit.Callback<retrofit.client.Response>() {
            @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void success(Response response, Response response2) {
                Log.e("status", new String(((TypedByteArray) response.getBody()).getBytes()));
                // The raw body bytes are decoded with the platform default charset.
                String json = new String(((TypedByteArray) response.getBody()).getBytes());
                jObj = null;
                try {
                    jObj = new JSONObject(json);
                    Log.v("Response", json);
                    // getString throws when a key is missing, so fields are only filled up to that
                    // key. For example, with no "paytm" key gPayDetail1 is set, while paytmDetail1
                    // and phonpeDetail1 keep their old values.
                    status = jObj.getString("status");
                    gPayDetail1 = jObj.getString("googlepay");
                    paytmDetail1 = jObj.getString("paytm");
                    phonpeDetail1 = jObj.getString("phonepay");
                    Log.e("Response", "" + status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dialog is dismissed after parsing whether or not parsing failed.
                loading.dismiss();
                if ("1".equals(status)) {

                } else {
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("error", error.toString());
                // After a failure the details stay null, yet wallet taps still open the payment
                // screen.
                loading.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // All three wallets open the same PaytmPaymentActivity and are told apart only by the
        // provider extra and the detail sent as "mobile"; other view ids do nothing.
        switch (v.getId()) {
            case R.id.llGooglePay1:
                startActivity(new Intent(getApplicationContext(), PaytmPaymentActivity.class).putExtra("mobile", gPayDetail1).putExtra("INVIDD", getIntent().getStringExtra("INVIDD")).putExtra("seller_email", strEmailID).putExtra("provider","GooglePay"));
                break;
            case R.id.llPaytm1:
                startActivity(new Intent(getApplicationContext(), PaytmPaymentActivity.class).putExtra("mobile", paytmDetail1).putExtra("INVIDD", getIntent().getStringExtra("INVIDD")).putExtra("seller_email", strEmailID).putExtra("provider","PayTm"));
                break;
            case R.id.llPhonePe1:
                startActivity(new Intent(getApplicationContext(), PaytmPaymentActivity.class).putExtra("mobile", phonpeDetail1).putExtra("INVIDD", getIntent().getStringExtra("INVIDD")).putExtra("seller_email", strEmailID).putExtra("provider","PhonePe"));
                break;
        }
    }

}
