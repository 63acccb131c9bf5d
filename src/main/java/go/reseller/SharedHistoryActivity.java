/*
 * Shows the current user's history of shared products from the server. onCreate sets up the
 * toolbar, takes user_ID from the user saved in PrefUtils, binds the views and checks
 * connectivity. When online, it sends the fetch and at once opens SharedViewHistoryActivity on
 * top; otherwise it shows an alert. On return, onRestart brings the ViewSwitcher back to the list
 * and fetches again with the product id stored in PrefUtils. A status "1" reply with a non-null
 * list fills the ListView through SharedHistoryAdapter; any other reply flips the ViewSwitcher to
 * its other child.
 */
package go.reseller;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import go.reseller.Interface.RetrofitInterface;
import go.reseller.NetworkChecking.ConnectionDetector;
import go.reseller.adapter.SharedHistoryAdapter;
import go.reseller.models.PrefUtils;
import go.reseller.models.SharedHistoryBase;
import go.reseller.models.User;
import go.reseller.models.User_detail;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class SharedHistoryActivity extends AppCompatActivity{


    /*Toolbar*/
    Toolbar toolbar;
    ImageView back;
    /*View Switcher*/
    private ViewSwitcher viewSwitcherCart;
    ConnectionDetector cd;

    /**
     * Set only once, in UIReferences, so it reflects connectivity at creation and is not updated
     * later.
     */
    Boolean isInternetPresent = false;


    ListView listview;
    ProgressDialog loading;

    /*shared history*/
    private SharedHistoryBase sharedHistory;
    /**
     * Kept across fetches and only overwritten when a reply parses with a "status" key.
     */
    String status;
    private LinearLayout linearLayoutEmptyCart;

    private ExpandableHeightListView expandableHeightListViewShared;
    String pric;
    /**
     * user_ID is only set when a saved user exists; each fetch reads the user from PrefUtils again
     * rather than using this field.
     */
    String user_ID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_history);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.title);
        title.setText("SHARED PRODUCTS");
        expandableHeightListViewShared = (ExpandableHeightListView) findViewById(R.id.expandable_listview);

        TextView step = (TextView) toolbar.findViewById(R.id.step);
        step.setVisibility(View.INVISIBLE);
        User user = PrefUtils.getUser(SharedHistoryActivity.this);
        // With no saved user, the toast is shown and user_ID stays null; the fetch method checks
        // for this case again.
        if(PrefUtils.getUser(SharedHistoryActivity.this)==null){
            Toast.makeText(getApplicationContext(),"No Shared products to display",Toast.LENGTH_SHORT).show();
        }else{
            // Takes the id of the first entry in the saved user's list.
            user_ID = user.getUser().get(0).getUser_id();

        }
        // UIReferences must run first, because it computes isInternetPresent, which is tested
        // below, and binds the back view used by UIEventListeners.
        UIReferences();
        UIEventListeners();
        if(isInternetPresent){
            startServiceFetchSharedProducts();
            // The second screen opens right after the request is sent, so the reply fills this
            // list while the activity sits underneath.
            Intent i =new Intent(SharedHistoryActivity.this,SharedViewHistoryActivity.class);
            startActivity(i);

        }else{
            cd.showAlertDialog(SharedHistoryActivity.this, "Internet Connection",
                    "You don't have internet connection.", true);
        }


    }
    private void UIReferences() {
        // Getting instances
        loading = new ProgressDialog(SharedHistoryActivity.this, R.style.MyTheme);
        loading.setCancelable(false);
        listview = (ListView) findViewById(R.id.listview);
        back = (ImageView) toolbar.findViewById(R.id.back);
        cd= new ConnectionDetector(this);
        isInternetPresent = cd.isConnectingToInternet();
        viewSwitcherCart= (ViewSwitcher) findViewById(R.id.viewSwitcherCart);
        linearLayoutEmptyCart = (LinearLayout) findViewById(R.id.linearLayoutEmpty);

    }


    private void UIEventListeners() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the toolbar arrow through onBackPressed, so both back paths just finish
                // this activity.
                onBackPressed();
            }
        });

    }
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from SharedViewHistoryActivity, which stores the product picked there.
        if (viewSwitcherCart.getCurrentView() != listview) {
            // showPrevious returns the switcher from its other child to the list before the new
            // fetch.
            viewSwitcherCart.showPrevious();
        }
        startServiceFetchSharedProducts();
    }

    private void startServiceFetchSharedProducts() {

        // Each fetch builds its own RestAdapter against Constants.MAIN_URL.
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(go.reseller.Singleton.Constants.MAIN_URL)
                .build();
        try {
            loading.show();
        }catch (Exception e){

        }

        RetrofitInterface ri = adapter.create(RetrofitInterface.class);
        Log.d("status&&&", "stat1"+ri);
        // The product id saved in PrefUtils is sent as the third request argument.
        String productId=PrefUtils.getUniquePro_ID(SharedHistoryActivity.this);
        User user = PrefUtils.getUser(SharedHistoryActivity.this);
        // Without a saved user no request is sent, and the dialog shown above is dismissed
        // straight away.
        if(PrefUtils.getUser(SharedHistoryActivity.this)
                !=null){
            // Fetch Request
            ri.fetchSharedProductCatalog("go",user.getUser().get(0).getUser_id(),productId,
                    new Callback<Response>() {
                        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public void success(Response result, Response response) {
                            Log.e("status", (new String(((TypedByteArray) result.getBody()).getBytes())));
                            String json = new String(((TypedByteArray) result.getBody()).getBytes());
                            JSONObject jObj = null;
                            try {
                                jObj = new JSONObject(json);

                                status = jObj.getString("status");
                                Log.e("Response", "" + status);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The dialog is dismissed before branching, so it is hidden for every
                            // reply that reaches this callback.
                            loading.dismiss();
                            // Putting the literal first keeps the test safe when status is still
                            // null after a parse failure.
                            if ("1".equals(status)) {
                                Gson gson = new GsonBuilder().create();
                                sharedHistory = gson.fromJson(json, SharedHistoryBase.class);

                                if(sharedHistory!=null&&sharedHistory.getSharedHistoryChildArrayList()!=null){
                                    SharedHistoryAdapter sharedAdapter=new SharedHistoryAdapter(SharedHistoryActivity.this,
                                            sharedHistory.getSharedHistoryChildArrayList());
                                    listview.setAdapter(sharedAdapter);
                                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                        }
                                    });
                                }else{
                                    // A ViewSwitcher wraps around between its two children, so
                                    // showNext is only called while the list is showing; a
                                    // repeated empty reply would otherwise flip back to the list.
                                    if (viewSwitcherCart.getCurrentView() == listview) {
                                        viewSwitcherCart.showNext();
                                    }
                                }
                            } else {
                                if (viewSwitcherCart.getCurrentView() == listview) {
                                    viewSwitcherCart.showNext();
                                }


                            }
                        }
                        @Override
                        public void failure(RetrofitError error) {
                            // A network or HTTP failure only logs and hides the dialog, and the
                            // switcher keeps its current child.
                            Log.d("error", error.toString());
                            loading.dismiss();
                        }
                    });
        }else{
            loading.dismiss();
        }
    }
}
