/*
 * Lists the user's past redemptions. onCreate reads the stored user id and checks for a mobile or
 * Wi-Fi connection. When one is up, loadHistory posts a "redeem_history" form request with that
 * id. Each returned entry becomes a ConfigModel holding display-ready strings for
 * RedeemHistoryAdapter. A response without success "1" opens a popup whose button leads to
 * ShareScreenActivity.
 */
package caldeto.com.earnpanda.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;

import caldeto.com.earnpanda.R;
import caldeto.com.earnpanda.adapter.RedeemHistoryAdapter;
import caldeto.com.earnpanda.model.ConfigModel;
import caldeto.com.earnpanda.utils.PrefsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedeemHistory extends AppCompatActivity {
    private ProgressDialog progressDialog;
    private String serverUrl = "https://api.example/androidapi/earnpanda/index.php";
    RecyclerView historyRecycler;
    /**
     * Filled only by the success branch of the response. It is given to the adapter after either
     * branch, so a failed request shows an empty list.
     */
    ArrayList<ConfigModel> historyItems;
    RedeemHistoryAdapter historyAdapter;
    boolean hasNetwork;
    /**
     * Read from preferences in onCreate and sent as the userid form field.
     */
    String userId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.redeem_history);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.build();
        progressDialog=new ProgressDialog(this,R.style.LoadingProgress);
        progressDialog.setTitle("Please Wait...");
        getSupportActionBar().setTitle("Redeem History");

        PrefsManager pm=new PrefsManager(RedeemHistory.this);
        userId =pm.getUserId();
        historyItems=new ArrayList<ConfigModel>();
        historyRecycler=(RecyclerView)findViewById(R.id.recycler_view);
        //set layout
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        historyRecycler.setLayoutManager(mLayoutManager);
        // Only the mobile and Wi-Fi network types are checked. Offline, only a toast is shown and
        // the list never gets an adapter.
        ConnectivityManager cm=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo=cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo=cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        hasNetwork=(mobileInfo!=null&&mobileInfo.getState()==NetworkInfo.State.CONNECTED)||
                (wifiInfo!=null&&wifiInfo.getState()==NetworkInfo.State.CONNECTED);
        if(hasNetwork){
            loadHistory(serverUrl);
        }else{
            Toast.makeText(RedeemHistory.this, "There is no Network Please Check Internet Connection", Toast.LENGTH_LONG).show();
        }


    }
    //load historyReport
    private void loadHistory(final String url) {
        // The dialog cannot be cancelled by the user and is dismissed in both the response and
        // error callbacks.
        progressDialog.show();
        progressDialog.setTitle("Please Wait...");
        progressDialog.setCancelable(false);
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String server) {
                System.out.println("serverResponce" + server);
                try {
                    JSONObject jsonObject = new JSONObject(server);
                    // Only "success" equal to "1" fills the list from the data array.
                    if (jsonObject.getString("success").equalsIgnoreCase("1")) {

                        JSONArray walletArray = jsonObject.getJSONArray("data");
                        System.out.println("Devdatasize "+ walletArray);
                            for (int j = 0; j < walletArray.length(); j++) {
                                JSONObject jsonObject1 = walletArray.getJSONObject(j);
                                ConfigModel historyItem = new ConfigModel();
                                // Each field except payment status is stored with its label in
                                // front. For example, amount "50" becomes "Amount : 50".
                                historyItem.setWalletType("Wallet Type :  " + jsonObject1.getString("wallet_type"));
                                historyItem.setPaymentStatus(jsonObject1.getString("payment_status"));
                                historyItem.setMobile("Mobile :  " + jsonObject1.getString("mobile"));
                                historyItem.setTxnId("Txn Id :  " + jsonObject1.getString("txn_id"));
                                historyItem.setTxnDate("Txn Date : " + jsonObject1.getString("txn_date"));
                                historyItem.setAmount("Amount : " + jsonObject1.getString("amount"));
                                historyItem.setPaidAmount("Paid Amount : " + jsonObject1.getString("paid_amount"));
                                historyItem.setGstAmount("Gst  Amount  : " + jsonObject1.getString("gst_amount"));
                                historyItems.add(historyItem);

                        }

                    } else {
                        // The popup is given an empty message, so only the layout's own text is
                        // shown.
                        showNetworkPopup("");

                    }
                    // Runs after either branch, so the adapter is set even when the list is empty.
                    // A JSON error earlier in the try block skips this step.
                    historyAdapter=new RedeemHistoryAdapter(RedeemHistory.this,historyItems);
                    historyRecycler.setAdapter(historyAdapter);
                }catch (JSONException e){
                    e.printStackTrace();
                }

                // Placed after the catch block so the progress dialog closes even when parsing
                // fails.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println("error" + volleyError.getMessage());
                progressDialog.dismiss();
                Toast.makeText(RedeemHistory.this, "Slow NetworkPlease Try Again", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;

            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                //Adding the parameters to the request
                params.put("id","redeem_history");
                params.put("userid", userId);
                return params;
            }


        };
        // Sets a 5000 ms initial timeout and allows one retry before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }


    public void showNetworkPopup(String messageToUser)
    {
        // The dialog is not made non-cancelable, so back can close it without leaving this screen;
        // only the button navigates.
        final Dialog dialog = new Dialog(RedeemHistory.this);
        dialog.setContentView(R.layout.network_popup);

        dialog.setTitle("Title...");

        TextView textview=(TextView)dialog.findViewById(R.id.textview1);
        TextView status=(TextView)dialog.findViewById(R.id.status_text);
        textview.setText(messageToUser);
        ImageView image = (ImageView) dialog.findViewById(R.id.image);

        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The button dismisses the popup, opens ShareScreenActivity and finishes this
                // screen.
                Intent intent = new Intent(RedeemHistory.this, ShareScreenActivity.class);
                startActivity(intent);
                finish();

            }
        });

        dialog.show();

    }
    @Override
    public void onBackPressed(){
        super.onBackPressed();

    }
    @Override
    public void onStart() {
        super.onStart();

    }

}
