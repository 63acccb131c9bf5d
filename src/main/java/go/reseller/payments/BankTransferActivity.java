/*
 * Shows whom to pay for one invoice, then lets the buyer pick an image of the payment proof and
 * upload it. onCreate reads the invoice and seller email from the starting intent, fills the payee
 * through showPayee and wires the choose and upload buttons. Subclasses replace layout() and
 * showPayee() to change the screen and payee text but keep the upload flow. A pick passes through
 * onActivityResult, which stores the Uri in proof and its bytes in image. upload() reads both
 * fields, so it needs a successful pick to have run first.
 */
package go.reseller.payments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import go.reseller.Interface.AdminAPI;
import go.reseller.Interface.RetrofitInterface;
import go.reseller.R;
import go.reseller.Singleton.ApiURLs;
import go.reseller.Singleton.Constants;
import go.reseller.models.AppModel;
import go.reseller.models.PrefUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Paying the seller by bank transfer: shows the invoice ("INVIDD") and the bank account of the
 * seller ("seller_email"), then uploads the chosen proof image for that invoice
 * (proof_image_upload.php) and shows the answer.
 */
public class BankTransferActivity extends AppCompatActivity {

    /**
     * Request code that ties the picker started by the choose button to its answer in
     * onActivityResult.
     */
    private static final int REQUEST_IMAGE = 1;

    Toolbar toolbar;
    TextView tvPayee, tvResult, upload;
    ImageView ivProof;
    /**
     * Read once in onCreate; showPayee sends sellerEmail, and upload sends both sellerEmail and
     * invoice.
     */
    String invoice, sellerEmail;
    /**
     * Uri of the last image picked; image below holds its full bytes, read at pick time so
     * upload() can send them without reopening the Uri.
     */
    Uri proof;
    byte[] image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calling layout() instead of a fixed id lets a subclass supply its own layout, which must
        // still contain every view id looked up below.
        setContentView(layout());
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.findViewById(R.id.step).setVisibility(View.GONE);
        toolbar.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Both extras must be read before showPayee runs, because the bank lookup sends
        // sellerEmail.
        invoice = getIntent().getStringExtra("INVIDD");
        sellerEmail = getIntent().getStringExtra("seller_email");
        ((TextView) findViewById(R.id.tvInvoice)).setText(getString(R.string.proof_invoice, invoice));
        tvPayee = findViewById(R.id.tvPayee);
        tvResult = findViewById(R.id.tvResult);
        ivProof = findViewById(R.id.ivProof);
        upload = findViewById(R.id.upload);
        // Called only after tvPayee is found, because the subclass override writes to it at once
        // and the default writes to it from its callback.
        showPayee((TextView) toolbar.findViewById(R.id.title));

        findViewById(R.id.choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_IMAGE);
            }
        });
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
    }

    /**
     * Hook for subclasses; this default gives the bank transfer layout.
     */
    protected int layout() {
        return R.layout.activity_bank_transfer;
    }

    /** The seller's bank account, from seller_payment_info.php. */
    protected void showPayee(TextView title) {
        title.setText(R.string.proof_bank_title);
        // A Retrofit 1 adapter is built for each call; the raw Response is asked for so the body
        // can be parsed by hand as JSON.
        RetrofitInterface api = new RestAdapter.Builder().setEndpoint(Constants.MAIN_URL).build().create(RetrofitInterface.class);
        api.addBankDetails("start", sellerEmail, new retrofit.Callback<Response>() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void success(Response result, Response response) {
                // The body's bytes are decoded with the platform default charset.
                String json = new String(((TypedByteArray) result.getBody()).getBytes());
                Log.e("status", json);
                try {
                    JSONObject jObj = new JSONObject(json);
                    // Status "1" fills proof_bank with bank name, account name, account number and
                    // IFSC code, in that order; any other status shows the server's message.
                    if ("1".equals(jObj.getString("status"))) {
                        tvPayee.setText(getString(R.string.proof_bank, jObj.getString("bank_name"), jObj.getString("ac_name"),
                                jObj.getString("ac_no"), jObj.getString("ifsc_code")));
                    } else {
                        tvPayee.setText(jObj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("error", error.toString());
                tvPayee.setText(R.string.payment_failed);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled picker and an answer without a Uri are ignored.
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            proof = data.getData();
            try (InputStream in = getContentResolver().openInputStream(proof)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                // Copies in 8 KB chunks until read returns -1; a 20000-byte file comes in as 8192,
                // 8192 and 3616 bytes.
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                image = out.toByteArray();
            } catch (IOException | RuntimeException e) {
                Log.d("error", e.toString());
                tvResult.setText(e.toString());
                return;
            }
            // decodeByteArray returns null for bytes it cannot decode, which leaves the ImageView
            // empty.
            ivProof.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
            ivProof.setVisibility(View.VISIBLE);
            upload.setVisibility(View.VISIBLE);
        }
    }

    private void upload() {
        String type = getContentResolver().getType(proof);
        // The form field is named "image", and its file name is the Uri's last path segment.
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", proof.getLastPathSegment(),
                RequestBody.create(MediaType.parse(type != null ? type : "image/*"), image));
        // Uses the id of the first entry in the stored user's list; with no stored user, null is
        // sent as the user id.
        String userId = PrefUtils.getUser(this) == null ? null : PrefUtils.getUser(this).getUser().get(0).getUser_id();

        // The scalars converter is listed before Gson, so it handles plain String types and Gson
        // handles AppModel; the main-thread executor lets the callbacks update views.
        AdminAPI api = new Retrofit.Builder().baseUrl(ApiURLs.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(ContextCompat.getMainExecutor(this))
                .build().create(AdminAPI.class);
        // Disabled while the request is in flight so one tap sends one upload; both callbacks
        // enable it again.
        upload.setEnabled(false);
        api.addImage("go", sellerEmail, userId, invoice, part).enqueue(new retrofit2.Callback<AppModel>() {
            @Override
            public void onResponse(Call<AppModel> call, retrofit2.Response<AppModel> response) {
                // body() is null for a non-2xx answer or an empty body, and that case is shown as
                // a failed payment.
                AppModel answer = response.body();
                upload.setEnabled(true);
                if (answer == null) {
                    tvResult.setText(R.string.payment_failed);
                } else {
                    tvResult.setText(answer.getMessage());
                    // Only status "1" hides the upload button; any other status keeps it visible
                    // so the buyer can try again.
                    if ("1".equals(answer.getStatus())) upload.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<AppModel> call, Throwable t) {
                Log.d("error", t.toString());
                upload.setEnabled(true);
                tvResult.setText(R.string.payment_failed);
            }
        });
    }
}
