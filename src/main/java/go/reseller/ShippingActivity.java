/*
 * Collects a customer's name, email, phone, address, city, state and pin code for step 2 of a
 * three-step checkout. A radio button can instead show a list of the reseller's existing customers
 * fetched from the server. The order button checks the form in a fixed order, then either saves
 * the customer at once or first asks the server whether the pin code can be delivered to; a
 * separate button runs the same pin code check only to show the result. The available and
 * availableZip fields carry a successful check over to the next order press, and jObj and status
 * are overwritten by each server response. A successful save opens PaymentActivity with the
 * entered email and closes this screen.
 */
package go.reseller;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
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

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import go.reseller.Interface.RetrofitInterface;
import go.reseller.adapter.AddressCustomerAdapter;
import go.reseller.models.AddressBase;
import go.reseller.models.PrefUtils;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Its listeners and Retrofit callbacks read the EditText fields at the moment they run, so the
 * values sent or saved are whatever the form holds at that point.
 */
public class ShippingActivity extends AppCompatActivity {

    EditText email2, phoneno2, address2, zip2;
    EditText secondname2;
    Toolbar toolbar;
    EditText name2, Country2, city2;
    TextView order;
    String fname, fmname, fmnumber, faddress, fzip, fCountry, fcity, email;
    ImageView back;
    LinearLayout layoutRadio, eml;
    EditText state;
    String sState, strStateNEW;
    TextView pag_title;
    ScrollView scrollCheckout;
    /**
     * Last parsed response and its "status" value; every callback resets both to null before
     * parsing, so a body that is not JSON or has no "status" leaves status null and is handled
     * like any answer other than "1".
     */
    private JSONObject jObj;
    private ProgressDialog loading;
    private String status;
    private RadioButton rdoExisting, rdoNewAddress;
    private EditText editTextCity;
    private RecyclerView rvShipping;
    private TextView mTextViewAvailable;
    /**
     * Set true only by a successful check from the availability button; the order button relies on
     * it only while the pin code field still equals availableZip, so editing the pin code forces a
     * fresh server check.
     */
    private boolean available = false;
    private String availableZip;
    private android.widget.Button checkAvail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // UIReferences must run before UIEventListeners because the listeners are attached to
        // views that UIReferences looks up; the soft keyboard stays hidden when the screen opens.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        UIReferences();
        UIEventListeners();
    }

    /*
    *
    * this function is used to create and initialize UI resources.
    *
    * */
    private void UIReferences() {
        loading = new ProgressDialog(this, R.style.MyTheme);
        // Not cancelable, so the user cannot dismiss it while a request is pending; each callback
        // dismisses it on both success and failure.
        loading.setCancelable(false);
        TextView title = (TextView) toolbar.findViewById(R.id.title);
        title.setText("CUSTOMER DETAILS");

        TextView step = (TextView) toolbar.findViewById(R.id.step);
        step.setText("Step 2/3");

        back = (ImageView) toolbar.findViewById(R.id.back);

        fname = PrefUtils.getshfname(ShippingActivity.this);
        fmnumber = PrefUtils.getmnumber(ShippingActivity.this);
        faddress = PrefUtils.getshaddress(ShippingActivity.this);
        fzip = PrefUtils.getshzip(ShippingActivity.this);
        fcity = PrefUtils.getshcity(ShippingActivity.this);
        fCountry = PrefUtils.getCountry(ShippingActivity.this);
        sState = PrefUtils.getState(ShippingActivity.this);
        email = PrefUtils.getemail(ShippingActivity.this);
        mTextViewAvailable = (TextView) findViewById(R.id.textViewAvailable);
        mTextViewAvailable.setVisibility(View.INVISIBLE);
        scrollCheckout = (ScrollView) findViewById(R.id.scrollCheckout);
        rdoExisting = (RadioButton) findViewById(R.id.rdoExisting);
        rdoNewAddress = (RadioButton) findViewById(R.id.rdoNew);
        layoutRadio = (LinearLayout) findViewById(R.id.layoutRadio);
        // New Customer is checked before UIEventListeners attaches the radio listeners, so this
        // starting state fires no listener and the form stays visible as laid out.
        rdoNewAddress.setChecked(true);
        rdoNewAddress.setText("New Customer");
        rdoExisting.setText("Existing Customer");
        rvShipping = (RecyclerView) findViewById(R.id.rvAddress);

        email2 = (EditText) findViewById(R.id.email);
        email2.setVisibility(View.VISIBLE);

        name2 = (EditText) findViewById(R.id.name2);
        phoneno2 = (EditText) findViewById(R.id.phoneno2);
        address2 = (EditText) findViewById(R.id.address2);
        zip2 = (EditText) findViewById(R.id.zip2);
        order = (TextView) findViewById(R.id.order);
        editTextCity = (EditText) findViewById(R.id.city);
        state = (EditText) findViewById(R.id.state);
        checkAvail = (Button) findViewById(R.id.checkAvail);
        checkAvail.setVisibility(View.VISIBLE);

    }

    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * True only when the whole string matches a 7, 8 or 9 followed by nine digits and is exactly
     * 10 characters long, so "9876543210" returns true and "6876543210" or "987654321" return
     * false.
     */
    private boolean isValidMobile(String phone2) {
        boolean check = false;
        if (!Pattern.matches("^?[789]\\d{9}$", phone2)) {
            check = false;
        } else {
            if (phone2.length() != 10) {
                check = false;
            } else {
                check = true;
            }
        }
        return check;
    }

    /**
     * Six digits with a non-zero first digit, so "560001" returns true while "060001" and "56000"
     * return false.
     */
    private boolean isValidPincode(String pincode) {
        boolean check = false;
        if (!Pattern.matches("^[1-9][0-9]{5}$", pincode)) {
            check = false;
        } else {
            if (pincode.length() != 6) {
                check = false;
            } else {
                check = true;
            }
        }
        return check;
    }
    /*
    *
    *
    * this function is used to handle UI event.
    *
    * */
    private void UIEventListeners() {
        // The toolbar back arrow behaves like the system back key.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        // The checks run in this order and stop at the first failure, which shows a toast and
        // focuses that field: name, email, phone, address, city, pin code; the state field is not
        // checked and may be empty.
        order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String getshfname = name2.getText().toString();
                String getshmnumber = phoneno2.getText().toString();
                String getshaddress = address2.getText().toString();
                String getshzip = zip2.getText().toString();
                String email = email2.getText().toString();
                String getshcity = editTextCity.getText().toString();
                String getState = state.getText().toString();
                String shState = state.getText().toString();
                // equalsIgnoreCase(null) returns false for any String, so only the comparison with
                // "" decides each emptiness check.
                if (getshfname.equalsIgnoreCase("") || getshfname.equalsIgnoreCase(null)) {

                    CustomToast("Please enter Customer's Name");
                    name2.requestFocus();

                } else if (!isValidEmail(email)) {

                    CustomToast("Please Enter Valid Email Address");
                    email2.requestFocus();

                } else if (email.equalsIgnoreCase("") || email.equalsIgnoreCase(null)) {

                    CustomToast("Please enter your Email Address");
                    email2.requestFocus();

                } else if (!isValidMobile(getshmnumber)) {

                    CustomToast("Please Enter Valid Phone Number");
                    phoneno2.requestFocus();

                } else if (getshmnumber.equalsIgnoreCase("") || getshmnumber.equalsIgnoreCase(null)) {

                    CustomToast("Please enter your Phone number");
                    phoneno2.requestFocus();

                } else if (getshaddress.equalsIgnoreCase("") || getshaddress.equalsIgnoreCase(null)) {
                    CustomToast("Please enter your Address");
                    address2.requestFocus();
                } else if (getshcity.equalsIgnoreCase("") || getshcity.equalsIgnoreCase(null)) {

                    CustomToast("Please enter your City");
                    editTextCity.requestFocus();

                } else if (!isValidPincode(getshzip)) {

                    CustomToast("Please Enter Valid Pincode");
                    zip2.requestFocus();

                }else if (getshzip.equalsIgnoreCase("") || getshzip.equalsIgnoreCase(null)) {
                    CustomToast("Please enter your Pin Code");
                    zip2.requestFocus();
                } else {
                    // Once a check has returned "1", available stays true, and the order button
                    // saves without asking the server again while the pin code is the one checked.
                    if (available && getshzip.equals(availableZip)) {

                        // This path writes every field to preferences, including email under two
                        // keys and state under both state keys, before the customer is sent to the
                        // server.
                        PrefUtils.setshfname(getshfname, ShippingActivity.this);
                        PrefUtils.setshmnumber(getshmnumber, ShippingActivity.this);
                        PrefUtils.setshaddress(getshaddress, ShippingActivity.this);
                        PrefUtils.setshcity(getshcity, ShippingActivity.this);
                        PrefUtils.setshEmail(email, getApplicationContext());
                        PrefUtils.setshzip(getshzip, ShippingActivity.this);
                        PrefUtils.setState(getState, ShippingActivity.this);
                        PrefUtils.setemail(email, ShippingActivity.this);
                        PrefUtils.setshState(shState, ShippingActivity.this);
                        saveNewCustomer();
                    } else {
                        // from = 1 marks the order button, so a "1" answer saves and submits the
                        // customer instead of only showing the availability text.
                        checkForPincodeAvailability(getshzip, 1);
                    }

                }


            }
        });

        rdoExisting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Runs each time the button becomes checked, so every switch back to Existing
                // Customer fetches the list again and replaces the adapter.
                if (isChecked) {
                    scrollCheckout.setVisibility(View.GONE);
                    rvShipping.setVisibility(View.VISIBLE);
                    getExistingCustomers();
                }
            }
        });

        rdoNewAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only swaps visibility back; the loaded customer list and the form contents are
                // kept.
                if (isChecked) {
                    scrollCheckout.setVisibility(View.VISIBLE);
                    rvShipping.setVisibility(View.GONE);
                }
            }
        });


        checkAvail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here, so a malformed pin code is still sent to the
                // server; from = 2 makes a "1" answer record availability instead of saving.
                String getshzip = zip2.getText().toString();

                if (getshzip.equalsIgnoreCase("") || getshzip.equalsIgnoreCase(null)) {
                    CustomToast("Please enter your Pin Code");
                    zip2.requestFocus();
                } else {
                    checkForPincodeAvailability(getshzip, 2);
                }


            }
        });

    }

    /**
     * from selects what a "1" status does: 1 saves the form to preferences and calls
     * saveNewCustomer, any other value records available and availableZip and shows "-Delivery
     * Available". Any other status, including an unparsable body, clears available and shows the
     * not-available message, and a network failure only dismisses the dialog.
     */
    private void checkForPincodeAvailability(String getshzip, final int from) {

        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(go.reseller.Singleton.Constants.MAIN_URL)
                .build();
        try {
            // Any exception from showing the dialog is ignored, so the request is still made.
            loading.show();
        } catch (Exception e) {
        }

        RetrofitInterface api = adapter.create(RetrofitInterface.class);
        api.checkPincode("start", getshzip, new Callback<Response>() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void success(Response result, Response response) {

                Log.e("status", new String(((TypedByteArray) result.getBody()).getBytes()));
                // The body bytes are read once for the log and again here for parsing.
                String body=new String(((TypedByteArray) result.getBody()).getBytes());
                jObj = null;
                status = null;
                try {
                    jObj = new JSONObject(body);
                    status = jObj.getString("status");
                    Log.e("Response", status + "");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loading.dismiss();
                if("1".equals(status)){
                    // A "1" answer on the order path does not set available, so a later press of
                    // order repeats this check.
                    if(from==1){
                        String getshfname = name2.getText().toString();
                        String getshmnumber = phoneno2.getText().toString();
                        String getshaddress = address2.getText().toString();
                        String getshzip = zip2.getText().toString();
                        String email = email2.getText().toString();
                        String getshcity = editTextCity.getText().toString();
                        String shState = state.getText().toString();
                        // Fewer keys are written here than on the direct path in the order
                        // listener: neither email key nor the plain state key is stored.
                        PrefUtils.setshfname(getshfname, ShippingActivity.this);
                        PrefUtils.setshmnumber(getshmnumber, ShippingActivity.this);
                        PrefUtils.setshaddress(getshaddress, ShippingActivity.this);
                        PrefUtils.setshzip(getshzip, ShippingActivity.this);
                        PrefUtils.setshcity(getshcity, ShippingActivity.this);
                        PrefUtils.setshState(shState, ShippingActivity.this);
                        // saveNewCustomer moves on to payment once the save is answered.
                        saveNewCustomer();
                    }else{
                        available=true;
                        // Taken from the argument, which is the pin code text when the check
                        // began, not whatever the field holds when the answer arrives.
                        availableZip=getshzip;
                        mTextViewAvailable.setVisibility(View.VISIBLE);
                        mTextViewAvailable.requestFocus();
                        mTextViewAvailable.setText("-Delivery Available");
                    }

                }else{
                    // Cleared on any non-"1" status from either button, so an earlier success
                    // cannot carry over once the server refuses a pin code.
                    available=false;
                    mTextViewAvailable.setVisibility(View.VISIBLE);
                    mTextViewAvailable.requestFocus();
                    mTextViewAvailable.setText("Delivery not available at this Pin Code !");
                }

            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("error", error.toString());
                loading.dismiss();
            }
        });
    }

    private void pass_page(String email) {
        // Passes the email as the "email" extra and finishes this activity, so going back from
        // payment does not return to this form.
        Intent intent = new Intent(ShippingActivity.this, PaymentActivity.class);
        intent.putExtra("email", email);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /*
    *
    * this function is used to show toast with custom layout.
    *
    * */
    protected void CustomToast(String message) {

        // Builds the toast from a custom layout holding the splash image and the message, centred
        // vertically and shown for the short duration.
        View toastLayout = getLayoutInflater().inflate(R.layout.toast_custom, (ViewGroup) findViewById(R.id.toast_layout_root));
        ImageView image = (ImageView) toastLayout.findViewById(R.id.image);
        image.setImageResource(R.drawable.splash);

        TextView text = (TextView) toastLayout.findViewById(R.id.text);
        text.setText(message);


        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastLayout);
        toast.show();

    }

    private void saveNewCustomer() {
        // Does nothing unless a stored user with at least one entry exists, so without one the
        // order press ends with no request and no message; the first entry's user id is sent as
        // the reseller id.
        if(PrefUtils.getUser(ShippingActivity.this)!=null&&PrefUtils.getUser(ShippingActivity.this).getUser().size()>0){
            String resellerId = PrefUtils.getUser(ShippingActivity.this).getUser().get(0).getUser_id();
            RestAdapter adapter = new RestAdapter.Builder()
                    .setEndpoint(go.reseller.Singleton.Constants.MAIN_URL)
                    .build();
            try {
                loading.show();
            } catch (Exception e) {
            }
            // Read from the form when the request is built, not from the values saved to
            // preferences.
            String customerName=name2.getText().toString();
            String mobileNo=phoneno2.getText().toString();
            String address=address2.getText().toString();
            String pincode=zip2.getText().toString();
            String customerEmail=email2.getText().toString();
            String city=editTextCity.getText().toString();
            String state2=state.getText().toString();
            RetrofitInterface api = adapter.create(RetrofitInterface.class);
                // Concatenating with "" turns each value into a String for the request parameters.
                api.saveCustomer("go", ""+resellerId, ""+customerName, ""+customerEmail, ""+address, ""+mobileNo, ""+city, ""+state2, ""+pincode, new Callback<Response>() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void success(Response result, Response response) {

                    Log.e("status", new String(((TypedByteArray) result.getBody()).getBytes()));
                    String body=new String(((TypedByteArray) result.getBody()).getBytes());
                    jObj = null;
                    status = null;
                    try {
                        jObj = new JSONObject(body);
                        status = jObj.getString("status");
                        Log.e("Response", status + "");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    loading.dismiss();
                    // Only a "1" status moves on to payment; any other status or a network failure
                    // leaves the user on the form with no message once the dialog closes.
                    if("1".equals(status)){
                        pass_page(customerEmail);
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    Log.d("error", error.toString());
                    loading.dismiss();
                }
            });
        }
    }

    private void getExistingCustomers() {
        // Same guard as saveNewCustomer: the request is made only when a stored user exists, and
        // its first entry's id selects whose customers are listed.
        if(PrefUtils.getUser(ShippingActivity.this)!=null&&PrefUtils.getUser(ShippingActivity.this).getUser().size()>0){
            String resellerId = PrefUtils.getUser(ShippingActivity.this).getUser().get(0).getUser_id();
            RestAdapter adapter = new RestAdapter.Builder()
                    .setEndpoint(go.reseller.Singleton.Constants.MAIN_URL)
                    .build();
            try {
                loading.show();
            } catch (Exception e) {
            }

            RetrofitInterface api = adapter.create(RetrofitInterface.class);
            api.existingCustomer("go", ""+resellerId,  new Callback<Response>() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void success(Response result, Response response) {

                    Log.e("status", new String(((TypedByteArray) result.getBody()).getBytes()));
                    String body=new String(((TypedByteArray) result.getBody()).getBytes());
                    jObj = null;
                    status = null;
                    try {
                        jObj = new JSONObject(body);
                        status = jObj.getString("status");
                        Log.e("Response", status + "");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    loading.dismiss();
                    // On a "1" status the same body is parsed again by Gson into AddressBase; a
                    // non-empty list gets a new adapter and layout manager, an empty list leaves
                    // the view as it was with no toast, and a missing list shows the toast.
                    if("1".equals(status)){
                        Gson gson = new GsonBuilder().create();
                        AddressBase addressBase = gson.fromJson(body, AddressBase.class);
                        if(addressBase!=null&&addressBase.getAddressDetails()!=null){
                            if(addressBase.getAddressDetails().size()>0){
                                AddressCustomerAdapter mAddressAdapter = new AddressCustomerAdapter(ShippingActivity.this, addressBase.getAddressDetails());
                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(ShippingActivity.this);
                                rvShipping.setLayoutManager(mLayoutManager);
                                rvShipping.setAdapter(mAddressAdapter);
                                // Keeps the list from taking focus when it is filled.
                                rvShipping.setFocusable(false);
                            }

                        }else{
                            Toast.makeText(ShippingActivity.this, "No existing customer found", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(ShippingActivity.this, "No existing customer found", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    // A failed request only logs and closes the dialog, so the list stays empty or
                    // keeps its previous contents.
                    Log.d("error", error.toString());
                    loading.dismiss();
                }
            });
        }
    }
}
