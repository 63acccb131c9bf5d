/*
 * Signs a user up by phone number through a chain of three requests, then sends them to the next
 * screen. A tap on the submit area runs sendsignup, and its success starts autoSignUp. The OTP
 * returned by autoSignUp goes straight into startServiceToMatchOTP. On success that method stores
 * the returned user, phone number and own code in preferences, starts a wallet balance fetch and
 * opens a screen chosen by the "from" extra. All callbacks share the jObj, status and loading
 * fields, and the later steps reuse the progress dialog that sendsignup creates, so the chain must
 * start there.
 */
package go.reseller;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.GsonBuilder;

import go.reseller.Interface.RetrofitInterface;
import go.reseller.models.PrefUtils;
import go.reseller.models.User;
import go.reseller.models.User_detail;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class OTPActivity extends AppCompatActivity {

    private EditText phonenumber;
    private LinearLayout submit;
    private SharedPreferences mPref;
    /**
     * Holds the "status" value of the response parsed last; each callback clears it to null before
     * parsing, so a failed parse reads as not "1" instead of keeping an earlier result.
     */
    private String status;
    private TextView textView0;
    private LinearLayout layout1;
    private LinearLayout layout2;
    private LinearLayout layout3;
    private LinearLayout layout4;
    private LinearLayout layout5;
    private LinearLayout layout6;
    private LinearLayout layout7;
    private LinearLayout layout8;
    private LinearLayout layout9;
    private ImageView backspace;

    private ProgressDialog mProgressDialog;

    private TextView signUp;
    private Button signIn;

    private String txtEmail, txtPassword;
    private static final int RC_SIGN_IN = 7;

    private String userID1;
    /**
     * Parsed body of the latest response, shared by the callbacks; it stays null when the body is
     * not valid JSON, and the error branches check for that before reading a message from it.
     */
    private JSONObject jObj;
    /**
     * Created in sendsignup or googleLogin; autoSignUp and startServiceToMatchOTP only show and
     * dismiss it, so they rely on it already existing.
     */
    private ProgressDialog loading;
    private User user;
    private String referCode ;
    /**
     * Set to the newest instance in onCreate so other code can reach this screen through the
     * class.
     */
    static OTPActivity instance = null;
    /**
     * Both hold the "from" intent extra; from decides where startServiceToMatchOTP and googleLogin
     * send the user after a success.
     */
    private String from ,screenIndex;
    private String message;

    int RESOLVE_HINT = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        Intent intent =getIntent();
        instance=this;
        screenIndex = intent.getStringExtra("from");

        UIReferences();
        UIEventListeners();

        AppSignatureHelper helper= new AppSignatureHelper(this);

        // Logs the first entry returned by getAppSignatures, so that list must be non-empty here
        // or onCreate throws.
        Log.i("appCodes",helper.getAppSignatures().get(0));
    }

    private void UIReferences(){
        phonenumber=(EditText) findViewById(R.id.contact);
        submit=(LinearLayout) findViewById(R.id.submit);
        mPref= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        from=getIntent().getStringExtra("from");
    }

    private void UIEventListeners(){
//  ------------------- Submit Button -------------------------

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // trim() removes surrounding spaces, so input made only of spaces counts as empty
                // and shows the toast instead of sending a request.
                String phone=phonenumber.getText().toString().trim();

                if (phone!=null&&!phone.equals("")){
                    sendsignup();
                }else {
                    Toast.makeText(getApplicationContext(),"Enter Phone Number",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    /**
     * First step of the chain: sends the phone number and the stored refer code. Only a status of
     * "1" moves on to autoSignUp; any other reply shows the server's "user" field as a toast.
     */
    private void sendsignup() {

        String phone=phonenumber.getText().toString().trim();


        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(go.reseller.Singleton.Constants.MAIN_URL)
                .build();

        // The dialog created here is the one later steps reuse; any exception while showing it is
        // swallowed, so the request is still sent.
        try {
            loading = new ProgressDialog(this);
            loading.setMessage("Please Wait...");
            loading.show();
            // Non-cancelable, so the back key cannot hide it while the request runs; only a
            // dismiss call in a callback closes it.
            loading.setCancelable(false);
        }
        catch (Exception e)
        {

        }
        RetrofitInterface api = restAdapter.create( RetrofitInterface.class );
        Log.d("status&&&","stat1"+api);
        Log.d("status&&&","stat1---------------------------------------------------");

        String referCode = PrefUtils.getRef(this);
        Log.i("referCode: ", referCode);

        Log.v("Response", "ReferCODE: " + referCode);


        // referCode + "" turns a null refer code into the text "null" instead of passing null.
        api.signUpOTP("go",
                phone,
                referCode + "",
                new Callback<Response>() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void success(Response result, Response response) {



                        Log.e("status",new String(((TypedByteArray)result.getBody()).getBytes() ));
                        String json = new String(((TypedByteArray)result.getBody()).getBytes());

                        // Reset before parsing, so a body that is not JSON leaves both fields null
                        // instead of holding the previous response's values.
                        jObj=null;
                        status=null;

                        try {
                            jObj = new JSONObject(json);
                            status=jObj.getString("status");
                            Log.e("Response", status + "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Dismissed before branching because the next step shows the same dialog
                        // again when it starts its own request.
                        loading.dismiss();


                        // Example: a body {"status":"1",...} goes on to autoSignUp;
                        // {"status":"0","user":"..."} shows that user text; an unparsable body
                        // leaves jObj null and shows an empty toast.
                        if ("1".equals(status)) {
                            autoSignUp();

                        }
                        else {


                            String mess = "";
                            try {
                                if (jObj != null) {
                                    mess = jObj.getString("user");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(OTPActivity.this, mess, Toast.LENGTH_SHORT).show();

                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {

                        // Network or HTTP errors only log and close the dialog; the user sees no
                        // message and can tap submit again.
                        Log.d("error", error.toString());
                        loading.dismiss();

                    }
                });

    }



    /**
     * Last step: verifies the OTP for the typed phone number. On status "1" it parses the whole
     * body into User with Gson and saves it with the login flag, phone number and own code. It
     * then fetches the wallet amount and opens the next screen. Any other status shows the
     * server's "message" field.
     */
    private void startServiceToMatchOTP(final String otp) {


        // Read from the field when this method runs, so the number checked and saved is whatever
        // the field holds at that moment.
        final String contact = phonenumber.getText().toString().trim();

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(go.reseller.Singleton.Constants.MAIN_URL)
                .build();

        // Uses the dialog built in sendsignup; if it had never been created, the dismiss calls in
        // the callbacks below would throw.
        try {
            loading.show();

        }
        catch (Exception e)
        {

        }

        RetrofitInterface api = restAdapter.create( RetrofitInterface.class );
        Log.d("status&&&","stat1"+api);
        Log.d("status&&&","stat1---------------------------------------------------");

        api.SignUpCheck(
                "go",
                contact,
                otp,
                new Callback<Response>() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void success(Response result, Response response) {



                        Log.e("status",new String(((TypedByteArray)result.getBody()).getBytes() ));
                        String json = new String(((TypedByteArray)result.getBody()).getBytes());

                        jObj=null;
                        status=null;

                        try {
                            jObj = new JSONObject(json);
                            status=jObj.getString("status");
                            // Read after status, so a body that has a status but no "message"
                            // keeps its status; the missing key only skips the log line.
                            message=jObj.getString("message");
                            Log.e("Response", status + "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        loading.dismiss();


                        if ("1".equals(status)) {
                            Toast.makeText(OTPActivity.this, "Sign up successfully", Toast.LENGTH_SHORT).show();

                            // The success body must hold at least one entry in its user list,
                            // because get(0) below would throw on an empty list.
                            user = new GsonBuilder().create().fromJson(json, User.class);
                            PrefUtils.setuser(user, OTPActivity.this);
                            PrefUtils.setlogin("0", OTPActivity.this);
                            PrefUtils.setmnumber(contact, OTPActivity.this);
                            userID1 = user.getUser().get(0).getUser_id();
                            String owncode = user.getUser().get(0).getOwnCode();

                            // Both values are written before fetchUserWalletAmount is called.
                            // apply updates the in-memory preferences at once, so that method sees
                            // a non-empty prefphoneno and takes its phone branch.
                            mPref.edit().putString("prefowncode", owncode).apply();
                            mPref.edit().putString("prefphoneno", contact).apply();
                            // The balance request runs in the background; the screen change below
                            // does not wait for it.
                            fetchUserWalletAmount();

                            // Routing by from: "cart" opens CheckoutActivity, and "refer" opens
                            // NavigationActivity with a from=refer extra. "logout", null or any
                            // other value opens NavigationActivity with no extra. Each path calls
                            // finish, so this screen leaves the back stack.
                            if (from != null && from.equals("cart")) {
                                Intent i = new Intent(OTPActivity.this, CheckoutActivity.class);
                                startActivity(i);
                                finish();
                            }else if (from != null && from.equals("logout")) {
                                Intent i = new Intent(OTPActivity.this, NavigationActivity.class);
                                startActivity(i);
                                finish();
                            } else if (from != null && from.equals("refer")) {
                                Intent i = new Intent(OTPActivity.this, NavigationActivity.class);
                                i.putExtra("from", "refer");
                                startActivity(i);
                                finish();
                            }  else {
                                Intent i = new Intent(OTPActivity.this, NavigationActivity.class);
                                startActivity(i);
                                finish();
                            }
                        }
                        else {


                            String mess = "";
                            try {
                                if (jObj != null) {
                                    mess = jObj.getString("message");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(OTPActivity.this, mess, Toast.LENGTH_SHORT).show();

                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {



                        Log.d("error", error.toString());
                        loading.dismiss();

                    }
                });
    }

    /**
     * Middle step: asks the server to sign the phone number up and expects the OTP in the same
     * reply, which it passes to startServiceToMatchOTP without user input.
     */
    private void autoSignUp() {


        String phone = phonenumber.getText().toString().trim();



        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(go.reseller.Singleton.Constants.MAIN_URL)
                .build();

        try {
            loading.show();
        } catch (Exception e) {

        }
        RetrofitInterface api = restAdapter.create(RetrofitInterface.class);
        Log.d("status&&&", "stat1" + api);
        Log.d("status&&&", "stat1---------------------------------------------------");

        api.autoSignUp(
                "go",
                phone,
                new Callback<Response>() {

                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void success(Response result, Response response) {



                        String json = new String(((TypedByteArray) result.getBody()).getBytes());

                        jObj = null;
                        status = null;

                        try {
                            jObj = new JSONObject(json);
                            status = jObj.getString("status");
                            // If the body has no "otp" key, getString throws here, the
                            // verification call is skipped, and status keeps the value read on the
                            // line above.
                            String otp = jObj.getString("otp");
                            Log.e("Response", status + "");

                            // The server hands back the OTP, which is verified right away
                            startServiceToMatchOTP(otp);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        loading.dismiss();



                        // Shows the server's "user" text when the body is empty, unparsable or has
                        // a status other than "1"; a success needs no toast here because
                        // verification reports its own result.
                        if (json.equalsIgnoreCase("") || status == null || !status.equals("1")) {


                            String mess = "";
                            try {
                                if (jObj != null) {
                                    mess = jObj.getString("user");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(OTPActivity.this, mess, Toast.LENGTH_SHORT).show();

                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {

                        Log.d("error", error.toString());
                        loading.dismiss();

                    }
                });
    }

    /**
     * Asks for the user's wallet balance and caches it as a float under prefwalletamt. It runs
     * only when a stored user with at least one entry exists. The saved phone number is used
     * first, and the first user entry's email only when no phone number is saved. Failures are
     * ignored, so any earlier cached amount stays in place.
     */
    private void fetchUserWalletAmount(){

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(go.reseller.Singleton.Constants.MAIN_URL).build();

        final RetrofitInterface service = restAdapter.create(RetrofitInterface.class);
        String email_id="";
        if (PrefUtils.getUser(this)!=null &&  PrefUtils.getUser(this).getUser().size()>0) {
            email_id = PrefUtils.getUser(this).getUser().get(0).getEmail_id();

            String phone_no=mPref.getString("prefphoneno", "");

            if(phone_no!=null && !phone_no.equalsIgnoreCase("")){
                service.FetchWalletAmountByPhone("start", phone_no, new Callback<Response>() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void success(Response response, Response response2) {

                        String res=new String(((TypedByteArray)response.getBody()).getBytes() );



                        // The local jObj hides the field, but status is still the shared field, so
                        // this callback overwrites the value set by the other callbacks.
                        JSONObject jObj = null;
                        status = null;

                        try {
                            jObj = new JSONObject(res);
                            status=jObj.getString("status");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        if ("1".equals(status)){
                            try {
                                // The amount arrives as a string; for example "125.50" is stored
                                // as 125.5f.
                                float amt = Float.parseFloat(jObj.getString("wallet_amount"));
                                mPref.edit().putFloat("prefwalletamt",amt).apply();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }



                        }
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        String res = error.toString();
                    }
                });

            }else if(email_id!=null && !email_id.equalsIgnoreCase("")){
                service.FetchWalletAmount("start", email_id, new Callback<Response>() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void success(Response response, Response response2) {

                        String res=new String(((TypedByteArray)response.getBody()).getBytes());



                        JSONObject jObj = null;
                        status = null;

                        try {
                            jObj = new JSONObject(res);
                            status=jObj.getString("status");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        if ("1".equals(status)){
                            try {
                                float amt = Float.parseFloat(jObj.getString("wallet_amount"));
                                mPref.edit().putFloat("prefwalletamt",amt).apply();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }



                        }
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        String res = error.toString();
                    }
                });
            }

        }


    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Sends the ID token with the txtEmail and txtPassword fields and a fixed "go" value. On
     * status "1" it stores the user, sets prefloginbygoogle to "1" and saves the own code. It then
     * opens CheckoutActivity when from is "cart" and NavigationActivity otherwise. Any other
     * status shows a fixed wrong-credentials toast.
     */
    private void googleLogin(String idToken) {

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(go.reseller.Singleton.Constants.MAIN_URL)
                .build();

        try {
            loading = new ProgressDialog(this);
            loading.setMessage("Loading Products ....");
            loading.show();
            loading.setCancelable(false);
        } catch (Exception e) {

        }
        RetrofitInterface api = restAdapter.create(RetrofitInterface.class);
        mPref.getString("prefrefercode", "");
        api.LoginGoogle(
                txtEmail,
                txtPassword,
                idToken,
                "go",
                "",
                new Callback<Response>() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void success(Response result, Response response) {



                        Log.e("status", new String(((TypedByteArray) result.getBody()).getBytes()));
                        String json = new String(((TypedByteArray) result.getBody()).getBytes());

                        jObj = null;
                        status = null;

                        try {
                            jObj = new JSONObject(json);
                            status = jObj.getString("status");
                            Log.e("Response", status + "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        loading.dismiss();


                        if ("1".equals(status)) {
                            Toast.makeText(OTPActivity.this, "Login successfully", Toast.LENGTH_SHORT).show();

                            User user = new GsonBuilder().create().fromJson(json, User.class);
                            PrefUtils.setuser(user, OTPActivity.this);
                            PrefUtils.setlogin("0", OTPActivity.this);
                            mPref.edit().putString("prefloginbygoogle", "1").apply();
                            String owncode = user.getUser().get(0).getOwnCode();
                            mPref.edit().putString("prefowncode", owncode).apply();

                            if (from != null && from.equals("cart")) {
                                Intent i = new Intent(OTPActivity.this, CheckoutActivity.class);
                                startActivity(i);
                                finish();
                            } else {
                                Intent i;
                                i = new Intent(OTPActivity.this, NavigationActivity.class);
                                startActivity(i);
                                finish();
                            }
                        }
                        else {
                            Toast.makeText(OTPActivity.this, "Incorrect email address or password", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {



                        Log.d("error", error.toString());
                        loading.dismiss();

                    }
                });
    }


    private void updateUI(boolean login) {
    }
}
