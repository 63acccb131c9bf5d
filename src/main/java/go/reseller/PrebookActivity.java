/*
 * Shows the seller's prebook balance and history and opens PrebookPaymentActivity to add money.
 * getData sends a "go" request with the first stored user's id and runs both on create and on
 * every swipe refresh. A successful reply sets the balance label from net_amount. When status is
 * "1", the same body is deserialized with Gson into a PrebookHistoryList, and a new adapter over
 * its detail list is attached to the RecyclerView.
 */
package go.reseller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.GsonBuilder;

import go.reseller.Interface.RetrofitInterface;
import go.reseller.adapter.PrebookHistoryAdapter;
import go.reseller.models.PrebookHistoryList;
import go.reseller.models.PrebookHistoryModel;
import go.reseller.models.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class PrebookActivity extends AppCompatActivity {
    TextView tvPrebookAmount;
    Button btnPrebook;
    RecyclerView rvPrebookHistory;
    SwipeRefreshLayout swPrebookHistory;
    /**
     * Both fields persist between requests, so if a later reply lacks "status" the earlier value
     * stays and still decides whether the list is rebuilt.
     */
    String status, message;
    PrebookHistoryList prebookHistoryList;
    List<PrebookHistoryModel> prebookHistoryModel;
    PrebookHistoryAdapter prebookHistoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prebook);
        UIReferences();
        UIListeners();
        getData();
    }
    private void UIReferences()
    {
        tvPrebookAmount=findViewById(R.id.tvPrebookValue);
        btnPrebook=findViewById(R.id.btnAddMoney);
        rvPrebookHistory=findViewById(R.id.rvPrebookHistory);
        swPrebookHistory=findViewById(R.id.swPrebookHistory);
        // The history is shown as a vertical list.
        LinearLayoutManager layoutManager=new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPrebookHistory.setLayoutManager(layoutManager);
    }
    private void UIListeners(){
        btnPrebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplicationContext(),PrebookPaymentActivity.class);
                startActivity(intent);
            }
        });
        swPrebookHistory.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
                // The refresh indicator is cleared right after the request is sent, not when the
                // reply arrives.
                swPrebookHistory.setRefreshing(false);

            }
        });
    }
    private void getData(){
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(go.reseller.Singleton.Constants.MAIN_URL).build();
        RetrofitInterface api = restAdapter.create(RetrofitInterface.class);
        // Takes the first stored user entry; with no user stored there is nothing to ask for.
        if (PrefUtils.getUser(getApplicationContext()) == null) return;
        String id=PrefUtils.getUser(getApplicationContext()).getUser().get(0).getUser_id();
        Log.e("id",id);
        api.prebookHistory("go", id, new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                String result=new String(((TypedByteArray)response.getBody()).getBytes());
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    Log.e("result",result);
                    status=jsonObject.getString("status");
                    message=jsonObject.getString("message");
                    String netAmt=jsonObject.getString("net_amount");
                    // If "status", "message" or "net_amount" is missing, the exception skips this
                    // line and the label keeps its previous text.
                    tvPrebookAmount.setText("₹."+netAmt);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                if("1".equals(status)){
                    // The same JSON text is parsed a second time, this time into the typed history
                    // model.
                    prebookHistoryList=new GsonBuilder().create().fromJson(result,PrebookHistoryList.class);
                   // A null or empty history list leaves the previous adapter in place, so rows
                   // from an earlier load remain visible.
                   if(prebookHistoryList!=null&&prebookHistoryList.getDetailArrayList()!=null&&prebookHistoryList.getDetailArrayList().size()>0){
                       prebookHistoryModel=new ArrayList<>();
                       // A fresh adapter is built on each successful load rather than updating the
                       // existing one.
                       prebookHistoryAdapter=new PrebookHistoryAdapter(PrebookActivity.this,prebookHistoryList.getDetailArrayList());
                       prebookHistoryAdapter.notifyDataSetChanged();
                       rvPrebookHistory.setAdapter(prebookHistoryAdapter);
                   }

                }
            }
            @Override
            public void failure(RetrofitError error1) {
                // A failure is only logged, and the label and list keep whatever they showed
                // before.
                Log.e("error",error1.toString());
            }
        });
    }

}
