/*
 * Builds the app's home screen and the sharing flow behind its product feed. onCreate binds views
 * in UIReferences, attaches handlers in UIListeners, then starts separate Retrofit requests for
 * the banner slider and pre-book banner, featured products, the first feed page, the category tree
 * and the wallet balance, each callback filling its own views. The feed's list lives in
 * product_data, with the server count in total: later pages append to it, the filter panel
 * replaces it, and the share code reads the entry at prodposition. A share runs through
 * getProductVarient, then shareCatalogue or otherShareDesc, and a chosen margin comes back through
 * shareProductIntent, with startShare telling onResume when to reopen the margin popup. Several
 * requests write the shared status field, and several show and dismiss the shared loading dialog.
 */
package go.reseller;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.onesignal.OneSignal;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import go.reseller.Dialog.CustomDialog;
import go.reseller.Dialog.CustomDialogMargin;
import go.reseller.Interface.RetrofitInterface;
import go.reseller.NetworkChecking.ConnectionDetector;
import go.reseller.Singleton.Constants;
import go.reseller.adapter.AdapterRecyclerView;
import go.reseller.adapter.CategoryAdapter;
import go.reseller.adapter.CategoryGridAdapter;
import go.reseller.adapter.CategoryRoundAdapter;
import go.reseller.adapter.CustomGridViewAdapter;
import go.reseller.adapter.CustomListViewAdapter;
import go.reseller.adapter.DemoCustomGridViewxAdapter;
import go.reseller.adapter.ExpandableListAdapter;
import go.reseller.adapter.FeaturesGridAdapter;
import go.reseller.adapter.SliderAdapterFromWeb;
import go.reseller.models.Category_Data;
import go.reseller.models.Category_DataArray;
import go.reseller.models.PrefUtils;
import go.reseller.models.Product_Data;
import go.reseller.models.Product_info_Data;
import go.reseller.models.SearchProduct;
import go.reseller.models.SlidingImagesType;
import go.reseller.models.User;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Serves as the drawer's item listener through onNavigationItemSelected below. The bottom
 * navigation view uses a separate listener held in a field, and the click handlers on the drawer
 * rows and the bottom toolbar layouts are attached in UIListeners.
 */
