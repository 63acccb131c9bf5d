/*
 * Shows one product fetched from the server and lets the user add it to a locally stored cart, buy
 * it straight away, share a link to it, or open its images full screen. onCreate finds the views
 * and wires the listeners that need no product data. Then, if a connection is present,
 * getProduct_Detail sends one request whose success callback fills the title, prices, images and
 * size and color spinners, and attaches the add-to-cart and buy-now listeners. The cart is read
 * and written only through PrefUtils, and updateCartButtons, checkIfAlreadyExists and
 * checkIfColorAlreadyExists each switch between the add/buy pair and the view-cart button, then
 * call tool() to refresh the toolbar count.
 */
package go.reseller;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import go.reseller.Interface.RetrofitInterface;
import go.reseller.NetworkChecking.ConnectionDetector;
import go.reseller.Singleton.Constants;
import go.reseller.models.PrefUtils;
import go.reseller.models.Product_Data;
import go.reseller.models.Product_info_Data;
import go.reseller.models.Product_info_detail;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Product data exists only after the request succeeds, so every handler that touches the product
 * either checks product_info_data for null or is attached inside the success callback.
 */
public class ProductDetailTestActivity extends AppCompatActivity {
    /**
     * Title, price and MRP views; the title also carries the product id as its tag, which the add
     * and buy handlers read back.
     */
    TextView pro_title, price, desc, mrp;
    ImageView imageView, imageView1, imageView2, imageView3;
    /**
     * l1 to l3 are the frames around the three thumbnails; their background marks which thumbnail
     * is shown in the main image.
     */
    LinearLayout l1, l2, l3, product1, features1;
    /**
     * Eight rows filled from the product's size1 to size8 fields, with the type and value views of
     * a row both given the same size text; openFeatureDialog copies their text into its own
     * dialog.
     */
    TextView variant_type1, variant_type2, variant_type3, variant_type4, variant_type5, variant_type6, variant_type7, variant_type8,
            variant_value1, variant_value2, variant_value3, variant_value4, variant_value5, variant_value6, variant_value7, variant_value8;
    /**
     * product and features open the description and feature dialogs; addtocart and buynow are
     * shown together, and viewcart takes their place once the product is found in the cart.
     */
    TextView product, features, addtocart, buynow, viewcart;
    /**
     * Status string from the last response; the screen is filled only when it equals "1".
     */
    String status;
    Product_Data product_data;
    /**
     * Product id read from PrefUtils in UIReferences; it is sent with the request and put into the
     * share link.
     */
    String Pro_ID;
    private Spinner sizeSpinner, pColor;
    ImageView back;
    FrameLayout cart_activity;
    TextView count;
    /**
     * Created and shown in getProduct_Detail and dismissed by both the success and the failure
     * callback.
     */
    ProgressDialog loading;
    /**
     * Parsed response, null until a successful reply with status "1"; the cart checks and click
     * handlers use only its first detail entry.
     */
    Product_info_Data product_info_data;
    private Context context;
    Toolbar toolbar;
    private String from;
    /**
     * Filled by the add and buy handlers just before a cart entry is built, from the title view
     * and the first detail entry.
     */
    String productIdTxt, productTitleTxt, productPriceTxt, productImageTxt, productTotalPriceTxt;
    /**
     * Base address for the request and for the image paths handed to the slider; set once in
     * UIReferences.
     */
    private String rootUrl;
    private SharedPreferences mPref;
    /**
     * Each flag turns true when the matching image path in the response is non-empty, and all
     * three are passed to ImageSliderActivity with every tap on the main image.
     */
    private boolean img1, img2, img3;
    private int index;
    private FloatingActionButton mImageViewWhatsApp;
    String Seller_emailTxt;
    ConnectionDetector cd;
    /**
     * Result of the single connectivity check in onCreate; it is not checked again later.
     */
    Boolean isInternetPresent = false;
    /**
     * Current spinner selections, empty until a spinner reports its item; every new cart entry
     * stores them, so a product with no sizes or colors is saved with empty strings.
     */
    private String producttitlesize="";
    private String productSelectedColor="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_product_detail_test);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        from = getIntent().getStringExtra("from");
        index = getIntent().getIntExtra("from", 0);

        // UIReferences has to run before UIEventListeners, because the listeners are set on the
        // views it finds; reversing the two calls would dereference null fields.
        UIReferences();
        UIEventListeners();

