/*
 * Lets the buyer choose how to pay an invoice and passes that choice to a payment screen. On
 * creation it asks the server for the seller's wallet numbers, using the seller_email extra, and
 * keeps one number per provider. Each wallet tile opens PaytmPaymentActivity with its number, a
 * provider label, the invoice id and the seller email. The bank tile opens BankTransferActivity
 * with only the invoice id and email. A non-cancelable progress dialog covers the screen until the
 * reply arrives, and the tiles read the fields only when tapped.
 */
package go.reseller;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import go.reseller.Interface.RetrofitInterface;
import go.reseller.models.PrefUtils;
import go.reseller.payments.BankTransferActivity;
import go.reseller.payments.PaytmPaymentActivity;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class PaymentOptionActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout llBankTransfer, llPaytm, llGooglePay, llPhonePe;
    JSONObject jObj;
    ProgressDialog loading;
    String status;
    String strSellerEmail;

    String strOID;
    /**
     * Only the Detail1 fields are filled, from the server reply; they stay null if the request
     * fails or the reply lacks their keys.
     */
    String gPayDetail1, gPayDetail2, paytmDetail1, paytmDetail2, phonpeDetail1, phonepeDetail2;
    String strEmailID;
    String strInvoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_option);

        UIReferences();
        UIListeners();
        getPaymentDetails();

        // Assigned after getPaymentDetails has started, which works because strOID is read only
        // inside the click handlers.
        strOID = getIntent().getStringExtra("INVIDD");

    }

    private void UIReferences() {
        llBankTransfer = findViewById(R.id.llBankTransfer);
        llPaytm = findViewById(R.id.llPaytm);
        llGooglePay = findViewById(R.id.llGooglePay);
        llPhonePe = findViewById(R.id.llPhonePe);
    }

    private void UIListeners() {
        strInvoice=getIntent().getStringExtra("INVIDD");
        llBankTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strSellerEmail = getIntent().getStringExtra("seller_email");
                Intent intent = new Intent(getApplicationContext(),
                        BankTransferActivity.class);
                // Bank transfer needs no wallet number, only the invoice id and the seller email.
                intent.putExtra("INVIDD", strOID).putExtra("seller_email", strEmailID);
                startActivity(intent);

            }
        });

        llPaytm.setOnClickListener(this);
        llPhonePe.setOnClickListener(this);
        llGooglePay.setOnClickListener(this);
    }

    private void getPaymentDetails() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(go.reseller.Singleton.Constants.MAIN_URL)
                .build();

        try {
            loading = new ProgressDialog(this);
            loading.setCancelable(false);
            loading.show();
        } catch (Exception e) {

        }
        RetrofitInterface api = restAdapter.create(RetrofitInterface.class);

        strEmailID = getIntent().getStringExtra("seller_email");
        // Asks for the payment numbers of the seller named by the seller_email extra; status is
        // stored but does not decide anything in this screen.
        api.addBankDetails(
                "start",
                strEmailID,
                new Callback<Response>() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void success(Response result, Response response) {

                        Log.e("status", new String(((TypedByteArray) result.getBody()).getBytes()));
                        String json = new String(((TypedByteArray) result.getBody()).getBytes());

                        jObj = null;

                        try {
                            jObj = new JSONObject(json);
                            Log.v("Response",json);
                            // getString throws on the first missing key, so the keys after it go
                            // unread and their fields stay null; for example, a reply without the
                            // first wallet key fills none of the three.
                            status = jObj.getString("status");
                            gPayDetail1= jObj.getString("googlepay");

                            paytmDetail1= jObj.getString("paytm");
                            phonpeDetail1= jObj.getString("phonepay");

                            Log.e("Response", status + "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Dismissed whether or not parsing succeeded, so the tiles become usable
                        // either way.
                        loading.dismiss();


                    }
                    @Override
                    public void failure(RetrofitError error) {

                        Log.d("error", error.toString());
                        loading.dismiss();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Each wallet tile opens the same PaytmPaymentActivity and differs only in the number and
        // the provider label it passes.
        switch (view.getId()) {
            case R.id.llGooglePay:
                Intent intent = new Intent(getApplicationContext(),
                        PaytmPaymentActivity.class);
                intent.putExtra("mobile", gPayDetail1);
                intent.putExtra("provider", "GooglePay");
                intent.putExtra("INVIDD", strOID).putExtra("seller_email", strEmailID);
                startActivity(intent);
                break;
            case R.id.llPaytm:
                intent = new Intent(getApplicationContext(),
                        PaytmPaymentActivity.class);
                intent.putExtra("mobile", paytmDetail1);
                intent.putExtra("INVIDD", strOID).putExtra("seller_email", strEmailID);
                intent.putExtra("provider", "PayTm");
                startActivity(intent);
                break;
            case R.id.llPhonePe:
                intent = new Intent(getApplicationContext(),
                        PaytmPaymentActivity.class);
                intent.putExtra("mobile", phonpeDetail1);
                intent.putExtra("provider", "PhonePe");
                intent.putExtra("INVIDD", strOID).putExtra("seller_email", strEmailID);
                startActivity(intent);
        }
    }
}