public class NavigationActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Category code sent as the first argument of both feed requests, the first page and the later
     * pages. It stays "0" here, which matches the Cat_ID reset in UIReferences.
     */
    private String category = "0";
    String cat2 = "";
    private LinearLayout home,share, contact_us, logout, link, order_history, wallet, myAccount, policy, mypayments;
    TextView name, email, loginLogout;
    private GridView listviewtest;
    private TextView count, countBottom;
    private TextView mTextViewCity, mTextViewStoreName, desc;
    Toolbar toolbar;
    private EditText editTextSearch;
    private ImageView imageView;
    private DrawerLayout drawer;
    private FrameLayout cart_activity;
    /**
     * Passed unchanged, together with cat2 (empty), to both feed requests. Nothing in this class
     * assigns it, so those requests receive null for it.
     */
    String cat1;
    private RelativeLayout mRelativeLayoutSlider;
    ViewPager viewPager;
    TabLayout indicator;
    RecyclerView rvFeatures;
    RecyclerView.LayoutManager recylerViewLayoutManager;
    private FeaturesGridAdapter adapterFeature;
    ImageButton ibLeft, ibRight;
    List<Integer> offerImages;
    List<String> colorName;
    private ImageView mButtonSearch, mImageViewOffer1, mImageViewOffer2, mImageViewOffer3,
            mImageViewOffer4, mImageViewOffer5, mImageViewOffer6, mImageViewOffer7, mImageViewOffer8;
    ImageView ivPrebook;
    private TextView mImageViewOfferText1, mImageViewOfferText2, mImageViewOfferText3,
            mImageViewOfferText4, mImageViewOfferText5, mImageViewOfferText6, mImageViewOfferText7, mImageViewOfferText8;
    private LinearLayoutManager layoutManager;
    private RecyclerView gridView;
    private RecyclerView gridView1;
    private boolean isInternetPresent = false;
    private ConnectionDetector connectionDetector;

    private String id, from;
    private ProgressDialog loading;
    private ProgressDialog loadingNewArr;
    private JSONArray jsonArrayPCat;

    private NestedScrollView nestedSV;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * True from the start of getProduct_List2 until its callback ends, on success or failure. The
     * scroll listener checks it, so a second page request is not sent while one is still pending.
     */
    private boolean isLoading;
    private String status;
    private String message;
    /**
     * The server's product count as text. The first-page and next-page responses set it, and a
     * filter result sets it to its own size. Scroll paging stops once it equals the loaded list
     * size written as a string, for example total "45" against 45 loaded products.
     */
    private String total;
    private String userID1;
    private String Cat_Id;
    private String rootUrl;

    private RecyclerView newArrivals;
    private LinearLayout loadmore;
    private RecyclerView.Adapter adapterViewAndroid;
    private CustomGridViewAdapter adapterViewAndroid1;
    private RecyclerView.Adapter newArrivalsAdapter;
    private DemoCustomGridViewxAdapter demoCustomGridViewxAdapter;
    private CustomGridViewAdapter customGridViewAdapter;
    private CategoryAdapter categoryAdapter;
    private CategoryGridAdapter categoryAdapter1;
    private Category_Data category_data;
    private Category_DataArray category_dataArray;
    private ListView cat_listview;
    private RecyclerView recyclerViewProduct;
    private CustomListViewAdapter listViewAdapter;
    private RecyclerView mRecyclerView, mRecyclerView1;
    private RecyclerView mRecyclerViewCat;
    CustomGridViewAdapter recyclerViewAdapter;
    private AdapterRecyclerView recyclerViewAdapter1;

    private LinearLayout logoutBottom, mSearch;
    private LinearLayout historyBottom;
    private LinearLayout viewallBottom;
    private LinearLayout sellerBottom;
    private LinearLayout homeBottom;
    private LinearLayout helpBottom;
    private ImageView usericon, searchicon, viewallicon, historyicon, homeicon, helpicon;
    private Toolbar toolbarBottom;
    private SlidingImagesType slidingImagesType;
    private String catName1, catName2, catName3, catName4, catName5, catName6, catName7, catName8;
    /**
     * Image urls from the slider response, holding non-empty ones only. SliderTimer reads its size
     * to know when to wrap the pager back to the first page.
     */
    private ArrayList<String> sliderlist;
    private LinearLayout mCategorylist, mPriceList;
    private LinearLayout mCategoryFilter, mPriceFilter;
    private LinearLayout mCategorylist1;
    private LinearLayout mLinearLayoutCategory;
    private LinearLayout mLayoutSharedProd;
    private LinearLayout mlinearLayoutCity;
    private LinearLayout parent;
    private LinearLayout shareother;
    private GoogleApiClient mGoogleApiClient;
    private TextView mtextViewWalletAmt;
    private BottomNavigationView navigation;
    private ProgressDialog dialog;
    private static final int MY_PERMISSIONS_REQUEST_ACCOUNTS = 1;
    private static final int MY_CAMERA_REQUEST_CODE = 100;
    private JSONObject jObj;
    private ArrayList<String> pCatList;
    private ArrayList<String> selectedPriceLabels;
    private String[] mPath1;
    private Uri[] uri1;
    /**
     * Set when images go to a messaging app or a margin price is chosen. The Ok button of the
     * description dialog clears it. While it is set, or while the adapter's own share flag is set,
     * onResume reopens the margin popup.
     */
    private boolean startShare;
    JSONObject objPcat;
    JSONObject objPrice;
    private String shipVal;
    private RelativeLayout mRelativeLayoutFilter;
    private LinearLayout mLayoutHiddenPanel;
    private ImageView mImageViewClose;
    private Button mButtonApply, mButtonReset;
    private TextView viewAllFeatured, viewAllNew;
    private String custEmail;
    private SharedPreferences mPref;
    /**
     * Price text chosen in a margin popup. It is kept so that the Ok handler in shareProductIntent
     * can fall back to the product's own price when it is empty.
     */
    private String priceWithMargin;
    private ExpandableListView expListView;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    List<String> listDataChild1;
    private List<String> list;
    ExpandableListAdapter listAdapter;
    String[] testChildData;
    String[] testgroupData;
    private String[] languages2;
    private String[] languages4;
    /**
     * Version code reported by the slider response. It stays 0 until that response arrives, and
     * getVersionInfo compares the installed code against it.
     */
    private int liveVersionCode;
    private LinearLayout searchToolbar;
    private Target mTarget;
    /**
     * Picasso holds a Target only weakly. Each target created for a share is also stored here, so
     * it stays reachable until its bitmap arrives.
     */
    final List<Target> targets = new ArrayList<>();

    private int preLast;
    /**
     * Index into product_data's product list of the product being shared. getProductVarient and
     * setProdPosition set it. The margin popups, the description share and saveSharedProd all read
     * the same entry.
     */
    private int prodposition;
    private SearchProduct searchedList;
    private Product_Data product_data;
    private Product_Data product_data1;
    /**
     * Holds the latest page from getProduct_List2 before its products are appended to
     * product_data.
     */
    private Product_Data nextPage;
    /**
     * Variant details from the last getProductVarient response. The share steps read its detail
     * list for the images and its first entry for the description.
     */
    Product_info_Data product_image_data;

    /**
     * Handles the bottom navigation view's items. Returning true marks the item as selected; an id
     * that matches no case returns false, and the selection stays as it was.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.nav_collections:
                    toolbar.setTitle("Home");
                    return true;
                case R.id.nav_Seller:
                    // The screen opens 400 ms after the tap. The Handler is created on the main
                    // thread, so the Runnable also runs there.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent i = new Intent(NavigationActivity.this, SellerActivity.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.slide_from_left,
                                    R.anim.slide_to_right);
                        }
                    }, 400);
                    return true;
                case R.id.nav_view_all:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent i = new Intent(NavigationActivity.this, ViewAllProdActivity.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.slide_from_left,
                                    R.anim.slide_to_right);
                        }
                    }, 400);
                    return true;
                case R.id.nav_history:
                    toolbar.setTitle("Your Orders");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent i = new Intent(NavigationActivity.this, HistoryActivity.class);
                            // CLEAR_TOP closes the activities above an existing history instance
                            // in its task before that instance is shown; NEW_TASK is set as well.
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            startActivity(i);
                            overridePendingTransition(R.anim.slide_from_left,
                                    R.anim.slide_to_right);
                        }
                    }, 400);
                    return true;
                case R.id.nav_logout:
                    // With no stored user, this item opens the OTP login with from "logout" and
                    // EXIT true. With a stored user, it opens the account screen instead.
                    if (PrefUtils.getUser(NavigationActivity.this) == null) {
                        Intent otpLoginIntent = new Intent(NavigationActivity.this, OTPActivity.class);
                        otpLoginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        otpLoginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        otpLoginIntent.putExtra("from", "logout");
                        otpLoginIntent.putExtra("EXIT", true);
                        startActivity(otpLoginIntent);
                    } else {
                        Intent intent = new Intent(NavigationActivity.this, MyAccountActivity.class);
                        startActivity(intent);
                    }
                    return true;
            }
            return false;
        }

    };

    /**
     * Order matters here. The toolbar is found before UIReferences because that method looks up
     * the cart frame inside it. UIReferences runs before UIListeners, the network loads and
     * fetchUserWalletAmount, because those use the views and the preferences it sets up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);


        toolbar = findViewById(R.id.toolbar);
        searchToolbar = findViewById(R.id.searchToolbar);
        isLoading = false;

        startShare = false;
        setSupportActionBar(toolbar);

        // The permission request is fired and not awaited, so setup continues while the system
        // dialog is showing. Its boolean result is not used here.
        checkAndRequestPermissions();
        UIReferences();
        prebookImage();
        // The caller's "from" extra. A value of "refer" triggers the referral share further down,
        // provided a user is stored by then.
        from = getIntent().getStringExtra("from");
        UIListeners();

        // Push setup with OneSignal. Messages that arrive while the app is in front are shown as
        // system notifications, and the device unsubscribes when the user turns notifications off.
        OneSignal.startInit(this)    .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
        NavigationView navigationView = findViewById(R.id.nav_view);
        connectionDetector = new ConnectionDetector(this);

        // Connectivity is checked once, at creation. Only the featured row, the feed and the
        // category tree depend on it; the pre-book banner, slider, cart count, wallet amount and
        // price filter are requested or built either way.
        isInternetPresent = connectionDetector.isConnectingToInternet();

        if (isInternetPresent) {
            getFeatures();
            getCatalogueList();
            getPCatList();
        } else {
            connectionDetector.showAlertDialog(this, "Internet Connection", "You don't have internet connection.", true);
        }
        // Shows the cart count. userID1 has not been set at this point, so onResume repeats this
        // after it reads the user id.
        tool();
        loadSlidingImages();
        fetchUserWalletAmount();

        // This runs when the activity starts with from "refer" and a user is now stored. The user
        // id is taken from the first user entry, and the referral share opens straight away.
        if (from != null && from.equalsIgnoreCase("refer")) {
            User user = PrefUtils.getUser(NavigationActivity.this);
            if (PrefUtils.getUser(NavigationActivity.this) != null) {
                userID1 = user.getUser().get(0).getUser_id();
                ReferFriend();
            }
        }
        // Builds the four price checkboxes of the filter panel. mButtonApply later maps their
        // labels to price ranges.
        getFilterPrice();
    }

    private void loadSlidingImages() {
        loadImageRestService();
    }

    // Requests the camera and storage permissions that have not been granted yet.
    private boolean checkAndRequestPermissions() {
        int cameraPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        int readStoragePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        // Collects every missing permission so that one system request covers them all. For
        // example, with storage granted but the camera not, the list holds CAMERA and
        // WRITE_EXTERNAL_STORAGE.
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (readStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }

        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // An empty list means nothing is missing: no dialog is shown and true is returned.
        // Otherwise the request goes out under MY_CAMERA_REQUEST_CODE and false is returned.
        if (!listPermissionsNeeded.isEmpty()) {
            String[] permissions = new String[listPermissionsNeeded.size()];
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(permissions), MY_CAMERA_REQUEST_CODE);
            return false;

        }
        return true;

    }

    @Override
    public void onRequestPermissionsResult(int REQUEST_CODE, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(REQUEST_CODE, permissions, grantResults);

        if (REQUEST_CODE == MY_PERMISSIONS_REQUEST_ACCOUNTS) {
            if (grantResults.length > 0) {
                int WriteAccepted = grantResults[0];

            }
        }
    }

    /**
     * Fetches the home configuration, meaning the slider image urls and the live version code.
     * prebookImage makes the same call again to read the banner. Each request builds its own
     * RestAdapter against Constants.MAIN_URL.
     */
    private void loadImageRestService() {
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(Constants.MAIN_URL)
                .build();
        RetrofitInterface api = adapter.create(RetrofitInterface.class);
        api.LoadSlidingImages("start", new Callback<Response>() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void success(Response response, Response response2) {
                //get response as JSON
                String str = new String(((TypedByteArray) response.getBody()).getBytes());
                JSONObject jsonObject = null;
                // status is a field shared by every request in this class. Resetting it to null
                // first stops a "1" left over from another response from passing the check below
                // when this body does not parse.
                status = null;
                try {
                    //creating json object from response string
                    jsonObject = new JSONObject(str);
                    //getting status from json object
                    status = jsonObject.getString("status");
                    Log.d("Response", str.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //if no error in response
                if (!str.equalsIgnoreCase("") && status != null && status.equals("1")) {
                    // A body counts as good only when it is non-empty and its status is exactly
                    // "1"; a parse failure leaves status null and leads to the toast. Each
                    // getString below throws if its key is absent, which abandons the rest of this
                    // block, including the version check and the pager setup.
                    try {
                        String slider1 = jsonObject.getString("android_slider_1");
                        String slider2 = jsonObject.getString("android_slider_2");
                        String slider3 = jsonObject.getString("android_slider_3");
                        String slider4 = jsonObject.getString("android_slider_4");
                        String slider5 = jsonObject.getString("android_slider_5");
                        String slider6 = jsonObject.getString("android_slider_6");

                        // Blank slider values are skipped, so the list is packed. For example,
                        // with sliders 1, 2 and 4 filled, it holds three urls at positions 0 to 2.
                        sliderlist = new ArrayList<String>();
                        if (slider1 != null && !slider1.equals(""))
                            sliderlist.add(slider1);
                        if (slider2 != null && !slider2.equals(""))
                            sliderlist.add(slider2);
                        if (slider3 != null && !slider3.equals(""))
                            sliderlist.add(slider3);
                        if (slider4 != null && !slider4.equals(""))
                            sliderlist.add(slider4);
                        if (slider5 != null && !slider5.equals(""))
                            sliderlist.add(slider5);
                        if (slider6 != null && !slider6.equals(""))
                            sliderlist.add(slider6);

                        // The live version code comes in the same response. A non-empty value is
                        // parsed and checked against the installed build at once.
                        String versionValue = jsonObject.getString("version");
                        if (versionValue != null && !versionValue.equalsIgnoreCase("")) {
                            liveVersionCode = Integer.parseInt(versionValue);
                            getVersionInfo();
                        }

                        viewPager.setAdapter(new SliderAdapterFromWeb(getApplicationContext(), sliderlist));
                        // Ties the tab dots to the pager. The true argument refreshes the dots
                        // whenever the pager's adapter changes.
                        indicator.setupWithViewPager(viewPager, true);
                        Timer timer = new Timer();
                        // The first automatic page turn comes 4000 ms after this point, and later
                        // turns follow every 6000 ms on the Timer's own thread.
                        timer.scheduleAtFixedRate(new SliderTimer(), 4000, 6000);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(NavigationActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed request is only turned into a string; no message is shown to the user.
                String json_error = error.toString();
            }
        });
    }

    /**
     * Opens a view intent on a web send link with the fixed phone string appended. The system
     * chooses the app or browser that handles it.
     */
    public void chatWhatsApp() {
        String str = "910000000000";
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + str));
        startActivity(intent);
    }

    /**
     * Runs on the Timer's background thread, so the page change is posted to the UI thread. Pages
     * advance by one and wrap around: with three images the pager goes 0, 1, 2, 0.
     */
    private class SliderTimer extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (viewPager.getCurrentItem() < sliderlist.size() - 1) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    } else {
                        viewPager.setCurrentItem(0);
                    }
                }
            });
        }
    }

    /**
     * Looks up the stored user's wallet balance. It uses the saved phone number when there is one,
     * and otherwise the first user entry's email. With neither, or with no stored user, nothing is
     * requested. It reads mPref, so it must run after UIReferences.
     */
    private void fetchUserWalletAmount() {
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(Constants.MAIN_URL)
                .build();
        RetrofitInterface api = adapter.create(RetrofitInterface.class);
        if (PrefUtils.getUser(NavigationActivity.this) != null) {
            User user = PrefUtils.getUser(NavigationActivity.this);
            if (user.getUser().size() > 0) {
                custEmail = user.getUser().get(0).getEmail_id();
                String custPhone = mPref.getString("prefphoneno", "");
                if (custPhone != null && !custPhone.equalsIgnoreCase("")) {
                    api.FetchWalletAmountByPhone("start", custPhone, new Callback<Response>() {
                        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public void success(Response response, Response response2) {
                            String str = new String(((TypedByteArray) response.getBody()).getBytes());
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(str);
                                status = jsonObject.getString("status");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (!str.equalsIgnoreCase("") && status != null && status.equals("1")) {
                                try {
                                    // The label shows the server text as received, while the
                                    // preference keeps it as a float. For example, "125.50" is
                                    // shown as "Rs. 125.50" and stored as 125.5.
                                    String walletAmount = jsonObject.getString("wallet_amount");
                                    float finalWalletAmt = Float.parseFloat(walletAmount);
                                    mtextViewWalletAmt.setText("Rs. " + walletAmount);
                                    mPref.edit().putFloat("prefwalletamt", finalWalletAmt).apply();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(NavigationActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            String json_error = error.toString();
                        }
                    });
                } else {
                    // Email fallback, reached only when no phone number is saved. An empty email
                    // means no request and leaves the wallet label unchanged.
                    if (custEmail != null && !custEmail.equalsIgnoreCase("")) {
                        api.FetchWalletAmount("start", custEmail, new Callback<Response>() {
                            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                            @Override
                            public void success(Response response, Response response2) {
                                String str = new String(((TypedByteArray) response.getBody()).getBytes());
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(str);
                                    status = jsonObject.getString("status");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (!str.equalsIgnoreCase("") && status != null && status.equals("1")) {
                                    try {
                                        String walletAmount = jsonObject.getString("wallet_amount");
                                        float finalWalletAmt = Float.parseFloat(walletAmount);
                                        mPref.edit().putFloat("prefwalletamt", finalWalletAmt).apply();
                                        mtextViewWalletAmt.setText("Rs. " + walletAmount);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(NavigationActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                String json_error = error.toString();
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Binds the views and sets the starting state. Besides the lookups, it hides the keyboard,
     * loads the default preferences into mPref, prepares two non-cancelable loading dialogs and
     * resets the stored category id to "0" before reading it back into Cat_Id.
     */
    private void UIReferences() {
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // loading is one dialog shared by the feed, paging, featured, category and filter
        // requests, so whichever of them finishes first dismisses it for all.
        // startServiceShareProduct later replaces it with a plain dialog.
        loading = new ProgressDialog(this, R.style.MyTheme);
        loading.setCancelable(false);
        loadingNewArr = new ProgressDialog(this, R.style.MyTheme);
        loadingNewArr.setCancelable(false);

        PrefUtils.setCat_ID("0", NavigationActivity.this);
        Cat_Id = PrefUtils.geteCat_ID(NavigationActivity.this);

        drawer = findViewById(R.id.drawer_layout);
        home = findViewById(R.id.home);
        share = findViewById(R.id.share);
        contact_us = findViewById(R.id.contact_us);
        logout = findViewById(R.id.logout);
        name = findViewById(R.id.name);
        email = findViewById(R.id.email);
        loginLogout = findViewById(R.id.loginLogout);
        order_history = findViewById(R.id.order_history);
        // The cart frame sits inside the toolbar, so toolbar must already be assigned; onCreate
        // does this first.
        cart_activity = toolbar.findViewById(R.id.cart_activity);

        toolbarBottom = findViewById(R.id.toolbarBottom);
        homeBottom = toolbarBottom.findViewById(R.id.nav_collections);
        sellerBottom = toolbarBottom.findViewById(R.id.nav_Seller);
        viewallBottom = toolbarBottom.findViewById(R.id.nav_view_all);
        historyBottom = toolbarBottom.findViewById(R.id.nav_history);
        logoutBottom = toolbarBottom.findViewById(R.id.nav_logout);
        mSearch = toolbarBottom.findViewById(R.id.nav_search);

        homeicon = toolbarBottom.findViewById(R.id.homeicon);
        viewallicon = toolbarBottom.findViewById(R.id.viewallicon);
        historyicon = toolbarBottom.findViewById(R.id.historyicon);
        usericon = toolbarBottom.findViewById(R.id.usericon);
        searchicon = toolbarBottom.findViewById(R.id.searchicon);

        // The home icon starts tinted with the accent color as the active bottom tab. The home
        // click handler reapplies the same tint.
        homeicon.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent));


        editTextSearch = findViewById(R.id.editTextSearch);
        link = findViewById(R.id.link);
        desc = findViewById(R.id.desc);

        mRelativeLayoutSlider = findViewById(R.id.relativeLayoutSlider);
        viewPager = findViewById(R.id.viewPagerSlider);
        indicator = findViewById(R.id.indicator);
        rvFeatures = findViewById(R.id.rvFeatures);
        ibLeft = findViewById(R.id.ibLeft);
        ibRight = findViewById(R.id.ibRight);

        offerImages = new ArrayList<Integer>();
        offerImages.add(R.drawable.offer1);
        offerImages.add(R.drawable.offer2);
        offerImages.add(R.drawable.offer3);
        offerImages.add(R.drawable.offer4);
        offerImages.add(R.drawable.offer5);

        mButtonSearch = findViewById(R.id.buttonSearch);

        mImageViewOffer1 = findViewById(R.id.imageViewOffer1);
        mImageViewOffer2 = findViewById(R.id.imageViewOffer2);
        mImageViewOffer3 = findViewById(R.id.imageViewOffer3);
        mImageViewOffer4 = findViewById(R.id.imageViewOffer4);
        mImageViewOffer5 = findViewById(R.id.imageViewOffer5);
        mImageViewOffer6 = findViewById(R.id.imageViewOffer6);
        mImageViewOffer7 = findViewById(R.id.imageViewOffer7);
        mImageViewOffer8 = findViewById(R.id.imageViewOffer8);
        ivPrebook = findViewById(R.id.ivPrebook);

        mImageViewOfferText1 = findViewById(R.id.imageViewOfferText1);
        mImageViewOfferText2 = findViewById(R.id.imageViewOfferText2);
        mImageViewOfferText3 = findViewById(R.id.imageViewOfferText3);
        mImageViewOfferText4 = findViewById(R.id.imageViewOfferText4);
        mImageViewOfferText5 = findViewById(R.id.imageViewOfferText5);
        mImageViewOfferText6 = findViewById(R.id.imageViewOfferText6);
        mImageViewOfferText7 = findViewById(R.id.imageViewOfferText7);
        mImageViewOfferText8 = findViewById(R.id.imageViewOfferText8);

        mLinearLayoutCategory = findViewById(R.id.listofcat);
        mtextViewWalletAmt = findViewById(R.id.textViewWalletAmt);
        wallet = findViewById(R.id.wallet);
        myAccount = findViewById(R.id.myaccount);
        policy = findViewById(R.id.policy);

        PrefUtils.getRef(NavigationActivity.this);
        navigation = findViewById(R.id.navigation_act);
        // Attaches the bottom-navigation listener held in mOnNavigationItemSelectedListener.
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);


        gridView1 = findViewById(R.id.expandable_listview);
        layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);

        loadmore = findViewById(R.id.loadmore);

        // horizontal list of categories
        RecyclerView.LayoutManager Layoutmanager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        // The category row scrolls horizontally. getPCatList fills it with a CategoryRoundAdapter
        // once the category tree arrives.
        mRecyclerViewCat = findViewById(R.id.recyclerViewCat);
        mRecyclerViewCat.setLayoutManager(Layoutmanager);

        mLinearLayoutCategory = findViewById(R.id.listofcat);
        mLayoutSharedProd = findViewById(R.id.sharedProd);
        mButtonSearch = findViewById(R.id.buttonSearch);
        mypayments = findViewById(R.id.mypayments);
        imageView = findViewById(R.id.imageView);

        mRelativeLayoutFilter = findViewById(R.id.relativeLayoutFilter);
        mLayoutHiddenPanel = findViewById(R.id.hidden_panel);
        mCategorylist = findViewById(R.id.categorylist);
        mPriceList = findViewById(R.id.pricelist);
        mImageViewClose = findViewById(R.id.close);
        mButtonApply = findViewById(R.id.buttonSet);
        mButtonReset = findViewById(R.id.buttonReset);
        mCategoryFilter = findViewById(R.id.categoryFilter);
        mPriceFilter = findViewById(R.id.priceFilter);

        // The filter panel opens on the category tab, with that tab white and the price tab gray.
        // This is the same state that the category tab's click handler sets.
        mPriceFilter.setBackgroundResource(R.color.light_gray1);
        mCategoryFilter.setBackgroundResource(R.color.white);

        // get the listview
        expListView = findViewById(R.id.lvExp);
        // The scroll view whose end-of-scroll listener, set in UIListeners, loads further feed
        // pages.
        nestedSV =  findViewById(R.id.nested_sync_scrollview);

    }

    /**
     * Wires every click handler. It dereferences views found in UIReferences, so it must run after
     * that method.
     */
    private void UIListeners() {
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Home resets the stored category id to "0" and starts a fresh copy of this
                // activity on top of the current one.
                PrefUtils.setCat_ID("0", NavigationActivity.this);
                final Intent intent = new Intent(NavigationActivity.this, NavigationActivity.class);
                startActivity(intent);

            }
        });


        ibLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Share needs a logged-in user. With one, it opens the referral share. Without one, it
        // opens the OTP login with from "refer" and finishes this screen; onCreate's "refer"
        // branch handles a later start of this activity that carries that extra.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefUtils.getUser(NavigationActivity.this) != null) {
                    ReferFriend();
                } else {
                    final Intent intent = new Intent(NavigationActivity.this, OTPActivity.class);
                    intent.putExtra("from", "refer");

                    startActivity(intent);
                    finish();
                }
            }
        });
        ivPrebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), PrebookActivity.class);
                startActivity(intent);
            }
        });

        contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatWhatsApp();
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label decides the path. onResume sets it to "Login" or "Logout", and it is
                // compared here without regard to case.
                if (loginLogout.getText().toString().equalsIgnoreCase("login")) {
                    Intent otpLoginIntent = new Intent(NavigationActivity.this, OTPActivity.class);
                    otpLoginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    otpLoginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    otpLoginIntent.putExtra("from", "logout");
                    otpLoginIntent.putExtra("EXIT", true);
                    startActivity(otpLoginIntent);
                } else {
                    if (PrefUtils.getUser(NavigationActivity.this) != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(NavigationActivity.this);
                        builder.setTitle(getResources().getString(R.string.app_name));
                        builder.setMessage("Are you sure you want to Logout this application?")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    // Logging out clears the login flag, the stored user, the
                                    // saved phone number and the cached wallet amount (set to
                                    // 0.00) before the OTP login opens.
                                    public void onClick(DialogInterface dialog, int id) {
                                        //Deleting user data from the shared preference
                                        PrefUtils.setlogin("", NavigationActivity.this);
                                        PrefUtils.clearUser(NavigationActivity.this);
                                        mPref.edit().putString("prefphoneno", "").apply();
                                        mPref.edit().putFloat("prefwalletamt", 0.00f).apply();

                                        Intent otpLoginIntent = new Intent(NavigationActivity.this, OTPActivity.class);
                                        otpLoginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        otpLoginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        otpLoginIntent.putExtra("from", "logout");
                                        otpLoginIntent.putExtra("EXIT", true);
                                        startActivity(otpLoginIntent);
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    } else {
                        // The label shows logout but no user is stored. The login flag and the
                        // stored user are cleared without asking, and the login screen opens.
                        PrefUtils.setlogin("", NavigationActivity.this);
                        PrefUtils.clearUser(NavigationActivity.this);
                        Intent otpLoginIntent = new Intent(NavigationActivity.this, OTPActivity.class);
                        otpLoginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        otpLoginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        otpLoginIntent.putExtra("from", "logout");
                        otpLoginIntent.putExtra("EXIT", true);
                        startActivity(otpLoginIntent);
                    }
                }
            }


        });
        cart_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A missing cart list, or one with no entries, counts as empty and only shows the
                // custom toast. Otherwise the cart opens with this screen named as its origin, and
                // this screen finishes.
                if (PrefUtils.getCartList(NavigationActivity.this, userID1) == null || PrefUtils.getCartList(NavigationActivity.this, userID1).getCartListArrayList().size() == 0) {
                    CustomToast("Your Shopping Cart is empty");
                } else {
                    final Intent intent1 = new Intent(NavigationActivity.this, CartActivity.class);
                    intent1.putExtra("from", Constants.ACTIVITY_NAVIGATION);
                    startActivity(intent1);
                    finish();
                }
            }
        });
        order_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(NavigationActivity.this, HistoryActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink();
            }
        });

        mButtonSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both the search button and the search field open the search screen and finish
                // this one.
                Intent intent = new Intent(NavigationActivity.this, SearchProdActivity.class);
                startActivity(intent);
                finish();
            }
        });

        editTextSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(NavigationActivity.this, SearchProdActivity.class);
                startActivity(intent);
                finish();
            }
        });

        mLinearLayoutCategory.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(NavigationActivity.this, CategoryActivity.class);
                startActivity(intent);
            }
        });

        myAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NavigationActivity.this, AccSettingsActivity.class);
                startActivity(intent);
            }
        });

        policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NavigationActivity.this, PolicyActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        mLayoutSharedProd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NavigationActivity.this, SharedHistoryActivity.class);
                startActivity(intent);

            }
        });

        mypayments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NavigationActivity.this, MyPaymentsActivity.class);
                startActivity(intent);
            }
        });

        homeBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Home only swaps the tints of the home and view-all icons; it loads nothing.
                homeicon.setColorFilter(ContextCompat.getColor(NavigationActivity.this, R.color.colorAccent));
                viewallicon.setColorFilter(ContextCompat.getColor(NavigationActivity.this, R.color.black));
            }
        });
        viewallBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Launches from the bottom toolbar wait 400 ms and pass 0, 0, so the new screen
                // appears without a transition animation.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(NavigationActivity.this, ViewAllProdActivity.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                    }
                }, 400);
            }

        });

        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(NavigationActivity.this, SearchProdActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                    }
                }, 400);
            }
        });
        historyBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(NavigationActivity.this, HistoryActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                    }
                }, 400);
            }
        });

        logoutBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same login check as the bottom navigation's logout item, except that a stored
                // user leads to the account settings screen here.
                if (PrefUtils.getUser(NavigationActivity.this) == null) {
                    Intent otpLoginIntent = new Intent(NavigationActivity.this, OTPActivity.class);
                    otpLoginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    otpLoginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    otpLoginIntent.putExtra("from", "logout");
                    otpLoginIntent.putExtra("EXIT", true);
                    startActivity(otpLoginIntent);
                    overridePendingTransition(0, 0);
                } else {
                    Intent i = new Intent(NavigationActivity.this, AccSettingsActivity.class);
                    startActivity(i);
                    overridePendingTransition(0, 0);
                }

            }
        });

        sellerBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(NavigationActivity.this, SellerActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                    }
                }, 400);
            }

        });

        mRelativeLayoutFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the filter panel only changes its visibility; checkbox states from
                // earlier use stay as they were.
                mLayoutHiddenPanel.setVisibility(View.VISIBLE);

            }
        });

        mButtonReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reset hides the panel, reloads the unfiltered first feed page (replacing
                // product_data and the adapter) and rebuilds the price checkboxes unchecked.
                // Category checkboxes in the expandable list are not touched here.
                mLayoutHiddenPanel.setVisibility(View.GONE);
                getCatalogueList();
                getFilterPrice();
            }
        });

        mCategoryFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two tabs are exclusive: the chosen one turns white, the other turns gray,
                // and only the chosen list stays visible.
                mPriceFilter.setBackgroundResource(R.color.light_gray1);
                mCategoryFilter.setBackgroundResource(R.color.white);
                mCategorylist.setVisibility(View.VISIBLE);
                expListView.setVisibility(View.VISIBLE);
                mPriceList.setVisibility(View.GONE);
            }
        });

        mPriceFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPriceFilter.setBackgroundResource(R.color.white);
                mCategoryFilter.setBackgroundResource(R.color.light_gray1);
                mCategorylist.setVisibility(View.GONE);
                expListView.setVisibility(View.GONE);
                mPriceList.setVisibility(View.VISIBLE);
            }
        });

        mImageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Animation slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.left_to_right);

                ViewGroup hiddenPanel = findViewById(R.id.hidden_panel);

                hiddenPanel.startAnimation(slideUpAnim);
                hiddenPanel.setVisibility(View.GONE);
            }
        });

        mButtonApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Animation slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.left_to_right);

                ViewGroup hiddenPanel = findViewById(R.id.hidden_panel);

                hiddenPanel.startAnimation(slideUpAnim);
                hiddenPanel.setVisibility(View.GONE);

                // Apply builds two JSON arrays from the panel. One holds a {"catfilter": name}
                // object for each checked category, the other a {"price": range} object for each
                // checked price box. It then requests the filtered feed.
                pCatList = new ArrayList<>();
                jsonArrayPCat = new JSONArray();
                objPcat = new JSONObject();
                objPrice = new JSONObject();
                // size is the number of checked children summed over all groups, and the adapter's
                // flat list of checked names is read at indexes 0 to size-1. For example, two
                // boxes checked in group 0 and one in group 1 give size 3 and three catfilter
                // objects. If the category tree never loaded, listAdapter is null and size stays
                // 0.
                int size = 0;
                if (listAdapter != null) {
                    for (int groupPosition = 0; groupPosition < listAdapter.getGroupCount(); groupPosition++) {
                        size += listAdapter.getNumberOfCheckedItemsInGroup(groupPosition);
                    }
                }
                for (int m = 0; m < size; m++) {
                    objPcat = new JSONObject();
                    String pcat = listAdapter.getSelectedCheckboxTextList(m);
                    Log.i("count:", "" + pcat);
                    try {
                        objPcat.put("catfilter", "" + pcat);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArrayPCat.put(objPcat);
                }

                Log.i("jsonArray:", "" + jsonArrayPCat);
                selectedPriceLabels = new ArrayList<>();
                JSONArray jsonArray = new JSONArray();
                //iterate over the price checkboxes in mPriceList
                for (int i = 0; i < mPriceList.getChildCount(); i++) {
                    // Only CheckBox children count. Each checked box adds its label to
                    // selectedPriceLabels and one price object to the array.
                    View view1 = mPriceList.getChildAt(i);
                    //new price object for every child
                    objPrice = new JSONObject();
                    //Check whether child is instance of CheckBox
                    if (view1 instanceof CheckBox) {

                        CheckBox chk = (CheckBox) view1;
                        if (chk.isChecked()) {
                            selectedPriceLabels.add(chk.getText().toString());
                            try {
                                // The labels must match getFilterPrice's texts, ignoring case.
                                // "Rs.241 - Rs.391" becomes {"price":"241-391"} and "Rs.651 &
                                // Above" becomes "651-100000". A checked label that matches none
                                // of them still adds an empty object.
                                if(chk.getText().toString().equalsIgnoreCase("Rs.0 - Rs.241")) {
                                    objPrice.put("price","0-241");
                                }
                                if(chk.getText().toString().equalsIgnoreCase("Rs.241 - Rs.391")) {
                                    objPrice.put("price","241-391");
                                }
                                if(chk.getText().toString().equalsIgnoreCase("Rs.391 - Rs.651")) {
                                    objPrice.put("price","391-651");
                                }
                                if(chk.getText().toString().equalsIgnoreCase("Rs.651 & Above")) {
                                    objPrice.put("price","651-100000");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            jsonArray.put(objPrice);
                        }
                    }
                }
                Log.i("jsonArray:", "" + jsonArray);
                // The filtered request goes out only when at least one category or price box is
                // checked; otherwise Apply just closes the panel.
                if ((jsonArrayPCat != null && jsonArrayPCat.length() > 0) || (jsonArray.length()>0)) {
                    getFilteredList(jsonArrayPCat, jsonArray);
                }

            }
        });

        // Listview Group click listener
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false lets the list expand or collapse the group itself.
                return false;
            }
        });

        // Listview Group expanded listener
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });

        // Listview Group collapsed listener
        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });

        // Listview on child click listener
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning false marks the child click as not consumed here.
                return false;
            }
        });
        // The scroll view may be missing from the layout, in which case no scroll paging is
        // attached.
        if (nestedSV != null) {
            nestedSV.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    // Fires only when scrolled exactly to the end. With a child 3000 px tall and a
                    // viewport of 1800 px, scrollY must equal 1200. Not before a list has loaded,
                    // nor while a page is loading, nor once the feed holds all "total" products.
                    if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) && product_data != null
                            && !isLoading && !("" + product_data.getProduct().size()).equals(total)) {
                        Log.i("nested_sync","BOTTOM SCROLL");
                        // The id of the last loaded product is sent as the paging cursor. For
                        // example, with 20 products loaded, the id of item 19 goes out.
                        id = product_data.getProduct().get(product_data.getProduct().size() - 1).getProduct_id();
                        Log.e("latId", id);
                        getProduct_List2(id);
                    }
                }
            });
        }

    }

    /**
     * Recreates exactly four price checkboxes after clearing the old ones, so calling it again, as
     * Reset does, unchecks them all.
     */
    private void getFilterPrice() {
        mPriceList.removeAllViews();
        for (int i = 0; i < 4; i++) {
            CheckBox chkBox = new CheckBox(new ContextThemeWrapper(getApplicationContext(), R.style.checkBoxStyle));
            if (i == 0) {
                chkBox.setText("Rs.0 - Rs.241");
            }
            if (i == 1) {
                chkBox.setText("Rs.241 - Rs.391");
            }
            if (i == 2) {
                chkBox.setText("Rs.391 - Rs.651");
            }
            if (i == 3) {
                chkBox.setText("Rs.651 & Above");
            }
            chkBox.setTextColor(getResources().getColor(R.color.black));
            chkBox.setTextSize(16);
            // setTextAppearance runs after the color and size calls, so any color or size the
            // style defines replaces them. The typeface is then set from the bundled font, which
            // is loaded from assets once for each box.
            chkBox.setTextAppearance(getApplicationContext(), R.style.checkBoxStyle);
            Typeface typeface = Typeface.createFromAsset(getAssets(), "MavenPro-Regular.ttf");
            chkBox.setTypeface(typeface);
            mPriceList.addView(chkBox);
        }
    }

    /**
     * Fetches the category tree for both the filter list and the home category row. The header
     * list, the header-to-children map and the flat child list are recreated before the request
     * and filled from the response.
     */
    private void getPCatList() {
        listDataHeader = new ArrayList<String>();
        listDataChild1 = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(Constants.MAIN_URL).build();
        RetrofitInterface retrofitInterface = adapter.create(RetrofitInterface.class);
        try {
            loading.show();
        } catch (Exception e) {
        }
        retrofitInterface.Get_catlist1("go", new Callback<Response>() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void success(Response response, Response response2) {
                //get response as JSON
                String str = new String(((TypedByteArray) response.getBody()).getBytes());
                JSONObject jsonObject = null;
                try {
                    //creating json object from response string
                    jsonObject = new JSONObject(str);
                    //getting status from json object
                    status = jsonObject.getString("status");
                    // If ship_val is missing, the exception is caught after status has already
                    // been set, so the tree is still built.
                    shipVal = jsonObject.getString("ship_val");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //if no error in response
                if (!str.equalsIgnoreCase("") && status != null && status.equals("1")) {
                    mCategorylist.removeAllViews();
                    Gson gson = new GsonBuilder().create();
                    // Gson maps the whole body onto Category_DataArray. Each parent category
                    // becomes a group header, and each of its subcategories becomes a child.
                    final Category_DataArray category_data1 = gson.fromJson(str, Category_DataArray.class);

                    if (category_data1 != null && category_data1.getCategoryArrayList() != null && category_data1.getCategoryArrayList().size() > 0) {
                        for (int i = 0; i < category_data1.getCategoryArrayList().size(); i++) {
                            if (category_data1.getCategoryArrayList().get(i) != null) {
                                listDataHeader.add(category_data1.getCategoryArrayList().get(i).getPcat());
                                // Adding child data
                                List<String> listDetail1 = new ArrayList<String>();
                                testChildData = new String[category_data1.getCategoryArrayList().get(i).getSubCategoryArrayList().size()];
                                for (int k = 0; k < category_data1.getCategoryArrayList().get(i).getSubCategoryArrayList().size(); k++) {
                                    listDetail1.add(category_data1.getCategoryArrayList().get(i).getSubCategoryArrayList().get(k).getPcat11());
                                    // listDataChild1 collects every child name across all groups
                                    // into one flat list, which is passed to the adapter alongside
                                    // the per-group map.
                                    listDataChild1.add(category_data1.getCategoryArrayList().get(i).getSubCategoryArrayList().get(k).getPcat11());
                                }
                                // Children are keyed by header name. Two parents with the same
                                // name therefore share one map entry, and the later parent's
                                // children replace the earlier one's.
                                listDataChild.put(listDataHeader.get(i), listDetail1); // Header, CH1
                            }
                        }
                        // The filter's category list and the home's category row.
                        listAdapter = new ExpandableListAdapter(NavigationActivity.this, listDataHeader, listDataChild, listDataChild1);
                        expListView.setAdapter(listAdapter);
                        // The row adapter receives the parsed parent list itself, not the name
                        // lists.
                        mRecyclerViewCat.setAdapter(new CategoryRoundAdapter(NavigationActivity.this, category_data1.getCategoryArrayList()));
                    }

                    loading.dismiss();
                } else {
                    Toast.makeText(NavigationActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }

                loading.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                String json_error = error.toString();
                loading.dismiss();
            }

        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; otherwise it asks before leaving. Yes finishes every
        // activity in the task (through the compat call before Jelly Bean), moves the task to the
        // back and ends the process.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Leave application?");
            builder.setMessage("Are you sure you want to leave the application?");
            builder.setIcon(R.drawable.ic);
            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        finishAffinity();
                    } else {
                        ActivityCompat.finishAffinity(((Activity) NavigationActivity.this.getBaseContext()));
                    }
                    moveTaskToBack(true);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                }
            });
            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu, so the toolbar shows no option items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Drawer menu items do nothing except close the drawer; returning true marks the tapped
        // item as selected.
        item.getItemId();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Builds a plain-text share of the store listing. With a saved own code, the referrer value
     * joins userID1 and that code with an underscore, so user "42" and code "AB12" give "42_AB12".
     * Without a code, the plain listing is sent. The subject holds the link alone; the body puts a
     * greeting line before it. The chooser is titled with the app name.
     */
    private void ReferFriend() {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        String ownCode = mPref.getString("prefowncode", "");
        if (ownCode != null && !ownCode.equalsIgnoreCase("")) {
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                    "https://play.google.com/store/apps/details?id=go.reseller&referrer=" + userID1 + "_" + ownCode);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hi ! I thought you would be interested in downloading " +
                    "GoReseller app. \n" + "https://play.google.com/store/apps/details?id=go.reseller&referrer=" + userID1 + "_" + ownCode);
        } else {
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                    "https://play.google.com/store/apps/details?id=go.reseller");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hi ! I thought you would be interested in downloading " +
                    "GoReseller app. \n" + "https://play.google.com/store/apps/details?id=go.reseller");
        }
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.app_name)));
    }

    /**
     * Tries the store app through its market uri first. If no app handles that uri, it falls back
     * to the store's web page.
     */
    private void openLink() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=go.reseller")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=go.reseller")));
        }
    }

    /**
     * Shows message in a custom toast layout with the launcher icon, centered vertically, for the
     * short duration.
     */
    protected void CustomToast(String message) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_custom, (ViewGroup) findViewById(R.id.toast_layout_root));

        ImageView image = layout.findViewById(R.id.image);
        image.setImageResource(R.mipmap.ic_launcher);
        TextView text = layout.findViewById(R.id.text);
        text.setText(message);

        Toast toast1 = new Toast(getApplicationContext());
        toast1.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast1.setDuration(Toast.LENGTH_SHORT);
        toast1.setView(layout);
        toast1.show();

    }

    /**
     * Sets the toolbar badge to the number of entries in the stored cart for userID1, or to "0"
     * when there is no cart. The count view is looked up again on each call.
     */
    public void tool() {
        CartListArray cartListArray = PrefUtils.getCartList(NavigationActivity.this, userID1);
        if (PrefUtils.getCartList(NavigationActivity.this, userID1) != null) {
            count = toolbar.findViewById(R.id.count);
            count.setText(cartListArray.getCartListArrayList().size() + "");
        } else {
            count = toolbar.findViewById(R.id.count);
            count.setText("0");
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only adds a collection hint after the framework's own low-memory handling.
        System.gc();
    }

    @Override
    protected void onStart() {
        // The margin popup after a share opens from onResume, which always follows, so it shows
        // once.
        super.onStart();
    }

    /**
     * Fetches the feed page that follows lastId and appends it to product_data.
     */
    public void getProduct_List2(String lastId) {
        // Set before the request, so the scroll listener ignores further end-of-scroll events
        // until this callback clears it on success or failure.
        isLoading = true;
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(Constants.MAIN_URL).build();
        RetrofitInterface retrofitInterface = adapter.create(RetrofitInterface.class);
        try {
            loading.show();
        } catch (Exception e) {
        }

        retrofitInterface.Get_prolist_load(category, cat1, cat2, "", lastId, "go", new Callback<Response>() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void success(Response response, Response response2) {
                //get response as JSON
                String str = new String(((TypedByteArray) response.getBody()).getBytes());
                JSONObject jsonObject = null;
                try {
                    //creating json object from response string
                    jsonObject = new JSONObject(str);
                    //getting status from json object
                    status = jsonObject.getString("status");
                    // Each page refreshes total from the server.
                    total = jsonObject.getString("total");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //if no error in response
                if (!str.equalsIgnoreCase("") && status != null && status.equals("1")) {
                    Gson gson = new GsonBuilder().create();
                    nextPage = gson.fromJson(str, Product_Data.class);

                    // The new products are appended to the existing product_data list in place,
                    // the whole list is saved again, and the adapter is then told that its data
                    // changed. For example, 20 loaded plus a page of 20 gives 40.
                    product_data.getProduct().addAll(nextPage.getProduct());
                    PrefUtils.setProduct_Data(product_data, NavigationActivity.this);

                    if (total.equalsIgnoreCase("" + product_data.getProduct().size())) {

                        loadmore.setVisibility(View.GONE);
                    } else {
                        loadmore.setVisibility(View.GONE);
                    }
                    demoCustomGridViewxAdapter.notifyDataSetChanged();

                } else {
                    Toast.makeText(NavigationActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }

                // isLoading is cleared even when the page was refused, so a later scroll can try
                // again.
                isLoading = false;
                loading.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                String error1 = error.toString();
                isLoading = false;
                loading.dismiss();
            }
        });
    }

    /**
     * Loads the featured products into the horizontal rvFeatures row.
     */
    private void getFeatures() {
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(Constants.MAIN_URL).build();
        RetrofitInterface retrofitInterface = adapter.create(RetrofitInterface.class);
        try {
            loading.show();
        } catch (Exception e) {
        }

        retrofitInterface.FeaturedProducts("start", new Callback<Response>() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void success(Response response, Response response2) {
                Log.e("status", new String(((TypedByteArray) response.getBody()).getBytes()));
                String result = new String(((TypedByteArray) response.getBody()).getBytes());
                Log.e("result", result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    status = jsonObject.getString("status");
                    Log.e("Response", status + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!result.equalsIgnoreCase("") && status != null && status.equals("1")) {
                    Gson gson = new GsonBuilder().create();
                    // A local list: the product_data field stays the feed's, which paging and the
                    // share popups read.
                    Product_Data product_data = gson.fromJson(result, Product_Data.class);
                    // The featured list is saved through setProduct_Data, the same store that the
                    // feed and filter results write. Whichever response arrives last is the one
                    // kept there.
                    PrefUtils.setProduct_Data(product_data, NavigationActivity.this);
                    adapterFeature = new FeaturesGridAdapter(NavigationActivity.this, product_data.getProduct(), 1);
                    LinearLayoutManager LayoutManager2 = new LinearLayoutManager(NavigationActivity.this);
                    LayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
                    rvFeatures.setLayoutManager(LayoutManager2);
                    rvFeatures.setAdapter(adapterFeature);
                    rvFeatures.setFocusable(false);
                } else {
                    Toast.makeText(NavigationActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }

                loading.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("error", error.toString());
                loading.dismiss();
            }
        });
    }

    /**
     * Loads the first feed page for category, cat1 and cat2 and makes it the feed's list:
     * product_data, total and a new DemoCustomGridViewxAdapter on gridView1 are all replaced.
     */
    private void getCatalogueList() {
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(Constants.MAIN_URL).build();
        RetrofitInterface retrofitInterface = adapter.create(RetrofitInterface.class);
        try {
            loading.show();
        } catch (Exception e) {
        }

        retrofitInterface.Get_prolist1(category, cat1, cat2, "", "go", new Callback<Response>() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void success(Response response, Response response2) {
                Log.e("status", new String(((TypedByteArray) response.getBody()).getBytes()));
                String result = new String(((TypedByteArray) response.getBody()).getBytes());
                Log.e("result", result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    status = jsonObject.getString("status");
                    Log.e("Response", status + "");
                    total = jsonObject.getString("total");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!result.equalsIgnoreCase("") && status != null && status.equals("1")) {
                    Gson gson = new GsonBuilder().create();
                    // Replacing product_data drops any pages or filter result held before. Later
                    // pages from getProduct_List2 append to this object.
                    product_data = gson.fromJson(result, Product_Data.class);

                    PrefUtils.setProduct_Data(product_data, NavigationActivity.this);

                    LinearLayoutManager LayoutManager2 = new LinearLayoutManager(NavigationActivity.this);
                    LayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
                    gridView1.setLayoutManager(LayoutManager2);
                    demoCustomGridViewxAdapter = new DemoCustomGridViewxAdapter(NavigationActivity.this, product_data.getProduct(), 1);
                    gridView1.setAdapter(demoCustomGridViewxAdapter);
                    gridView1.setFocusable(false);

                    // The load-more click reads product_data at the moment it is tapped, so it
                    // pages from whichever list the feed holds then.
                    loadmore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            id = product_data.getProduct().get(product_data.getProduct().size() - 1).getProduct_id();
                            Log.e("latId", id);
                            getProduct_List2(id);
                        }
                    });
                    if (total.equalsIgnoreCase("" + product_data.getProduct().size())) {

                        loadmore.setVisibility(View.GONE);
                    } else {
                        loadmore.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(NavigationActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }

                loading.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("error", error.toString());
                loading.dismiss();
            }
        });
    }

    /**
     * Requests products matching the category objects in jsonArray and the price objects in
     * jsonArray1, then makes the result the feed's list.
     */
    private void getFilteredList(JSONArray jsonArray,JSONArray jsonArray1) {

        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(Constants.MAIN_URL).build();
        RetrofitInterface retrofitInterface = adapter.create(RetrofitInterface.class);
        try {
            loading.show();
        } catch (Exception e) {
        }
        Log.i("jsonArray1:",""+jsonArray+" "+jsonArray1);
        retrofitInterface.getFilteredData("start",jsonArray,jsonArray1, new Callback<Response>() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void success(Response response, Response response2) {
                Log.e("status", new String(((TypedByteArray) response.getBody()).getBytes()));
                String str = new String(((TypedByteArray) response.getBody()).getBytes());
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(str);
                    status = jsonObject.getString("status");
                    // message is read for the toast shown when status is not "1". A missing key
                    // throws here after status has already been set.
                    message = jsonObject.getString("message");
                    Log.e("Response", status + "");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!str.equalsIgnoreCase("") && status != null && status.equals("1")) {

                    Gson gson = new GsonBuilder().create();
                    Product_Data data = gson.fromJson(str, Product_Data.class);
                    // Load-more is hidden for any good response. A response whose product list is
                    // empty leaves the earlier feed on screen without a message.
                    loadmore.setVisibility(View.GONE);
                    if(data!=null){
                        if (data.getProduct().size() > 0) {
                            // The adapter and product_data both hold the filtered list, which the
                            // scroll listener, the load-more click and the share popups read. It
                            // has no further pages: total is its size.
                            product_data = data;
                            total = "" + data.getProduct().size();
                            PrefUtils.setProduct_Data(data, NavigationActivity.this);
                            demoCustomGridViewxAdapter = new DemoCustomGridViewxAdapter(NavigationActivity.this, data.getProduct(), 1);
                            LinearLayoutManager LayoutManager1 = new LinearLayoutManager(NavigationActivity.this);
                            LayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
                            gridView1.setLayoutManager(LayoutManager1);
                            gridView1.setAdapter(demoCustomGridViewxAdapter);
                            gridView1.setFocusable(false);
                        }
                    } else {
                        Toast.makeText(NavigationActivity.this, "No Products found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(NavigationActivity.this,message, Toast.LENGTH_SHORT).show();
                }

                loading.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("error", error.toString());
                loading.dismiss();
            }
        });
    }

        /**
         * Loads the variant details for ucode, then hands off to the share chosen by index. The
         * progress dialog opened here is dismissed by the share step, or here when the request
         * fails.
         */
        public void getProductVarient(String ucode, final int index, int position) {
            RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(Constants.MAIN_URL).build();
            RetrofitInterface retrofitInterface = restAdapter.create(RetrofitInterface.class);
            try {
                dialog = new ProgressDialog(this);
                dialog.setTitle("Please wait");
                dialog.setMessage("Loading...");
                dialog.setCancelable(false);
                dialog.show();
            } catch (Exception e) {

            }

            // Remembered so that the margin popups and saveSharedProd work on the same product
            // once the share returns.
            prodposition = position;
            Log.e("productUCode: ", ucode + " " + position);
            retrofitInterface.ProductVariantData("go", ucode, new Callback<Response>() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void success(Response response, Response response2) {
                    //get response as JSON
                    String str = new String(((TypedByteArray) response.getBody()).getBytes());
                    JSONObject jsonObject = null;
                    try {
                        //creating json object from response string
                        jsonObject = new JSONObject(str);
                        //getting status from json object
                        status = jsonObject.getString("status");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //if no error in response
                    if (!str.equalsIgnoreCase("") && status != null && status.equals("1")) {
                        Gson gson = new GsonBuilder().create();
                        product_image_data = gson.fromJson(str, Product_info_Data.class);

                        // index chooses the share. A value of 3 sends the first description as
                        // text. Any other value starts the image flow, in which 1 only saves the
                        // images, 2 goes to Facebook and the remaining values go to WhatsApp.
                        if (index == 3) {
                            otherShareDesc();
                        } else {
                            shareCatalogue(index);
                        }

                    } else {
                        // On a refused response, the dialog is closed here because no share step
                        // will run.
                        dialog.dismiss();
                        Toast.makeText(NavigationActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    String json_error = error.toString();
                    dialog.dismiss();

                }
            });
        }

        /**
         * Downloads each of the product's detail images through Picasso, saves each bitmap to the
         * media store and collects the resulting uris. A path that is non-empty and not the text
         * "null" is fetched from Constants.BASE_URL, then "/", then the path.
         */
        public void shareCatalogue(final int index) {
            int loads = 0;

            if (product_image_data.getDetail() != null && product_image_data.getDetail().size() > 0) {
                Log.i("imagesize", "" + product_image_data.getDetail().size());
                final ArrayList<Uri> imageUriArray = new ArrayList<>();
                for (int i = 0; i < product_image_data.getDetail().size(); i++) {

                    mPath1 = new String[product_image_data.getDetail().size()];
                    uri1 = new Uri[product_image_data.getDetail().size()];
                    mPath1[i] = product_image_data.getDetail().get(i).getImage1();

                    String[] imageToShare1 = new String[product_image_data.getDetail().size()];
                    imageToShare1[i] = mPath1[i];
                    if (imageToShare1[i] != null && !imageToShare1[i].equalsIgnoreCase("") && !imageToShare1[i].equalsIgnoreCase("null")) {
                        Log.i("imageToShare1[i]", "" + imageToShare1[i]);
                        final int finalI = i;
                        mTarget = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap b, Picasso.LoadedFrom from) {
                                Log.d("DEBUG", "onBitmapLoaded");

                                imageView.setImageBitmap(b);
                                uri1[finalI] = getLocalBitmapUri(b);
                                if (uri1[finalI] != null)
                                    imageUriArray.add(uri1[finalI]);

                                if (index == 1) {
                                    // For index 1, each saved image closes the dialog and shows
                                    // the downloaded toast; no share follows.
                                    dialog.dismiss();
                                    Toast.makeText(NavigationActivity.this, "Images Downloaded", Toast.LENGTH_SHORT).show();
                                } else if (index == 2) {
                                    // Facebook and WhatsApp shares start only once the number of
                                    // uris equals the number of details. For example, with three
                                    // details, the share fires when the third bitmap is saved.
                                    if (imageUriArray.size() == product_image_data.getDetail().size()) {
                                        shareOnFacebook(imageUriArray);
                                    }
                                } else {
                                    if (imageUriArray.size() == product_image_data.getDetail().size()) {
                                        shareOnWhatsApp(imageUriArray);
                                    }
                                }
                            }

                            @Override
                            public void onBitmapFailed(Drawable drawable) {
                                Log.d("DEBUG", "onBitmapFailed");
                                // A failed download closes the dialog.
                                dialog.dismiss();
                            }

                            @Override
                            public void onPrepareLoad(Drawable drawable) {
                                Log.d("DEBUG", "onPrepareLoad");
                            }
                        };

                        targets.add(mTarget);
                        // Loading is asynchronous and the callbacks above run later, so loads
                        // counts requests started, not images finished.
                        Picasso.with(this).load(Constants.BASE_URL + "/" + imageToShare1[i]).into(mTarget);
                        imageView.setTag(mTarget);
                        loads++;
                    }
                }

            }
            // With no image to load, nothing else would close the dialog.
            if (loads == 0) {
                dialog.dismiss();
            }

        }

        /**
         * Shares the product's description as plain text without naming a target app. The HTML
         * description is rendered into desc and its plain text read back, so "<b>Cotton</b> saree"
         * is sent as "Cotton saree".
         */
        public void otherShareDesc() {
            dialog.dismiss();

            String productDescription = product_image_data.getDetail().get(0).getProduct_description();
            desc.setText(Html.fromHtml(productDescription));

            final Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            if (product_image_data.getDetail() != null && product_image_data.getDetail().size() > 0) {
                sendIntent.putExtra(Intent.EXTRA_TEXT, "" + desc.getText().toString());

            }
            startActivity(sendIntent);

        }

        /**
         * Copies the rendered description to the clipboard and shows a long toast. 3000 ms later
         * it sends all image uris to the Facebook app package in one ACTION_SEND_MULTIPLE intent;
         * nothing is sent when the uri list is empty.
         */
        private void shareOnFacebook(final ArrayList<Uri> imageUri) {
            dialog.dismiss();

            String productDescription = product_image_data.getDetail().get(0).getProduct_description();
            desc.setText(Html.fromHtml(productDescription));

            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", desc.getText().toString());
            clipboard.setPrimaryClip(clip);

            // the description is copied so the user can paste it into the Facebook post
            Toast.makeText(this, "Catagolgue's Description Copied\n" +
                    "Press for 5 seconds on Facebook to Paste Description", Toast.LENGTH_LONG).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (imageUri != null && imageUri.size() > 0) {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        shareIntent.setType("image/*");
                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUri);
                        shareIntent.setPackage("com.facebook.katana");
                        startActivity(shareIntent);
                    }
                }
            }, 3000);
        }

        private boolean appInstalledOrNot(String uri) {
            PackageManager pm = getPackageManager();
            boolean app_installed = false;
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // so reaching the next line means the package is present.
                pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
                app_installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                app_installed = false;
            }
            return app_installed;
        }

        /**
         * Sends the images to the business WhatsApp app when it is installed, and otherwise to the
         * standard one. startShare is set so that returning to this screen opens the margin popup
         * from onResume. The description is rendered into desc, but only images go into the
         * intent.
         */
        private void shareOnWhatsApp(final ArrayList<Uri> imageUri) {
            dialog.dismiss();
            boolean whatsAppInstalled = appInstalledOrNot("com.whatsapp");
            boolean waBInstalled = appInstalledOrNot("com.whatsapp.w4b");

            if (waBInstalled) {
                startShare = true;
                String productDescription = product_image_data.getDetail().get(0).getProduct_description();
                desc.setText(Html.fromHtml(productDescription));
                if (imageUri != null && imageUri.size() > 0) {
                    Intent shareIntent = new Intent();
                    shareIntent.setType("image/*");
                    shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUri);
                    shareIntent.setPackage("com.whatsapp.w4b");
                    startActivity(shareIntent);
                }
            } else if (whatsAppInstalled) {
                startShare = true;
                String productDescription = product_image_data.getDetail().get(0).getProduct_description();
                desc.setText(Html.fromHtml(productDescription));
                if (imageUri != null && imageUri.size() > 0) {
                    Intent shareIntent = new Intent();
                    shareIntent.setType("image/*");
                    shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUri);
                    shareIntent.setPackage("com.whatsapp");
                    startActivity(shareIntent);
                }
            } else {
                // With neither app installed, only a toast is shown and startShare keeps its
                // earlier value.
                Toast.makeText(this, "WhatsApp is not currently installed on your phone", Toast.LENGTH_SHORT).show();
            }
        }

        // The feed's WhatsApp button names the product that the margin popups then share.
        public void setProdPosition(int position) {
            prodposition = position;
        }

        /**
         * Opens the CustomDialogMargin popup for the product at prodposition. Its price is parsed
         * as a float and written back as text, so "499" is passed as "499.0".
         */
        private void createSharePopUp() {

            if(product_data!=null && product_data.getProduct().size()>0) {
                float price = Float.parseFloat(product_data.getProduct().get(prodposition).getPrice());
                CustomDialogMargin cdd = new CustomDialogMargin(NavigationActivity.this, "" + price);
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdd.show();
                cdd.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }

        /**
         * Uses the same product and price text as createSharePopUp, but shows them in a
         * CustomDialog.
         */
        public void createMarginPopUp() {

            if(product_data!=null && product_data.getProduct().size()>0) {
                float price = Float.parseFloat(product_data.getProduct().get(prodposition).getPrice());

                CustomDialog cdd = new CustomDialog(NavigationActivity.this, "" + price);
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdd.show();
                cdd.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }

        /**
         * Receives the margin choice. For a logged-in user it records the share on the server,
         * then asks before sending the product's name and price text to a messaging app.
         */
        public void shareProductIntent(String priceWithMargin, String margin) {
            startShare = true;
            this.priceWithMargin = priceWithMargin;

            //send the shared product details to the server
            if (PrefUtils.getUser(NavigationActivity.this) != null) {
                saveSharedProd(priceWithMargin, margin);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Share Description of Product...")
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // Both share flags are cleared before leaving, which keeps onResume
                            // from reopening the margin popup when the user comes back from the
                            // share.
                            startShare = false;

                            if (demoCustomGridViewxAdapter != null)
                                demoCustomGridViewxAdapter.clearShareStarted();
                            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            String shareBody = "";
                            String msgText = "";
                            if (product_data.getProduct() != null && product_data.getProduct().size() > 0) {
                                msgText = product_data.getProduct().get(prodposition).getProduct_name();
                                desc.setText(Html.fromHtml(msgText));
                                shareBody = desc.getText().toString();
                            }

                            // An empty price falls back to the price of the shared product. The
                            // text sent is the name, a newline, then "Rs. " and the price with the
                            // margin; "650" ends with "Rs. 650".
                            if (NavigationActivity.this.priceWithMargin.length() == 0) {
                                NavigationActivity.this.priceWithMargin = product_data.getProduct().get(prodposition).getPrice();
                            }
                            boolean whatsAppInstalled = appInstalledOrNot("com.whatsapp");
                            boolean waBInstalled = appInstalledOrNot("com.whatsapp.w4b");
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "\n" + "Rs. " + NavigationActivity.this.priceWithMargin);
                            sharingIntent.setAction(Intent.ACTION_SEND);
                            // The business app is chosen over the standard one. With neither
                            // installed, no package is set and the system picks a handler.
                            if(waBInstalled)
                                sharingIntent.setPackage("com.whatsapp.w4b");
                            else if(whatsAppInstalled)
                                sharingIntent.setPackage("com.whatsapp");
                            startActivity(sharingIntent);

                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();


        }

        /**
         * Only prodId and margin go to the server; the name, cost, image and priceWithMargin are
         * only logged.
         */
        private void saveSharedProd(final String priceWithMargin, String margin) {

            // Uses the shared product of product_data (at prodposition).
            String prodId = product_data.getProduct().get(prodposition).getProduct_id();
            String prodName = product_data.getProduct().get(prodposition).getProduct_name();
            String prodCost = product_data.getProduct().get(prodposition).getPrice();
            String prodImg = product_data.getProduct().get(prodposition).getImage1();
            Log.i("prodName", "" + prodId + " " + prodName + " " + prodCost + " " + priceWithMargin + " " + margin + " " + prodImg);

            startServiceShareProduct(prodId, margin);
        }

        /**
         * Posts the shared product with the id of the stored user's first entry and the margin; an
         * empty string fills the third argument. loading is replaced here by a new default-themed
         * dialog, which later loading calls then use.
         */
        private void startServiceShareProduct(String prodId, String margin) {

            RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(Constants.MAIN_URL).build();
            RetrofitInterface retrofitInterface = restAdapter.create(RetrofitInterface.class);
            User user = PrefUtils.getUser(NavigationActivity.this);
            if (PrefUtils.getUser(NavigationActivity.this) != null) {
                String userId = user.getUser().get(0).getUser_id();

                try {
                    loading = new ProgressDialog(NavigationActivity.this);
                    loading.setMessage("Loading Products ....");
                    loading.show();
                    loading.setCancelable(false);
                } catch (Exception e) {
                }
                retrofitInterface.sendShareProduct("go", prodId, "" + "", "" + userId, "" + margin, new Callback<Response>() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void success(Response response, Response response2) {
                        //get response as JSON
                        String str = new String(((TypedByteArray) response.getBody()).getBytes());


                        jObj = null;
                        try {
                            jObj = new JSONObject(str);
                            status = jObj.getString("status");
                            message = jObj.getString("message");


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Only a refused or unreadable response is reported; success is silent.
                        if (str.equalsIgnoreCase("") || status == null || !status.equals("1")) {
                            Toast.makeText(NavigationActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                        loading.dismiss();

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        String error1 = error.toString();
                        loading.dismiss();
                    }
                });

            }
        }

        /**
         * Runs on every return to this screen. It refreshes the cart badge, repeats the version
         * check, sets the drawer's login state and userID1, and reopens the margin popup while a
         * share is in progress.
         */
        @Override
        protected void onResume() {
            tool();
            // liveVersionCode is 0 until the slider response arrives. Before then, an installed
            // code of 0 or more does not trigger the update dialog.
            getVersionInfo();
            User user = PrefUtils.getUser(NavigationActivity.this);
            // Without a stored user, the account, order history and shared-products rows are
            // hidden and the row reads "Login".
            if (PrefUtils.getUser(NavigationActivity.this) == null) {
                loginLogout.setText("Login");
                myAccount.setVisibility(View.GONE);
                order_history.setVisibility(View.GONE);
                mLayoutSharedProd.setVisibility(View.GONE);
            } else {
                String userId = user.getUser().get(0).getUser_id();
                userID1 = userId;
                // A stored user whose id is empty or the text "null" still sees "Login". The rows
                // hidden for guests are not shown again on this path.
                if (userId == null || userId.equalsIgnoreCase("") || userId.equalsIgnoreCase("null")) {
                    loginLogout.setText("Login");
                } else {
                    myAccount.setVisibility(View.VISIBLE);
                    logout.setVisibility(View.VISIBLE);
                    loginLogout.setText("Logout");
                }
            }
            // demoCustomGridViewxAdapter is assigned only in blocks that also assign product_data,
            // so a non-null adapter implies that product_data exists.
            if (demoCustomGridViewxAdapter != null && product_data.getProduct()!=null && product_data.getProduct().size()>0) {
                if (startShare || demoCustomGridViewxAdapter.isShareStarted()) {
                    createSharePopUp();
                }
            }
            super.onResume();
    }

    // Stores the bitmap in the media store and returns its content uri, or null on failure.
    public Uri getLocalBitmapUri(Bitmap bmp) {
        String path;
        try {
            File file = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            // insertImage writes the bitmap into the shared image store under the title "Title"
            // and returns its content uri as a string, or null. The string is parsed into a Uri
            // below.
            path = MediaStore.Images.Media.insertImage(this.getContentResolver(), bmp, "Title", null);
        } catch (Exception e) {
            e.printStackTrace();
            path = null;
        }
        return path != null ? Uri.parse(path) : null;
    }

    /**
     * Loads the pre-book banner from the same endpoint as the slider. Its "banner" value is used
     * as a file name under /data_admin/ on Constants.BASE_URL, with the launcher icon as a
     * placeholder while it loads.
     */
    private void prebookImage() {
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(Constants.MAIN_URL)
                .build();
        RetrofitInterface api = adapter.create(RetrofitInterface.class);
        api.LoadSlidingImages("start", new Callback<Response>() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void success(Response response, Response response2) {
                //get response as JSON
                String str = new String(((TypedByteArray) response.getBody()).getBytes());
                JSONObject jsonObject = null;
                try {
                    //creating json object from response string
                    jsonObject = new JSONObject(str);
                    //getting status from json object
                    status = jsonObject.getString("status");
                    Log.d("Response", str.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //if no error in response
                if (!str.equalsIgnoreCase("") && status != null && status.equals("1")) {
                    try {
                        String imgId = jsonObject.getString("banner");
                        String IMG_URL = Constants.BASE_URL + "/data_admin/";
                        // A blank banner value leaves ivPrebook as it was. fit() scales the image
                        // to the view's measured size.
                        if (imgId != null && !imgId.equals("")) {
                            Picasso.with(getApplicationContext())
                                    .load(IMG_URL + imgId)
                                    .priority(Picasso.Priority.HIGH)
                                    .placeholder(R.mipmap.ic_launcher)
                                    .fit()
                                    .into(ivPrebook);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(NavigationActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                String json_error = error.toString();
            }
        });
    }
    public void showForceUpdateDialog() {
        // The dialog cannot be dismissed by back or outside taps and has only the Update button.
        // Because onResume repeats the version check, it comes back on each return while the
        // installed build is older.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Update Available");
        builder.setMessage("A new version of GoReseller is available. Please update.");
        builder.setCancelable(false);
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the store page for this app's own package name, falling back to the web
                // page when no app handles the market uri.
                final String appPackageName = getPackageName();     //package name
                try {
                    //Open the Google Play app
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    //No Google Play Store app
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        builder.show();
    }

    /**
     * Compares the installed versionCode with liveVersionCode and asks for an update when it is
     * lower. For example, installed 12 against live 13 shows the dialog, while 13 against 13 does
     * not. If the package lookup fails, the code stays -1.
     */
    private void getVersionInfo() {
        PackageInfo pInfo = null;
        String appVersion = "";
        int appVersionCode = -1;
        try {
            PackageManager packageManager = getPackageManager();
            pInfo = packageManager.getPackageInfo(getPackageName(), 0);
            appVersion = pInfo.versionName;
              appVersionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(appVersionCode<liveVersionCode)
            showForceUpdateDialog();
    }

}
