/*
 * Collects the sender's name and phone number for checkout, or lets the user switch to a list of
 * senders already saved on the server. The form is prefilled from PrefUtils. On order, the edited
 * values are written back to PrefUtils and the name and phone are posted with the stored user id.
 * A reply whose status is "1" opens ShippingActivity. The two radio buttons only swap which view
 * is shown; choosing the existing-sender option also fetches that list from the server each time
 * it is checked.
 */
package go.reseller;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import go.reseller.Interface.RetrofitInterface;
import go.reseller.adapter.AddressSenderAdapter;
import go.reseller.models.AddressBase;
import go.reseller.models.PrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class CheckoutActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView order;
    /**
     * Edit fields bound in UIReferences and read again when order is tapped; state is a field
     * here, unlike the other values kept as plain strings.
     */
    EditText name2,Country2,zip2,phoneno2,address2,city2,email2,secondname2,state;
    private EditText editTextCity;
    TextView pag_title;
    ImageView back; String email,sState;
    LinearLayout eml;
    private ProgressDialog loading;
    private JSONObject jObj;
    String status;
    /**
     * Profile values read once from preferences in UIReferences and used only to prefill the form.
     */
    String fname,fmname,fmnumber,faddress,fzip,fcity,fCountry;

    private RadioButton rdoExisting, rdoNewAddress;
    private RecyclerView rvAddress;
    private TextInputLayout hint;
    private LinearLayout layoutemail, layoutaddress, layoutcity, layoutstate, layoutpincode;
    private LinearLayout layoutRadio;
    private ScrollView scrollCheckout;
    private String pinCodes = "";
    private boolean available = false;
    private TextView mTextViewAvailable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Keeps the soft keyboard closed when the screen opens, even though the first field is
        // editable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // UIReferences must run first because UIEventListeners attaches listeners to the views it
        // binds.
        UIReferences();
        UIEventListeners();
    }

    private void UIReferences() {
        TextView title = toolbar.findViewById(R.id.title);
        title.setText("Customer Details");
        back = toolbar.findViewById(R.id.back);

        // Each of these reads returns whatever the last successful order click saved, so a
        // returning user sees the previous sender again.
        fname = PrefUtils.getfname(CheckoutActivity.this);
        fmname = PrefUtils.getlname(CheckoutActivity.this);
        fmnumber = PrefUtils.getmnumber(CheckoutActivity.this);
        faddress = PrefUtils.getaddress(CheckoutActivity.this);
        fzip = PrefUtils.getzip(CheckoutActivity.this);
        fcity = PrefUtils.getcity(CheckoutActivity.this);
        fCountry = PrefUtils.getCountry(CheckoutActivity.this);
        sState = PrefUtils.getState(CheckoutActivity.this);
        email = PrefUtils.getemail(CheckoutActivity.this);

        mTextViewAvailable = findViewById(R.id.textViewAvailable);
        mTextViewAvailable.setVisibility(View.GONE);
        rdoExisting = findViewById(R.id.rdoExisting);
        rdoNewAddress = findViewById(R.id.rdoNew);
        layoutRadio = findViewById(R.id.layoutRadio);
        // This runs before any listener is attached, so checking the box here triggers no
        // visibility switch and no network fetch on start.
        rdoNewAddress.setChecked(true);
        rdoNewAddress.setText("New Customer");
        rdoExisting.setText("Existing Customer");
        rvAddress = findViewById(R.id.rvAddress);
        layoutemail = findViewById(R.id.layoutemail);
        layoutaddress = findViewById(R.id.layoutaddress);
        layoutcity = findViewById(R.id.layoutcity);
        layoutstate = findViewById(R.id.layoutstate);
        layoutpincode = findViewById(R.id.layoutpincode);

        // These sections are hidden, but their fields below are still filled from preferences and
        // their text is still read and saved when order is tapped.
        layoutemail.setVisibility(View.GONE);
        layoutaddress.setVisibility(View.GONE);
        layoutcity.setVisibility(View.GONE);
        layoutstate.setVisibility(View.GONE);
        layoutpincode.setVisibility(View.GONE);

        email2 = findViewById(R.id.email);
        email2.setText(email);
        scrollCheckout = findViewById(R.id.scrollCheckout);

        name2 = findViewById(R.id.name2);
        name2.setText(fname);

        hint = findViewById(R.id.hint);
        // The label on this input layout names the field as the sender's name.
        hint.setHint("Sender Name");

        phoneno2 = findViewById(R.id.phoneno2);
        phoneno2.setText(fmnumber);
        address2 = findViewById(R.id.address2);
        address2.setText(faddress);

        zip2 = findViewById(R.id.zip2);
        zip2.setText(fzip);

        order = findViewById(R.id.order);

        editTextCity = findViewById(R.id.city);
        editTextCity.setText(fcity);
        state = findViewById(R.id.state);
        state.setText(sState);
    }

    private void UIEventListeners() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Values are read at click time, so edits made since the screen opened are the
                // ones validated and saved.
                String myName = name2.getText().toString();
                String myPhone = phoneno2.getText().toString();
                String myAddress = address2.getText().toString();
                String myZip = zip2.getText().toString();
                String myEmail = email2.getText().toString();
                String mycity = editTextCity.getText().toString();
                String mystate = state.getText().toString();

                // Only name and phone are required; address, zip, email, city and state may be
                // empty and are still saved as they are.
                if (!myName.equalsIgnoreCase("") && !myName.equalsIgnoreCase(null)) {
                    if (!myPhone.equalsIgnoreCase("") && !myPhone.equalsIgnoreCase(null)) {

                        available=pinCodes.equalsIgnoreCase(myZip);

                        // Preferences are updated before the request is sent, so the next visit
                        // prefills these values even if the server call fails.
                        PrefUtils.setfname(myName, CheckoutActivity.this);
                        PrefUtils.setmnumber(myPhone, CheckoutActivity.this);
                        PrefUtils.setaddress(myAddress, CheckoutActivity.this);
                        PrefUtils.setzip(myZip, CheckoutActivity.this);
                        PrefUtils.setemail(email2.getText().toString(), CheckoutActivity.this);
                        PrefUtils.setcity(mycity, CheckoutActivity.this);
                        PrefUtils.setState(mystate, CheckoutActivity.this);

                        // Of all the saved values, only the name and phone are sent to the server.
                        saveNewSender();
                    } else {
                        // Each failed check shows a toast and moves focus to the missing field, so
                        // the user is sent to the first empty one.
                        CustomToast("Please enter your Phone number");
                        phoneno2.requestFocus();

                    }
                } else {
                    CustomToast("Please enter Sender Name");
                    name2.requestFocus();

                }
            }
        });

        rdoExisting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Selecting the existing option hides the form, shows the list and fetches it
                    // again on every check.
                    scrollCheckout.setVisibility(View.GONE);
                    rvAddress.setVisibility(View.VISIBLE);
                    getExistingSenders();
                }
            }
        });

        rdoNewAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Switching back only restores visibility; any adapter already set on the list
                    // stays in place.
                    scrollCheckout.setVisibility(View.VISIBLE);
                    rvAddress.setVisibility(View.GONE);
                }
            }
        });
    }

    private void pass_page() {
        // This activity is not finished here, unlike onBackPressed.
        startActivity(new Intent(CheckoutActivity.this, ShippingActivity.class));
    }


    @Override
    public void onBackPressed() {
        // Back always opens CartActivity and closes this screen, however it was reached; the
        // toolbar back arrow also comes through here.
        startActivity(new Intent(CheckoutActivity.this, CartActivity.class));
        finish();
    }

    /**
     * Shows a toast built from toast_custom with the splash image beside the message, centred
     * vertically for the short duration.
     */
    protected void CustomToast(String s) {

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_custom,
                (ViewGroup) findViewById(R.id.toast_layout_root));

        ImageView image = (ImageView) layout.findViewById(R.id.image);
        image.setImageResource(R.drawable.splash);
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(s);

        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    private void saveNewSender() {
        // With no stored user or an empty user list, nothing happens: no request, no dialog and no
        // message.
        if (PrefUtils.getUser(this) != null && PrefUtils.getUser(this).getUser().size() > 0) {
            String userId = PrefUtils.getUser(this).getUser().get(0).getUser_id();

            // A new adapter is built against MAIN_URL on each call.
            RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(go.reseller.Singleton.Constants.MAIN_URL).build();
            RetrofitInterface api = restAdapter.create(RetrofitInterface.class);
            // Any failure to show the dialog is swallowed, so the request is still sent.
            try {
                loading = new ProgressDialog(this);
                loading.show();
            } catch (Exception e) {

            }
            String senderName = name2.getText().toString();
            String senderPhone = phoneno2.getText().toString();
            // The string concatenation turns each value into text; the first argument is passed as
            // a fixed string.
            api.saveSender("go",
                    "" + userId,
                    "" + senderName,
                    "" + senderPhone,
                    new retrofit.Callback<Response>() {
                        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public void success(Response result, Response response) {

                            Log.e("status", new String(((TypedByteArray) result.getBody()).getBytes()));

                            // The raw body bytes are decoded with the platform default charset and
                            // then parsed as JSON.
                            String res = new String(((TypedByteArray) result.getBody()).getBytes());



                            // status is cleared, so a reply that does not parse fails the check below.
                            jObj = null;
                            status = null;
                            try {
                                jObj = new JSONObject(res);
                                // getString throws when the key is absent, so the status then
                                // stays null.
                                status = jObj.getString("status");
                                Log.e("Response", "" + status);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            loading.dismiss();
                            // Only the exact text "1" moves on. Any other reply just closes the
                            // dialog, without a message.
                            if ("1".equals(status)) {
                                pass_page();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // Network and HTTP errors are only logged and the dialog closed; the
                            // user sees nothing.
                            Log.d("error", error.toString());
                            loading.dismiss();
                        }
                    });
        }
    }

    private void getExistingSenders() {
        // Uses the same guard as saveNewSender; without a stored user, the list stays as it was.
        if (PrefUtils.getUser(this) != null && PrefUtils.getUser(this).getUser().size() > 0) {
            String userId = PrefUtils.getUser(this).getUser().get(0).getUser_id();

            RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(go.reseller.Singleton.Constants.MAIN_URL).build();
            RetrofitInterface api = restAdapter.create(RetrofitInterface.class);
            try {
                loading = new ProgressDialog(this);
                loading.show();
            } catch (Exception e) {

            }
            api.existingSender("go",
                    "" + userId,
                    new retrofit.Callback<Response>() {
                        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public void success(Response result, Response response) {

                            Log.e("status", new String(((TypedByteArray) result.getBody()).getBytes()));

                            String res = new String(((TypedByteArray) result.getBody()).getBytes());

                            jObj = null;
                            status = null;
                            try {
                                jObj = new JSONObject(res);
                                status = jObj.getString("status");
                                Log.e("Response", "" + status);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            loading.dismiss();
                            if ("1".equals(status)) {
                                Gson gson = new GsonBuilder().create();
                                // Once the status passes, the same body is parsed again with Gson
                                // into the address model.
                                AddressBase addressBase = gson.fromJson(res, AddressBase.class);
                                // A missing list shows the toast, but an empty list shows nothing,
                                // and the view keeps any adapter it had before.
                                if (addressBase != null && addressBase.getAddressDetails() != null) {
                                    if (addressBase.getAddressDetails().size() > 0) {
                                        AddressSenderAdapter addressAdapter = new AddressSenderAdapter(CheckoutActivity.this, addressBase.getAddressDetails());
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                                        rvAddress.setLayoutManager(layoutManager); // set LayoutManager to RecyclerView
                                        rvAddress.setAdapter(addressAdapter);
                                        // Keeping the list unfocusable stops it from taking focus
                                        // when it is filled.
                                        rvAddress.setFocusable(false);
                                    }
                                } else {
                                    Toast.makeText(CheckoutActivity.this, "No existing sender found", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(CheckoutActivity.this, "No existing sender found", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Log.d("error", error.toString());
                            // The dialog is closed on failure as well, so it does not stay on
                            // screen after a network error.
                            loading.dismiss();
                        }
                    });
        }
    }
}