        // method to check internet connectivity
        cd = new ConnectionDetector(ProductDetailTestActivity.this);
        // get Internet status
        isInternetPresent = cd.isConnectingToInternet();
        // Without a connection the request is never sent, so the screen keeps its layout defaults
        // and addtocart and buynow get no click listeners.
        if (isInternetPresent) {

            getProduct_Detail();


        } else {
            cd.showAlertDialog(ProductDetailTestActivity.this, "Internet Connection", "You don't have internet connection.", true);
        }

    }

    /**
     * Resolves every view used later, reads the product id from PrefUtils and fixes rootUrl from
     * the "url" preference.
     */
    private void UIReferences() {
        Pro_ID = PrefUtils.getePro_ID(this);
        mPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        sizeSpinner = findViewById(R.id.psize);

        // An empty or missing "url" preference leaves rootUrl at the server setting.
        String baseurl = mPref.getString("url", "");
        // Start from the server constant so rootUrl is never null, even when the preference is
        // absent.
        rootUrl = Constants.MAIN_URL;
        if (!(baseurl == null || baseurl.equals("")))
            rootUrl = baseurl;

        pro_title = findViewById(R.id.pro_title);
        price = findViewById(R.id.price);
        mrp = findViewById(R.id.mrp);

        desc = findViewById(R.id.desc);
        imageView = findViewById(R.id.imageView);
        imageView1 = findViewById(R.id.imageView1);
        imageView2 = findViewById(R.id.imageView2);
        imageView3 = findViewById(R.id.imageView3);

        l1 = findViewById(R.id.l1);
        l2 = findViewById(R.id.l2);
        l3 = findViewById(R.id.l3);

        variant_type1 = findViewById(R.id.variant_type1);
        variant_type2 = findViewById(R.id.variant_type2);
        variant_type3 = findViewById(R.id.variant_type3);
        variant_type4 = findViewById(R.id.variant_type4);
        variant_type5 = findViewById(R.id.variant_type5);
        variant_type6 = findViewById(R.id.variant_type6);
        variant_type7 = findViewById(R.id.variant_type7);
        variant_type8 = findViewById(R.id.variant_type8);

        variant_value1 = findViewById(R.id.variant_value1);
        variant_value2 = findViewById(R.id.variant_value2);
        variant_value3 = findViewById(R.id.variant_value3);
        variant_value4 = findViewById(R.id.variant_value4);
        variant_value5 = findViewById(R.id.variant_value5);
        variant_value6 = findViewById(R.id.variant_value6);
        variant_value7 = findViewById(R.id.variant_value7);
        variant_value8 = findViewById(R.id.variant_value8);


        product = findViewById(R.id.product);
        features = findViewById(R.id.features);

        product1 = findViewById(R.id.product1);
        features1 = findViewById(R.id.features1);

        addtocart = findViewById(R.id.addtocart);
        buynow = findViewById(R.id.buynow);
        viewcart = findViewById(R.id.viewcart);

        // The back arrow and the cart icon are looked up inside the toolbar, so they must sit in
        // the toolbar's layout and not in the activity body.
        back = toolbar.findViewById(R.id.back);
        cart_activity = toolbar.findViewById(R.id.cart_activity);

        mImageViewWhatsApp = findViewById(R.id.imageViewWhatsapp);
        sizeSpinner = findViewById(R.id.psize);
        // Both spinners are made visible here; the success callback hides either one again when
        // the product lists no values for it.
        sizeSpinner.setVisibility(View.VISIBLE);
        pColor = findViewById(R.id.pColor);
        pColor.setVisibility(View.VISIBLE);
    }

    /**
     * Attaches the listeners that need only the views; the listeners for images, add to cart and
     * buy now are attached later, inside the success callback.
     */
    private void UIEventListeners() {
        product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openProductDialog();
            }
        });
        features.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFeatureDialog();
            }
        });

        // Opens the cart with the product-detail marker in "from" and finishes this screen, so it
        // is not left on the back stack behind the cart.
        viewcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(ProductDetailTestActivity.this, CartActivity.class);
                i.putExtra("from", Constants.ACTIVITY_PRODUCT_DETAIL);
                startActivity(i);
                finish();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The cart opens only when a stored list exists and holds at least one entry; a missing
        // list and an empty one give the same toast.
        cart_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (PrefUtils.getCartList(ProductDetailTestActivity.this) != null) {
                    if (PrefUtils.getCartList(ProductDetailTestActivity.this).getCartListArrayList().size() != 0) {

                        Intent i = new Intent(ProductDetailTestActivity.this, CartActivity.class);
                        i.putExtra("from", Constants.ACTIVITY_PRODUCT_DETAIL);
                        startActivity(i);
                        finish();
                    } else {
                        CustomToast("Your Shopping Cart is empty ");
                    }
                } else {
                    CustomToast("Your Shopping Cart is empty ");
                }

            }
        });

        mImageViewWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share link built from the selected store name and product id
                String shareBody = "http://" + mPref.getString(Constants.PREF_SELECTED_STORE, "").toLowerCase().replaceAll("\\s", "") + ".shop.example/store7/product.php?id=" + Pro_ID;

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // A chooser is shown so the user picks the app that receives the plain-text link.
                startActivity(Intent.createChooser(sharingIntent, "Share Via"));

            }
        });

        // A Spinner reports its first item through onItemSelected once an adapter is set and the
        // view is laid out. So this listener also runs right after the product loads, not only
        // when the user picks a size, and its cart check can replace the button state that
        // updateCartButtons() set just before.
        sizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The selection is saved before the cart check, so a later tap on add or buy
                // stores the size shown at that moment.
                producttitlesize = sizeSpinner.getSelectedItem().toString();
                if (producttitlesize != null && !producttitlesize.equals(""))
                    checkIfAlreadyExists(sizeSpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Mirrors the size listener for colors; the two checks run independently, so whichever
        // callback runs last decides the button state.
        pColor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Saved first for the same reason as the size: the add and buy handlers read this
                // field when they build the entry.
                productSelectedColor = pColor.getSelectedItem().toString();
                if (productSelectedColor != null && !productSelectedColor.equals(""))
                    checkIfColorAlreadyExists(pColor.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }
    /**
     * Decides the buttons from product id and size. Each entry that does not match shows add and
     * buy; the first entry whose id equals the loaded product's id and whose size equals
     * currentItemSize, both ignoring case, shows view cart and ends the loop. Example: cart [A/M,
     * B/L] and product B with size L gives add/buy at i=0, then view cart at i=1. A missing or
     * empty cart, or a product not yet loaded, always gives add and buy.
     */
    private void checkIfAlreadyExists(String currentItemSize) {

        if (PrefUtils.getCartList(ProductDetailTestActivity.this) != null) {
            if (PrefUtils.getCartList(ProductDetailTestActivity.this).getCartListArrayList().size() != 0) {
                CartListArray cartList = PrefUtils.getCartList(ProductDetailTestActivity.this);
                if (product_info_data != null) {
                    // Only the first detail entry is used, so the response must hold at least one
                    // entry or get(0) throws.
                    String currentProduct = product_info_data.getDetail().get(0).getProduct_id();
                    String currentSize  = cartList.getCartListArrayList().get(0).getProductsize();
                    for (int i = 0; i < cartList.getCartListArrayList().size(); i++) {
                        String crtid = cartList.getCartListArrayList().get(i).getProductId();
                        String crtSize = cartList.getCartListArrayList().get(i).getProductsize();
                        Log.i("current prod ",crtid + " " + currentProduct);
                        Log.i("current size ",crtSize + " " + currentSize);
                        //Compare the product id & size of the current product with each cart entry
                        if (currentProduct.equalsIgnoreCase(crtid) && crtSize.equalsIgnoreCase(currentItemSize)) {
                            addtocart.setVisibility(View.GONE);
                            viewcart.setVisibility(View.VISIBLE);
                            buynow.setVisibility(View.GONE);
                            break;
                        } else {
                            addtocart.setVisibility(View.VISIBLE);
                            viewcart.setVisibility(View.GONE);
                            buynow.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    addtocart.setVisibility(View.VISIBLE);
                    viewcart.setVisibility(View.GONE);
                    buynow.setVisibility(View.VISIBLE);
                }
            } else {
                addtocart.setVisibility(View.VISIBLE);
                viewcart.setVisibility(View.GONE);
                buynow.setVisibility(View.VISIBLE);
            }
        } else {
            addtocart.setVisibility(View.VISIBLE);
            viewcart.setVisibility(View.GONE);
            buynow.setVisibility(View.VISIBLE);
        }
        // The count is refreshed whichever branch ran.
        tool();
    }
    /**
     * Same walk as checkIfAlreadyExists, but an entry matches on product id and color. Because it
     * overwrites the same three buttons, a size match can be undone here when the color differs,
     * and the other way round.
     */
    private void checkIfColorAlreadyExists(String currentItemColor) {

        if (PrefUtils.getCartList(ProductDetailTestActivity.this) != null) {
            if (PrefUtils.getCartList(ProductDetailTestActivity.this).getCartListArrayList().size() != 0) {
                CartListArray cartList = PrefUtils.getCartList(ProductDetailTestActivity.this);
                if (product_info_data != null) {
                    String currentProduct = product_info_data.getDetail().get(0).getProduct_id();
                    String currentColor  = cartList.getCartListArrayList().get(0).getProdColor();
                    for (int i = 0; i < cartList.getCartListArrayList().size(); i++) {
                        String crtid = cartList.getCartListArrayList().get(i).getProductId();
                        String crtClr = cartList.getCartListArrayList().get(i).getProdColor();
                        Log.i("current prod ",crtid + " " + currentProduct);
                        Log.i("current size ",crtClr + " " + currentColor);
                        //Compare the product id & color of the current product with each cart entry
                        if (currentProduct.equalsIgnoreCase(crtid) && crtClr.equalsIgnoreCase(currentItemColor)) {
                            addtocart.setVisibility(View.GONE);
                            viewcart.setVisibility(View.VISIBLE);
                            buynow.setVisibility(View.GONE);
                            break;
                        } else {
                            addtocart.setVisibility(View.VISIBLE);
                            viewcart.setVisibility(View.GONE);
                            buynow.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    addtocart.setVisibility(View.VISIBLE);
                    viewcart.setVisibility(View.GONE);
                    buynow.setVisibility(View.VISIBLE);
                }
            } else {
                addtocart.setVisibility(View.VISIBLE);
                viewcart.setVisibility(View.GONE);
                buynow.setVisibility(View.VISIBLE);
            }
        } else {
            addtocart.setVisibility(View.VISIBLE);
            viewcart.setVisibility(View.GONE);
            buynow.setVisibility(View.VISIBLE);
        }
        // As with the size check, the toolbar count is updated after the buttons.
        tool();
    }
        /**
         * Builds a title-less dialog from desc's current text, so before the product loads it
         * shows whatever text desc has from its layout. It wraps its content and closes on a touch
         * outside.
         */
        private void openProductDialog () {
            final Dialog dialog = new Dialog(ProductDetailTestActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_product_spec);
            final TextView textViewDescription = dialog.findViewById(R.id.textViewProdSpec);
            textViewDescription.setText("Product Description:" + "\n\n" + desc.getText());
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }

        /**
         * Copies the text of the eight activity rows into the dialog's matching views. Only text
         * is copied: each dialog row keeps the visibility from its own layout, not the GONE state
         * set on the activity's rows.
         */
        private void openFeatureDialog () {
            final Dialog dialog = new Dialog(ProductDetailTestActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_feature_spec);

            // These locals shadow the fields of the same name, so the copies below use this. to
            // reach the activity's views.
            final TextView variant_type1 = dialog.findViewById(R.id.variant_type1);
            final TextView variant_type2 = dialog.findViewById(R.id.variant_type2);
            final TextView variant_type3 = dialog.findViewById(R.id.variant_type3);
            final TextView variant_type4 = dialog.findViewById(R.id.variant_type4);
            final TextView variant_type5 = dialog.findViewById(R.id.variant_type5);
            final TextView variant_type6 = dialog.findViewById(R.id.variant_type6);
            final TextView variant_type7 = dialog.findViewById(R.id.variant_type7);
            final TextView variant_type8 = dialog.findViewById(R.id.variant_type8);

            final TextView variant_value1 = dialog.findViewById(R.id.variant_value1);
            final TextView variant_value2 = dialog.findViewById(R.id.variant_value2);
            final TextView variant_value3 = dialog.findViewById(R.id.variant_value3);
            final TextView variant_value4 = dialog.findViewById(R.id.variant_value4);
            final TextView variant_value5 = dialog.findViewById(R.id.variant_value5);
            final TextView variant_value6 = dialog.findViewById(R.id.variant_value6);
            final TextView variant_value7 = dialog.findViewById(R.id.variant_value7);
            final TextView variant_value8 = dialog.findViewById(R.id.variant_value8);

            variant_type1.setText(this.variant_type1.getText());
            variant_value1.setText(this.variant_value1.getText());

            variant_type2.setText(this.variant_type2.getText());
            variant_value2.setText(this.variant_value2.getText());

            variant_type3.setText(this.variant_type3.getText());
            variant_value3.setText(this.variant_value3.getText());

            variant_type4.setText(this.variant_type4.getText());
            variant_value4.setText(this.variant_value4.getText());

            variant_type5.setText(this.variant_type5.getText());
            variant_value5.setText(this.variant_value5.getText());

            variant_type6.setText(this.variant_type6.getText());
            variant_value6.setText(this.variant_value6.getText());

            variant_type7.setText(this.variant_type7.getText());
            variant_value7.setText(this.variant_value7.getText());

            variant_type8.setText(this.variant_type8.getText());
            variant_value8.setText(this.variant_value8.getText());

            dialog.setCanceledOnTouchOutside(true);
            // Unlike the description dialog, this one spans the screen width.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }


        /**
         * Sends one request for Pro_ID and fills the screen from the reply. It must run after
         * UIReferences, since it needs rootUrl, Pro_ID and every view found there.
         */
        private void getProduct_Detail () {

            // The endpoint is the "url" preference, or the server setting when that preference is
            // empty. It is fixed when the adapter is built, so a preference change only applies to
            // the next request.
            RestAdapter adapter = new RestAdapter.Builder().setEndpoint(rootUrl).build();
            try {
                // The dialog is shown and then made non-cancelable, so the user cannot use the
                // screen until one of the callbacks dismisses it.
                loading = new ProgressDialog(this);
                loading.setMessage("Please Wait Loading data ....");
                loading.show();
                loading.setCancelable(false);

            } catch (Exception e) {


            }
            RetrofitInterface retrofitInterface = adapter.create(RetrofitInterface.class);
            // Retrofit 1 runs these callbacks on the Android main thread, which is why the views
            // can be changed directly inside them.
            retrofitInterface.Get_pro_detail(Pro_ID, "go", new Callback<Response>() {
                @Override
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                public void success(Response result, Response response) {
                    // The body is read as raw bytes, which requires it to be a TypedByteArray, and
                    // it is decoded with the platform default charset.
                    String str = new String(((TypedByteArray) result.getBody()).getBytes());
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        // If the text is not valid JSON, status keeps its earlier value (null on
                        // the first call), the check below fails and only the loading dialog is
                        // closed.
                        status = jsonObject.getString("status");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Any status other than "1" skips all screen updates and listeners without a
                    // message; only the dialog is dismissed.
                    if ("1".equals(status)) {
                        // The same text is parsed a second time, now by Gson, into the model that
                        // the rest of the screen reads; PrefUtils then stores it.
                        product_info_data = new GsonBuilder().create().fromJson(str, Product_info_Data.class);
                PrefUtils.setproduct_info_data(product_info_data, ProductDetailTestActivity.this);

                        pro_title.setText(product_info_data.getDetail().get(0).getProduct_name());
                        // The id is kept as the title's tag because the add and buy handlers read
                        // it from there.
                        pro_title.setTag(product_info_data.getDetail().get(0).getProduct_id());
                        // The price string must be numeric: Float.parseFloat throws on text that
                        // is not a number and on null.
                        float amount = Float.parseFloat(product_info_data.getDetail().get(0).getPrice());

                        // The pattern groups thousands with commas and keeps no fraction digits,
                        // rounding half-even: 12999 gives "12,999 Rs" and 2.5 gives "2 Rs".
                        price.setText(new DecimalFormat("#,###,###").format(amount) + " Rs");

                        if (product_info_data.getDetail().get(0).getMrp() != null && (!product_info_data.getDetail().get(0).getMrp().equalsIgnoreCase(""))) {

                            // MRP is parsed as a float and shown like the price: "1500" as
                            // "1,500 Rs" with a strike-through line, and "1500.75" as "1,501 Rs".
                            float amno = Float.parseFloat(product_info_data.getDetail().get(0).getMrp());
                            String formmatedAmount = new DecimalFormat("#,###,###").format(amno);
                            mrp.setVisibility(View.VISIBLE);
                            mrp.setText(formmatedAmount + " Rs");
                            mrp.setPaintFlags(mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                        } else {
                            // INVISIBLE rather than GONE, so the price row keeps its layout when
                            // there is no MRP.
                            mrp.setVisibility(View.INVISIBLE);
                        }

                        desc.setText(product_info_data.getDetail().get(0).getProduct_description());
                        // Image 1 goes into both the main image and the first thumbnail. Images
                        // load from Constants.BASE_URL, while the slider extras below are built
                        // from rootUrl.
                        if ((product_info_data.getDetail().get(0).getImage1() != null) && (!product_info_data.getDetail().get(0).getImage1().equalsIgnoreCase(""))) {
                            String url = Constants.BASE_URL + "/" + product_info_data.getDetail().get(0).getImage1();
                            Picasso.with(ProductDetailTestActivity.this).load(Constants.BASE_URL + "/" + product_info_data.getDetail().get(0).getImage1()).into(imageView);
                            imageView1.setVisibility(View.VISIBLE);
                            l1.setVisibility(View.VISIBLE);
                            imageView1.setVisibility(View.VISIBLE);
                            Picasso.with(context).load(Constants.BASE_URL + "/" + product_info_data.getDetail().get(0).getImage1()).into(imageView1);
                            img1 = true;
                        } else {
                            // Without image 1 the main image keeps whatever its layout gives it,
                            // and its frame is hidden but keeps its space.
                            imageView1.setVisibility(View.INVISIBLE);
                            l1.setVisibility(View.INVISIBLE);
                        }
                        // Images 2 and 3 go only into their thumbnails; each flag stays false when
                        // its path is empty.
                        if ((product_info_data.getDetail().get(0).getImage2() != null) && (!product_info_data.getDetail().get(0).getImage2().equalsIgnoreCase(""))) {
                            l2.setVisibility(View.VISIBLE);
                            imageView2.setVisibility(View.VISIBLE);
                            Picasso.with(context).load(Constants.BASE_URL + "/" + product_info_data.getDetail().get(0).getImage2()).into(imageView2);
                            img2 = true;
                        } else {
                            imageView2.setVisibility(View.INVISIBLE);
                            l2.setVisibility(View.INVISIBLE);
                        }

                        if ((product_info_data.getDetail().get(0).getImage3() != null) && (!product_info_data.getDetail().get(0).getImage3().equalsIgnoreCase(""))) {
                            l3.setVisibility(View.VISIBLE);
                            imageView3.setVisibility(View.VISIBLE);
                            Picasso.with(context).load(Constants.BASE_URL + "/" + product_info_data.getDetail().get(0).getImage3()).into(imageView3);
                            img3 = true;
                        } else {
                            l3.setVisibility(View.INVISIBLE);
                            imageView3.setVisibility(View.INVISIBLE);
                        }

                        // A thumbnail tap shows its image in the main view, replaces the main
                        // view's listener so the slider opens at that position (1, 2 or 3), and
                        // highlights its own frame while graying the other two.
                        imageView1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Picasso.with(context).load(Constants.BASE_URL + "/" + product_info_data.getDetail().get(0).getImage1()).into(imageView);
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        Intent i = new Intent(ProductDetailTestActivity.this, ImageSliderActivity.class);
                                        i.putExtra("imagePos", 1);
                                        // All three paths are always sent, even when one is
                                        // missing, in which case the text becomes rootUrl plus "/"
                                        // or "/null"; the three flags are sent beside them.
                                        i.putExtra("image", rootUrl + "/" + product_info_data.getDetail().get(0).getImage1());
                                        i.putExtra("image2", rootUrl + "/" + product_info_data.getDetail().get(0).getImage2());
                                        i.putExtra("image3", rootUrl + "/" + product_info_data.getDetail().get(0).getImage3());
                                        i.putExtra("img1", img1);
                                        i.putExtra("img2", img2);
                                        i.putExtra("img3", img3);
                                        startActivity(i);
                                    }
                                });
                                l1.setBackground(getResources().getDrawable(R.drawable.rounded_rect_stroke));
                                l2.setBackground(getResources().getDrawable(R.drawable.rounded_rect_stroke_gray));
                                l3.setBackground(getResources().getDrawable(R.drawable.rounded_rect_stroke_gray));
                            }
                        });
                        // Same as the first thumbnail, with position 2 and the second frame
                        // highlighted.
                        imageView2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Picasso.with(context).load(Constants.BASE_URL + "/" + product_info_data.getDetail().get(0).getImage2()).into(imageView);
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        Intent i = new Intent(ProductDetailTestActivity.this, ImageSliderActivity.class);
                                        i.putExtra("imagePos", 2);
                                        i.putExtra("image", rootUrl + "/" + product_info_data.getDetail().get(0).getImage1());
                                        i.putExtra("image2", rootUrl + "/" + product_info_data.getDetail().get(0).getImage2());
                                        i.putExtra("image3", rootUrl + "/" + product_info_data.getDetail().get(0).getImage3());
                                        i.putExtra("img1", img1);
                                        i.putExtra("img2", img2);
                                        i.putExtra("img3", img3);
                                        startActivity(i);
                                    }
                                });
                                l1.setBackground(getResources().getDrawable(R.drawable.rounded_rect_stroke_gray));
                                l2.setBackground(getResources().getDrawable(R.drawable.rounded_rect_stroke));
                                l3.setBackground(getResources().getDrawable(R.drawable.rounded_rect_stroke_gray));
                            }
                        });
                        // Same again for the third thumbnail, position 3.
                        imageView3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Picasso.with(context).load(Constants.BASE_URL + "/" + product_info_data.getDetail().get(0).getImage3()).into(imageView);
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        Intent i = new Intent(ProductDetailTestActivity.this, ImageSliderActivity.class);
                                        i.putExtra("imagePos", 3);
                                        i.putExtra("image", rootUrl + "/" + product_info_data.getDetail().get(0).getImage1());
                                        i.putExtra("image2", rootUrl + "/" + product_info_data.getDetail().get(0).getImage2());
                                        i.putExtra("image3", rootUrl + "/" + product_info_data.getDetail().get(0).getImage3());
                                        i.putExtra("img1", img1);
                                        i.putExtra("img2", img2);
                                        i.putExtra("img3", img3);
                                        startActivity(i);
                                    }
                                });
                                l1.setBackground(getResources().getDrawable(R.drawable.rounded_rect_stroke_gray));
                                l2.setBackground(getResources().getDrawable(R.drawable.rounded_rect_stroke_gray));
                                l3.setBackground(getResources().getDrawable(R.drawable.rounded_rect_stroke));
                            }
                        });
                        // Listener in effect until a thumbnail is tapped; it opens the slider at
                        // position 1.
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent i = new Intent(ProductDetailTestActivity.this, ImageSliderActivity.class);
                                i.putExtra("imagePos", 1);
                                i.putExtra("image", rootUrl + "/" + product_info_data.getDetail().get(0).getImage1());
                                i.putExtra("image2", rootUrl + "/" + product_info_data.getDetail().get(0).getImage2());
                                i.putExtra("image3", rootUrl + "/" + product_info_data.getDetail().get(0).getImage3());
                                i.putExtra("img1", img1);
                                i.putExtra("img2", img2);
                                i.putExtra("img3", img3);
                                startActivity(i);
                            }
                        });
                        // Each of size1 to size8 counts when it is not null, not empty and not the
                        // text "null" in any case. A counted size fills its row's two views and is
                        // appended to the spinner list in order; the other rows are set GONE.
                        // Example: size1 "S", size2 "" and size3 "M" leave rows 1 and 3 showing,
                        // row 2 hidden and the spinner holding [S, M].
                        List<String> productSize = new ArrayList<>();
                        List<String> productColor = new ArrayList<>();

                        if (product_info_data.getDetail().get(0).getSize1() != null && !product_info_data.getDetail().get(0).getSize1().equalsIgnoreCase("") && !product_info_data.getDetail().get(0).getSize1().equalsIgnoreCase("null")) {
                            String prosize = product_info_data.getDetail().get(0).getSize1();
                            variant_type1.setVisibility(View.VISIBLE);
                            variant_type1.setText(product_info_data.getDetail().get(0).getSize1());
                            variant_value1.setVisibility(View.VISIBLE);
                            variant_value1.setText(product_info_data.getDetail().get(0).getSize1());

                            if ((product_info_data.getDetail().get(0).getSize1() != null) && (product_info_data.getDetail().get(0).getSize1() != ""))
                                productSize.add(product_info_data.getDetail().get(0).getSize1());

                        } else {
                            variant_type1.setVisibility(View.GONE);
                            variant_value1.setVisibility(View.GONE);
                        }

                        if (product_info_data.getDetail().get(0).getSize2() != null && !product_info_data.getDetail().get(0).getSize2().equalsIgnoreCase("") && !product_info_data.getDetail().get(0).getSize2().equalsIgnoreCase("null")) {
                            variant_type2.setVisibility(View.VISIBLE);
                            variant_type2.setText(product_info_data.getDetail().get(0).getSize2());
                            variant_value2.setVisibility(View.VISIBLE);
                            variant_value2.setText(product_info_data.getDetail().get(0).getSize2());

                            if ((product_info_data.getDetail().get(0).getSize2() != null) && (product_info_data.getDetail().get(0).getSize2() != ""))
                                productSize.add(product_info_data.getDetail().get(0).getSize2());

                        } else {
                            variant_type2.setVisibility(View.GONE);
                            variant_value2.setVisibility(View.GONE);
                        }

                        if (product_info_data.getDetail().get(0).getSize3() != null && !product_info_data.getDetail().get(0).getSize3().equalsIgnoreCase("") && !product_info_data.getDetail().get(0).getSize3().equalsIgnoreCase("null")) {
                            variant_type3.setVisibility(View.VISIBLE);
                            variant_type3.setText(product_info_data.getDetail().get(0).getSize3());
                            variant_value3.setVisibility(View.VISIBLE);
                            variant_value3.setText(product_info_data.getDetail().get(0).getSize3());


                            if ((product_info_data.getDetail().get(0).getSize3() != null) && (product_info_data.getDetail().get(0).getSize3() != ""))
                                productSize.add(product_info_data.getDetail().get(0).getSize3());

                        } else {
                            variant_type3.setVisibility(View.GONE);
                            variant_value3.setVisibility(View.GONE);
                        }
                        if (product_info_data.getDetail().get(0).getSize4() != null && !product_info_data.getDetail().get(0).getSize4().equalsIgnoreCase("") && !product_info_data.getDetail().get(0).getSize4().equalsIgnoreCase("null")) {
                            variant_type4.setVisibility(View.VISIBLE);
                            variant_type4.setText(product_info_data.getDetail().get(0).getSize4());
                            variant_value4.setVisibility(View.VISIBLE);
                            variant_value4.setText(product_info_data.getDetail().get(0).getSize4());


                            if ((product_info_data.getDetail().get(0).getSize4() != null) && (product_info_data.getDetail().get(0).getSize4() != ""))
                                productSize.add(product_info_data.getDetail().get(0).getSize4());

                        } else {
                            variant_type4.setVisibility(View.GONE);
                            variant_value4.setVisibility(View.GONE);
                        }

                        if (product_info_data.getDetail().get(0).getSize5() != null && !product_info_data.getDetail().get(0).getSize5().equalsIgnoreCase("") && !product_info_data.getDetail().get(0).getSize5().equalsIgnoreCase("null")) {
                            variant_type5.setVisibility(View.VISIBLE);
                            variant_type5.setText(product_info_data.getDetail().get(0).getSize5());
                            variant_value5.setVisibility(View.VISIBLE);
                            variant_value5.setText(product_info_data.getDetail().get(0).getSize5());

                            if ((product_info_data.getDetail().get(0).getSize5() != null) && (product_info_data.getDetail().get(0).getSize5() != ""))
                                productSize.add(product_info_data.getDetail().get(0).getSize5());

                        } else {
                            variant_type5.setVisibility(View.GONE);
                            variant_value5.setVisibility(View.GONE);
                        }

                        if (product_info_data.getDetail().get(0).getSize6() != null && !product_info_data.getDetail().get(0).getSize6().equalsIgnoreCase("") && !product_info_data.getDetail().get(0).getSize6().equalsIgnoreCase("null")) {
                            variant_type6.setVisibility(View.VISIBLE);
                            variant_type6.setText(product_info_data.getDetail().get(0).getSize6());
                            variant_value6.setVisibility(View.VISIBLE);
                            variant_value6.setText(product_info_data.getDetail().get(0).getSize6());

                            if ((product_info_data.getDetail().get(0).getSize6() != null) && (product_info_data.getDetail().get(0).getSize6() != ""))
                                productSize.add(product_info_data.getDetail().get(0).getSize6());

                        } else {
                            variant_type6.setVisibility(View.GONE);
                            variant_value6.setVisibility(View.GONE);
                        }

                        if (product_info_data.getDetail().get(0).getSize7() != null && !product_info_data.getDetail().get(0).getSize7().equalsIgnoreCase("") && !product_info_data.getDetail().get(0).getSize7().equalsIgnoreCase("null")) {
                            variant_type7.setVisibility(View.VISIBLE);
                            variant_type7.setText(product_info_data.getDetail().get(0).getSize7());
                            variant_value7.setVisibility(View.VISIBLE);
                            variant_value7.setText(product_info_data.getDetail().get(0).getSize7());

                            if ((product_info_data.getDetail().get(0).getSize7() != null) && (product_info_data.getDetail().get(0).getSize7() != ""))
                                productSize.add(product_info_data.getDetail().get(0).getSize7());

                        } else {
                            variant_type7.setVisibility(View.GONE);
                            variant_value7.setVisibility(View.GONE);
                        }

                        if (product_info_data.getDetail().get(0).getSize8() != null && !product_info_data.getDetail().get(0).getSize8().equalsIgnoreCase("") && !product_info_data.getDetail().get(0).getSize8().equalsIgnoreCase("null")) {
                            variant_type8.setVisibility(View.VISIBLE);
                            variant_type8.setText(product_info_data.getDetail().get(0).getSize8());
                            variant_value8.setVisibility(View.VISIBLE);
                            variant_value8.setText(product_info_data.getDetail().get(0).getSize8());

                            if ((product_info_data.getDetail().get(0).getSize8() != null) && (product_info_data.getDetail().get(0).getSize8() != ""))
                                productSize.add(product_info_data.getDetail().get(0).getSize8());

                        } else {
                            variant_type8.setVisibility(View.GONE);
                            variant_value8.setVisibility(View.GONE);
                        }


                        // With no sizes the spinner is hidden and gets no adapter, so its listener
                        // never runs and producttitlesize stays "" in new cart entries.
                        if (productSize.size() > 0) {
                            // The same spinner_style layout is used for the closed spinner and for
                            // its drop-down rows.
                            final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_style, productSize);
                            dataAdapter.setDropDownViewResource(R.layout.spinner_style);
                            sizeSpinner.setAdapter(dataAdapter);
                        } else {
                            sizeSpinner.setVisibility(View.GONE);
                        }

                        Log.i("prosize ", productSize.size() + "");


                        // Colors 1 to 5 use the same test as the sizes but only feed the color
                        // spinner; no rows are shown for them.
                        if (product_info_data.getDetail().get(0).getColor1() != null && !product_info_data.getDetail().get(0).getColor1().equalsIgnoreCase("") && !product_info_data.getDetail().get(0).getColor1().equalsIgnoreCase("null")) {
                            String prosize = product_info_data.getDetail().get(0).getColor1();

                            if ((product_info_data.getDetail().get(0).getColor1() != null) && (product_info_data.getDetail().get(0).getColor1() != ""))
                                productColor.add(product_info_data.getDetail().get(0).getColor1());
                        }

                        if (product_info_data.getDetail().get(0).getColor2() != null && !product_info_data.getDetail().get(0).getColor2().equalsIgnoreCase("") && !product_info_data.getDetail().get(0).getColor2().equalsIgnoreCase("null")) {
                            String prosize = product_info_data.getDetail().get(0).getColor2();

                            if ((product_info_data.getDetail().get(0).getColor2() != null) && (product_info_data.getDetail().get(0).getColor2() != ""))
                                productColor.add(product_info_data.getDetail().get(0).getColor2());
                        }

                        if (product_info_data.getDetail().get(0).getColor3() != null && !product_info_data.getDetail().get(0).getColor3().equalsIgnoreCase("") && !product_info_data.getDetail().get(0).getColor3().equalsIgnoreCase("null")) {
                            String prosize = product_info_data.getDetail().get(0).getColor3();

                            if ((product_info_data.getDetail().get(0).getColor3() != null) && (product_info_data.getDetail().get(0).getColor3() != ""))
                                productColor.add(product_info_data.getDetail().get(0).getColor3());
                        }

                        if (product_info_data.getDetail().get(0).getColor4() != null && !product_info_data.getDetail().get(0).getColor4().equalsIgnoreCase("") && !product_info_data.getDetail().get(0).getColor4().equalsIgnoreCase("null")) {
                            String prosize = product_info_data.getDetail().get(0).getColor4();

                            if ((product_info_data.getDetail().get(0).getColor4() != null) && (product_info_data.getDetail().get(0).getColor4() != ""))
                                productColor.add(product_info_data.getDetail().get(0).getColor4());
                        }

                        if (product_info_data.getDetail().get(0).getColor5() != null && !product_info_data.getDetail().get(0).getColor5().equalsIgnoreCase("") && !product_info_data.getDetail().get(0).getColor5().equalsIgnoreCase("null")) {
                            String prosize = product_info_data.getDetail().get(0).getColor5();

                            if ((product_info_data.getDetail().get(0).getColor5() != null) && (product_info_data.getDetail().get(0).getColor5() != ""))
                                productColor.add(product_info_data.getDetail().get(0).getColor5());
                        }

                        // As with sizes, an empty color list hides the spinner, leaving
                        // productSelectedColor as "".
                        if (productColor.size() > 0) {
                            final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_style, productColor);
                            dataAdapter.setDropDownViewResource(R.layout.spinner_style);
                            pColor.setAdapter(dataAdapter);
                        } else {
                            pColor.setVisibility(View.GONE);
                        }

                        // Adds one entry for the current product and selections. The buttons
                        // switch to view cart first, so the same visit cannot add it twice through
                        // this button.
                        addtocart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                addtocart.setVisibility(View.GONE);
                                viewcart.setVisibility(View.VISIBLE);
                                buynow.setVisibility(View.GONE);
                                productIdTxt = pro_title.getTag().toString();
                                productTitleTxt = pro_title.getText().toString();
                                // The saved image path is built on Constants.BASE_URL, like the
                                // thumbnails, not on rootUrl.
                                productImageTxt = Constants.BASE_URL + "/" + product_info_data.getDetail().get(0).getImage1();
                                productPriceTxt = product_info_data.getDetail().get(0).getPrice();
                                Seller_emailTxt = product_info_data.getDetail().get(0).getSeller_email();
                                // size1 is stored in the entry in addition to the size picked in
                                // the spinner.
                                String productSize = product_info_data.getDetail().get(0).getSize1();
                                String productShipChrg=product_info_data.getDetail().get(0).getShipCharge();

                                // If a stored list exists, the entry is appended and the whole
                                // list is written back; otherwise a new list is created holding
                                // just this entry. Either way the count is refreshed afterwards.
                                if (PrefUtils.getCartList(ProductDetailTestActivity.this) != null) {
                                    CartListArray cartList = PrefUtils.getCartList(ProductDetailTestActivity.this);
                                    // The price is passed twice, and the literal "1" sits between
                                    // the selected size and the selected color.
                                    CartList cl = new CartList(productIdTxt, productTitleTxt, productPriceTxt, productPriceTxt, productImageTxt,Seller_emailTxt,producttitlesize,"1",productSelectedColor,productSize,productShipChrg);
                                    cartList.getCartListArrayList().add(cl);
                                    PrefUtils.setCartList(cartList, ProductDetailTestActivity.this);
                                    CustomToast("Added into the cart ");
                                    tool();

                                } else {
                                    CartListArray cartList1 = new CartListArray();
                                    cartList1.cartListArrayList = new ArrayList<>();
                                    CartList cl = new CartList(productIdTxt, productTitleTxt, productPriceTxt, productPriceTxt, productImageTxt, Seller_emailTxt,producttitlesize,"1",productSelectedColor,productSize,productShipChrg);
                                    cartList1.cartListArrayList.add(cl);
                                    PrefUtils.setCartList(cartList1, ProductDetailTestActivity.this);
                                    CustomToast("Added into the cart ");
                                    tool();
                                }

                            }
                        });
                        // Stores the same kind of entry as add to cart, then opens the cart and
                        // finishes this screen instead of staying on it.
                        buynow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                addtocart.setVisibility(View.GONE);
                                viewcart.setVisibility(View.VISIBLE);
                                buynow.setVisibility(View.GONE);

                                productIdTxt = pro_title.getTag().toString();
                                productTitleTxt = pro_title.getText().toString();
                                productImageTxt = Constants.BASE_URL + "/" + product_info_data.getDetail().get(0).getImage1();

                                productPriceTxt = product_info_data.getDetail().get(0).getPrice();
                                Seller_emailTxt = product_info_data.getDetail().get(0).getSeller_email();
                                String productSize = product_info_data.getDetail().get(0).getSize1();
                                String productShipChrg=product_info_data.getDetail().get(0).getShipCharge();

                                // Both branches end by going to the cart, so the count is not
                                // refreshed here.
                                if (PrefUtils.getCartList(ProductDetailTestActivity.this) != null) {
                                    CartListArray cartList = PrefUtils.getCartList(ProductDetailTestActivity.this);
                                    CartList cl = new CartList(productIdTxt, productTitleTxt, productPriceTxt, productPriceTxt, productImageTxt, Seller_emailTxt,producttitlesize,"1",productSelectedColor,productSize,productShipChrg);
                                    cartList.getCartListArrayList().add(cl);
                                    PrefUtils.setCartList(cartList, ProductDetailTestActivity.this);
                                    CustomToast("Added into the cart ");
                                    Intent i = new Intent(ProductDetailTestActivity.this, CartActivity.class);
                                    i.putExtra("from", Constants.ACTIVITY_PRODUCT_DETAIL);
                                    startActivity(i);
                                    finish();
                                } else {
                                    CartListArray cartList1 = new CartListArray();
                                    cartList1.cartListArrayList = new ArrayList<>();
                                    CartList cl = new CartList(productIdTxt, productTitleTxt, productPriceTxt, productPriceTxt, productImageTxt, Seller_emailTxt,producttitlesize,"1",productSelectedColor,productSize,productShipChrg);
                                    cartList1.cartListArrayList.add(cl);
                                    PrefUtils.setCartList(cartList1, ProductDetailTestActivity.this);
                                    CustomToast("Added into the cart ");
                                    Intent i = new Intent(ProductDetailTestActivity.this, CartActivity.class);
                                    i.putExtra("from", Constants.ACTIVITY_PRODUCT_DETAIL);
                                    startActivity(i);
                                    finish();
                                }

                            }
                        });


                        // Runs after the listeners are attached and matches on product id alone,
                        // ignoring size and color.
                        updateCartButtons();

                    }
                    // Reached for every reply, whatever its status; the failure callback dismisses
                    // the dialog on its own path.
                    loading.dismiss();
                }


                @Override
                public void failure(RetrofitError error) {

                    // On failure the dialog is closed and the user is told; the screen keeps its
                    // layout defaults.
                    error.toString();
                    loading.dismiss();
                    Toast.makeText(ProductDetailTestActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                }
            });

        }

        /**
         * Shows the message in a custom toast that uses the toast_custom layout, shows the
         * launcher icon, sits centered vertically and lasts the short duration.
         */
        protected void CustomToast(String message) {
            LayoutInflater inflater = getLayoutInflater();
            // The root view found by id is passed only as the parent for inflation; the toast gets
            // the inflated layout as its view.
            View layout = inflater.inflate(R.layout.toast_custom, (ViewGroup) findViewById(R.id.toast_layout_root));


            ImageView image = layout.findViewById(R.id.image);
            image.setImageResource(R.mipmap.ic_launcher);
            TextView text = layout.findViewById(R.id.text);
            text.setText(message);

            Toast toast = new Toast(getApplicationContext());
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();

        }

        /**
         * Sets the toolbar count to the number of stored cart entries, or "0" when there is no
         * stored list. The count view is looked up in the toolbar on each call.
         */
        public void tool() {
            CartListArray cartList;
            cartList = PrefUtils.getCartList(ProductDetailTestActivity.this);
            if (PrefUtils.getCartList(ProductDetailTestActivity.this) != null) {

                count = toolbar.findViewById(R.id.count);
                count.setText(cartList.getCartListArrayList().size() + "");
            } else {
                count = toolbar.findViewById(R.id.count);
                count.setText("0");
            }
        }

        /**
         * Shows view cart when any stored entry has the loaded product's id, ignoring case, and
         * shows add and buy otherwise, including when the cart is missing or empty or the product
         * is not loaded. Example: cart [X, Y] and product Y give add/buy at i=0, then view cart at
         * i=1 and the loop ends.
         */
        public void updateCartButtons() {

            // The three buttons are looked up again by the same ids, so the fields point to the
            // same views as before.
            viewcart = findViewById(R.id.viewcart);
            addtocart = findViewById(R.id.addtocart);
            buynow = findViewById(R.id.buynow);

            if (PrefUtils.getCartList(ProductDetailTestActivity.this) != null) {
                if (PrefUtils.getCartList(ProductDetailTestActivity.this).getCartListArrayList().size() != 0) {
                    CartListArray cartList = PrefUtils.getCartList(ProductDetailTestActivity.this);
                    if (product_info_data != null) {
                        String product_id = product_info_data.getDetail().get(0).getProduct_id();
                        for (int i = 0; i < cartList.getCartListArrayList().size(); i++) {
                            if (cartList.getCartListArrayList().get(i).getProductId().equalsIgnoreCase(product_id)) {
                                addtocart.setVisibility(View.GONE);
                                viewcart.setVisibility(View.VISIBLE);
                                buynow.setVisibility(View.GONE);
                                break;
                            } else {
                                addtocart.setVisibility(View.VISIBLE);
                                viewcart.setVisibility(View.GONE);
                                buynow.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        addtocart.setVisibility(View.VISIBLE);
                        viewcart.setVisibility(View.GONE);
                        buynow.setVisibility(View.VISIBLE);
                    }
                } else {
                    addtocart.setVisibility(View.VISIBLE);
                    viewcart.setVisibility(View.GONE);
                    buynow.setVisibility(View.VISIBLE);
                }
            } else {
                addtocart.setVisibility(View.VISIBLE);
                viewcart.setVisibility(View.GONE);
                buynow.setVisibility(View.VISIBLE);
            }

            tool();
        }

        @Override
        protected void onResume() {
            // Refreshes only the count when the screen returns, for instance from the cart; the
            // button visibility stays as last set.
            tool();
            super.onResume();
        }

        @Override
        public void onBackPressed() {
            // Also reached from the toolbar's back arrow, which calls this method.
            super.onBackPressed();
        }

    }
