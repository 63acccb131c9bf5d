/*
 * Shows the signed-in reseller's payout details (Paytm/UPI number, bank account, IFSC) with name,
 * e-mail and phone, and sends edits back to the server. onCreate binds the views, fills the name
 * and phone rows from PrefUtils, then loads the saved details with fetchMyaccDetails and copies
 * each non-empty value into its field. The save button sends the current text of the fields
 * through saveMyaccDetails and reports the result in a Toast. Both requests go out only when
 * PrefUtils holds a User whose list has at least one entry, and both callbacks write the shared
 * status and message fields.
 */
package go.reseller;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import go.reseller.Interface.RetrofitInterface;
import go.reseller.NetworkChecking.ConnectionDetector;
import go.reseller.models.PrefUtils;
import go.reseller.models.User;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class MyAccountActivity extends AppCompatActivity {
    Toolbar toolbar;
    ImageView back;
    private String custEmail;
    private Button buttonSave;

    private LinearLayout layoutName, layoutEmail, layoutPhone,layoutAddress,layoutPaytm,layoutBank,layoutIFSC;
    TextView name, address, email, phone, paytm,bankAcc,ifscCode;

    /**
     * Profile values read from PrefUtils, plus status and message, which both Retrofit callbacks
     * overwrite with each response.
     */
    String fname, fmname, fmnumber, faddress, status, message, email1;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    ProgressDialog loading;
    private SharedPreferences mPref;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // UIReferences has to run before UIEventListeners and before the preference read below,
        // because it assigns mPref, back, buttonSave and the other views; a different order would
        // dereference null fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView title = (TextView)toolbar.findViewById(R.id.title);
        title.setText("My Bank Details");
        TextView step = (TextView)toolbar.findViewById(R.id.step);
        step.setVisibility(View.INVISIBLE);
        UIReferences();

        UIEventListeners();



        // The empty default means a missing key takes the disabled branch below.
        String loginbygoogle = mPref.getString("prefloginbygoogle", "");

        // The phone number is editable only for accounts signed in with Google
        if (loginbygoogle.equalsIgnoreCase("1")){
            phone.setEnabled(true);
        }else {
            phone.setEnabled(false);
        }


        cd = new ConnectionDetector(MyAccountActivity.this);
        isInternetPresent = cd.isConnectingToInternet();
        fname = PrefUtils.getfname(this);
        fmname = PrefUtils.getlname(this);
        fmnumber=PrefUtils.getmnumber(this);
        faddress=PrefUtils.getaddress(this);
        // A null or empty stored number leaves the phone row in its layout state; otherwise the
        // row is shown with the number.
        if (fmnumber !=null && !fmnumber.equalsIgnoreCase("")) {
            layoutPhone.setVisibility(View.VISIBLE);
            phone.setText(fmnumber);
        }


        // Called last, so the server values can replace the name and phone that were just filled
        // in from preferences.
        fetchResellerAccountDetails();


    }
    /**
     * Looks up every view, loads the default SharedPreferences and, when a first name is stored,
     * shows the name row with it.
     */
    private void UIReferences() {
        mPref = PreferenceManager.getDefaultSharedPreferences(this);
        name = findViewById(R.id.name);
        email = findViewById(R.id.email);
        phone = findViewById(R.id.phone);
        address = findViewById(R.id.address);
        back = toolbar.findViewById(R.id.back);
        layoutName = findViewById(R.id.layoutName);
        layoutEmail = findViewById(R.id.layoutEmail);
        layoutPhone = findViewById(R.id.layoutPhone);
        layoutAddress = findViewById(R.id.layoutAddress);

        layoutPaytm = findViewById(R.id.layoutPaytm);
        layoutBank = findViewById(R.id.layoutBank);
        layoutIFSC = findViewById(R.id.layoutIFSC);

        paytm = findViewById(R.id.paytm);
        bankAcc = findViewById(R.id.accNum);
        ifscCode = findViewById(R.id.ifscCode);
        buttonSave = findViewById(R.id.buttonSave);


        fname = PrefUtils.getfname(this);
        email1 = PrefUtils.getemail(this);

        if (fname !=null && !fname.equalsIgnoreCase("")) {
            layoutName.setVisibility(View.VISIBLE);
            name.setText(fname);
        }


    }

    @Override
    public void onBackPressed() {
        // Starts NavigationActivity with extra "id" set to "0" and does not call finish(), so this
        // screen stays on the back stack.
        Intent homeIntent = new Intent(MyAccountActivity.this, NavigationActivity.class);
        homeIntent.putExtra("id", "0");
        startActivity(homeIntent);
    }

    private void UIEventListeners() {

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });

        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveResellerAccountDetails();
            }
        });

    }

    /**
     * Reads the field texts, builds a new Retrofit adapter on each call and posts the values with
     * the user id; the reply only produces a Toast and does not refresh the fields.
     */
    private void saveResellerAccountDetails() {
        String name1 = name.getText().toString();
        String paytm1 = paytm.getText().toString();
        String accNo = bankAcc.getText().toString();
        String ifsc = ifscCode.getText().toString();
        String phone1 = phone.getText().toString();

        RetrofitInterface restInterface = new RestAdapter.Builder()
                .setEndpoint(go.reseller.Singleton.Constants.MAIN_URL)
                .build()
                .create(RetrofitInterface.class);

        // Without a stored user, or with an empty user list, the method returns silently and
        // nothing is sent.
        if (PrefUtils.getUser(MyAccountActivity.this) != null) {
            if (PrefUtils.getUser(MyAccountActivity.this).getUser().size() > 0) {
                User users = PrefUtils.getUser(MyAccountActivity.this);

                custEmail = users.getUser().get(0).getEmail_id();
                // The first user entry supplies the id that identifies the account; "go" is passed
                // first in both calls of this class.
                String customerId = users.getUser().get(0).getUser_id();

                // This local email1 hides the field of the same name, so the value sent is
                // whatever the e-mail view shows.
                String email1 = email.getText().toString();

                restInterface.saveMyaccDetails("go", customerId, ""+name1,""+phone1,""+paytm1,""+accNo,""+ifsc,""+email1, new Callback<Response>() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void success(Response response, Response response2) {

                        // The body is cast to TypedByteArray and its bytes decoded with the
                        // platform default charset before JSON parsing.
                        String result = new String(((TypedByteArray) response.getBody()).getBytes());

                        // status and message are fields. status is cleared, so a body that is not
                        // valid JSON or lacks it is not taken as saved; message keeps its last value.
                        status = null;
                        try {
                            JSONObject obj = new JSONObject(result);
                            status = obj.getString("status");
                            message = obj.getString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The constant-first comparison also handles a null status; for example a
                        // body of {"status":"0","message":"X"} takes the else branch and shows X.
                        if ("1".equals(status)) {
                            Toast.makeText(getApplicationContext(), "Details Saved", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }

                    }

                    // A network or HTTP failure is reported to the user.
                    @Override
                    public void failure(RetrofitError error) {
                        String err = error.toString();
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        }


    }

    /**
     * Copies the current text of the Paytm, account, IFSC and phone fields into PrefUtils, then
     * asks the server for the saved details and fills the form from a status "1" reply.
     */
    private void fetchResellerAccountDetails() {

        String paytm1 = paytm.getText().toString();
        String accNo = bankAcc.getText().toString();
        String ifsc = ifscCode.getText().toString();
        String phone1 = phone.getText().toString();

        // These writes happen before the request and regardless of its outcome, so they store what
        // the fields hold at this point.
        PrefUtils.setPaytm(paytm1, MyAccountActivity.this);
        PrefUtils.setAccNo(accNo,MyAccountActivity.this);
        PrefUtils.setIFSC(ifsc,MyAccountActivity.this);
        PrefUtils.setmnumber(phone1,MyAccountActivity.this);

        RetrofitInterface restInterface = new RestAdapter.Builder()
                .setEndpoint(go.reseller.Singleton.Constants.MAIN_URL)
                .build()
                .create(RetrofitInterface.class);

        if (PrefUtils.getUser(MyAccountActivity.this) != null) {
            if (PrefUtils.getUser(MyAccountActivity.this).getUser().size() > 0) {
                User users = PrefUtils.getUser(MyAccountActivity.this);

                custEmail = users.getUser().get(0).getEmail_id();
                String customerId = users.getUser().get(0).getUser_id();

                // Uses the same user guard as the save path; without a stored user the form keeps
                // its preference values.
                restInterface.fetchMyaccDetails("go", customerId, new Callback<Response>() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void success(Response response, Response response2) {

                        String result = new String(((TypedByteArray) response.getBody()).getBytes());
                        JSONObject obj = null;

                        try {
                            obj = new JSONObject(result);
                            status = obj.getString("status");
                            message = obj.getString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // All six keys are read before any view is touched, so if one is missing
                        // the JSONException is caught below and every field keeps its current
                        // text.
                        if ("1".equals(status)) {
                            try {
                                String upi = obj.getString("paytm");
                                String accountNo = obj.getString("ac_no");
                                String ifscFromServer = obj.getString("ifsc_code");
                                String Phone = obj.getString("phone");
                                String custName = obj.getString("name");
                                String custEmail1 = obj.getString("email");


                                // An empty server name falls back to the stored first name; only a
                                // non-empty name makes the name row visible here.
                                if (custName !=null && !custName.equalsIgnoreCase("")) {
                                    layoutName.setVisibility(View.VISIBLE);
                                    name.setText(custName);
                                }else {
                                    name.setText(fname);
                                }

                                // Each empty value leaves the field as it was, e.g. an empty
                                // "paytm" keeps the text already shown.
                                if (upi !=null && !upi.equalsIgnoreCase("")) {
                                    paytm.setText(upi);
                                }

                                if (accountNo !=null && !accountNo.equalsIgnoreCase("")) {
                                    bankAcc.setText(accountNo);
                                }

                                if (ifscFromServer !=null && !ifscFromServer.equalsIgnoreCase("")) {
                                    ifscCode.setText(ifscFromServer);
                                }

                                if (Phone !=null && !Phone.equalsIgnoreCase("")) {
                                    phone.setText(Phone);
                                }

                                // The e-mail from the server takes precedence over the stored one
                                if (custEmail !=null && !custEmail.equalsIgnoreCase("")) {
                                    layoutEmail.setVisibility(View.VISIBLE);
                                    email.setText(custEmail);
                                }
                                if (custEmail1 !=null && !custEmail1.equalsIgnoreCase("")) {
                                    layoutEmail.setVisibility(View.VISIBLE);
                                    email.setText(custEmail1);
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }else {
                            // Any status other than "1" shows the server's message as a Toast and
                            // leaves the form unchanged.
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }

                    }

                    // On a network or HTTP failure the user sees a generic Toast and the form
                    // keeps its preference values.
                    @Override
                    public void failure(RetrofitError error) {
                        String err = error.toString();
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        }


    }

}
