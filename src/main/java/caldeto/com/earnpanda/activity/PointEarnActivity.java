/*
 * Shows the signed-in user's wallet balance and lets them move on to redeeming it. onCreate builds
 * a one-element JSON payload from the stored user id and referral and checks for a mobile or Wi-Fi
 * connection. If one is up, it starts loadWallet, which posts a "check_wallets" form request
 * through Volley. The response callback reads three sections (signup bonus, referrals, earn
 * points) into lists and fields, fills both recycler views and sums everything into walletTotal.
 * The redeem click listener reads those same fields later, so what it forwards depends on the
 * response having been parsed first.
 */
package caldeto.com.earnpanda.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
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
import caldeto.com.earnpanda.adapter.EarnPointAdapter;
import caldeto.com.earnpanda.adapter.ReferralPointAdapter;
import caldeto.com.earnpanda.model.ReferralItem;
import caldeto.com.earnpanda.utils.AdManager;
import caldeto.com.earnpanda.utils.PrefsManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointEarnActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;
    /**
     * Holds the "status" of the last entry in the signupbonus array. It stays null until a
     * successful response arrives. "0" hides the signup rows, and "2" keeps the bonus out of the
     * wallet total.
     */
    String signupBonusStatus;
    /**
     * Reset to "0" at the start of each successful parse, so the total below always has a number
     * to parse even when no bonus entry supplies points.
     */
    String signupBonusPoints;
    TextView signupText;
    TextView signupPointText;
    RecyclerView walletRecycler,referralRecycler;
    EarnPointAdapter walletAdapter;
    /**
     * Rows from earnpoints groups whose earn_status is not "0"; this is the list shown in
     * walletRecycler.
     */
    ArrayList<UserDetails> earnItems;
    ReferralPointAdapter referralAdapter;
    ArrayList<ReferralItem> referralItems;
    LinearLayout dataLayout;
    TextView statusText;
    TextView referralMessageText;
    TextView totalEarnText;
    /**
     * Stays 0 until a response is parsed; the redeem threshold of 10 is checked against this
     * value.
     */
    double walletTotal;
    /**
     * Sum of the points of referral rows whose status is "1". It is a field that is added to on
     * each parse, not a local variable.
     */
    double referralPointsTotal;
    private String serverUrl = "https://api.example/androidapi/earnpanda/index.php";
    /**
     * Points string of the last referral row read from a group whose status is not "0", whatever
     * that row's own status. It stays null when no such row exists, and is forwarded only when
     * set.
     */
    String referralPoints;
    /**
     * Running sum of earn plus lose over every counted earn row.
     */
    double gamePoints=0;
    Button redeemButton;
    /**
     * Built once in onCreate and sent as the wallet_data form field by getParams.
     */
    private JSONArray walletData;
    boolean hasNetwork=false;
    @Override
    @SuppressLint("RestrictedApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.point_earn_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        progressDialog = new ProgressDialog(this,R.style.LoadingProgress);
        progressDialog.setTitle("Please Wait...");
        getSupportActionBar().setTitle("Wallet Balance");
        signupText=(TextView)findViewById(R.id.signe_up);
        signupPointText=(TextView)findViewById(R.id.singup_point);
        dataLayout=(LinearLayout)findViewById(R.id.layoutdata);
        referralMessageText=(TextView)findViewById(R.id.referal_message);
        redeemButton=(Button)findViewById(R.id.redeem);
        statusText=(TextView)findViewById(R.id.status);
        totalEarnText=(TextView)findViewById(R.id.total_earn);
        earnItems=new ArrayList<UserDetails>();
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.build();
        AdManager.init(this);
        referralItems=new ArrayList<ReferralItem>();
        PrefsManager pm=new PrefsManager(PointEarnActivity.this);
        final String userid=pm.getUserId();
        final String referral=pm.getReferral();
        walletRecycler=(RecyclerView)findViewById(R.id.recycler_view);
        referralRecycler=(RecyclerView)findViewById(R.id.recycler_referal_point);

        //set layout manager
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this,1);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        walletRecycler.setLayoutManager(mGridLayoutManager);
        referralRecycler.setLayoutManager(mLayoutManager);
        // Builds a payload such as [{"userid":"42","refferal":"abc","app_version":7}]. With
        // org.json, a null preference value leaves that key out of the object.
        walletData=new JSONArray();
        JSONObject jsonObj=new JSONObject();
        try {
            jsonObj.put("userid", userid);
            jsonObj.put("refferal", referral);
            jsonObj.put("app_version", 7);
            walletData.put(jsonObj);
        }catch (JSONException e){
            e.printStackTrace();
        }

        // Only the mobile and Wi-Fi network types are checked, so any other connection type counts
        // as offline here.
        ConnectivityManager cm=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mobileInfo=cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo=cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        hasNetwork=(mobileInfo!=null&&mobileInfo.getState()==NetworkInfo.State.CONNECTED)||
                (wifiInfo!=null&&wifiInfo.getState()==NetworkInfo.State.CONNECTED);
        // The redeem listener is attached only when online. Offline, the data layout is hidden and
        // the button gets no listener, so tapping it does nothing.
        if(hasNetwork) {
            loadWallet(serverUrl);
            redeemButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Because walletTotal is 0 until the response is parsed, a tap before loading
                    // finishes goes to the alert branch. For example, 9.99 shows the alert and
                    // 10.0 opens the redeem screen.
                    if(walletTotal>=10) {
                        Bundle b = new Bundle();
                        // String.valueOf on a double gives text such as "24.0"; game_point below
                        // is formatted the same way. The signup values are passed as the raw
                        // strings from the server.
                        b.putString("WalletsPoints", String.valueOf(walletTotal));
                        b.putString("signupbonusStatus", signupBonusStatus);
                        b.putString("signupbonuspoint", signupBonusPoints);
                        if (referralPoints != null) {
                            b.putString("referal_point", referralPoints);
                        }
                        b.putString("game_point", String.valueOf(gamePoints));

                        Intent i = new Intent(PointEarnActivity.this, RedeemedActivity.class);
                        i.putExtras(b);
                        startActivity(i);
                        // Finishing removes this screen from the back stack once the redeem screen
                        // has been started.
                        finish();
                    }else if(walletTotal<10){

                        String messageToUser = "InSufficient Wallent Balance for Redeem";
                        String title = "";
                        String btnText = "";
                        showBalanceAlert(messageToUser, title, btnText);
                    }
                }
            });

        }else{
            dataLayout.setVisibility(View.GONE);
            Toast.makeText(PointEarnActivity.this, "There is no Network Please Check Internet Connection", Toast.LENGTH_LONG).show();
        }
    }
    //load server data
    private void loadWallet(final String url) {
        // The dialog cannot be cancelled by the user. It is dismissed in both callbacks, and in
        // the success callback also after a JSON parse failure, because the dismiss call follows
        // the catch block.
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
                    // Only a "success" of "1" is parsed. Any other value shows the server's
                    // message in an error dialog.
                    if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                        signupBonusPoints="0";

                        JSONArray jArray = jsonObject.getJSONArray("signupbonus");
                        // Each entry overwrites the status and points fields, so only the last
                        // entry's values reach the wallet total.
                        for (int i=0; i<jArray.length();i++) {
                            JSONObject jObj = jArray.getJSONObject(i);
                            signupBonusStatus = jObj.getString("status");


                            // With "0" the signup rows are hidden and the points stay "0". Status
                            // "1" and every other status fill the same three views in the same
                            // way; they differ only in the total, where "2" excludes the bonus.
                            if(signupBonusStatus.equals("0")){
                                signupText.setVisibility(View.GONE);
                                signupPointText.setVisibility(View.GONE);

                            }else if(signupBonusStatus.equals("1")){
                                String signupText1=jObj.getString("refferal");
                                signupBonusPoints= jObj.getString("points");
                                String messageText = jObj.getString("message");
                                signupText.setText(signupText1);
                                signupPointText.setText("₹  "+signupBonusPoints);
                                statusText.setText(messageText);

                            }else{
                                String signupText1=jObj.getString("refferal");
                                signupBonusPoints= jObj.getString("points");
                                String messageText = jObj.getString("message");
                                signupText.setText(signupText1);
                                signupPointText.setText("₹  "+signupBonusPoints);
                                statusText.setText(messageText);
                            }

                        }
                        // After this loop, status and message hold the last group's values. Rows
                        // in a "0" group supply only a message and add no ReferralItem.
                        JSONArray walletArray1 = jsonObject.getJSONArray("referdata");
                        String status=null;
                        String message=null;
                        for (int i1=0; i1<walletArray1.length(); i1++)
                        {
                            JSONObject jsonObject1 =  walletArray1.getJSONObject(i1);
                            status=jsonObject1.getString("referaldata_status");
                            JSONArray walletArray2=jsonObject1.getJSONArray("data");

                            for(int j=0;j<walletArray2.length();j++){
                                JSONObject jsonObject2 = walletArray2.getJSONObject(j);
                                ReferralItem user = new ReferralItem();
                                if(status.equals("0")){
                                    message = jsonObject2.getString("message");

                                }else {

                                    user.setUserId(jsonObject2.getString("userid"));
                                    user.setName(jsonObject2.getString("name"));
                                    user.setPoints(jsonObject2.getString("points"));
                                    user.setStatus(jsonObject2.getString("status"));
                                    referralPoints=jsonObject2.getString("points");
                                    referralItems.add(user);
                                }
                            }
                        }
                        // Groups whose earn_status is "0" contribute neither rows nor points. Rows
                        // in every other group are listed and summed into gamePoints.
                        JSONArray walletArray = jsonObject.getJSONArray("earnpoints");
                        for (int i2=0; i2<walletArray.length(); i2++)
                        {
                            JSONObject jsonObject1 =  walletArray.getJSONObject(i2);
                            String status1=jsonObject1.getString("earn_status");

                            JSONArray walletArray2=jsonObject1.getJSONArray("earndata");

                            for(int j2=0;j2<walletArray2.length();j2++){
                                UserDetails user = new UserDetails();
                                JSONObject jsonObject2 = walletArray2.getJSONObject(j2);


                                if(status1.equals("0")){

                                }else {

                                    user.setEarn(jsonObject2.getString("earn"));
                                    user.setLose(jsonObject2.getString("lose"));
                                    user.setType(jsonObject2.getString("type"));
                                    earnItems.add(user);

                                    String earn = user.getEarn();
                                    String lose = user.getLose();
                                    // Both fields are added to the sum. For example, earn "5" and
                                    // lose "2" increase gamePoints by 7.
                                    gamePoints=gamePoints+Float.valueOf(earn)+Float.valueOf(lose);
                                }
                            }

                        }

                        // only active referrals count
                        for (int j3=0 ; j3<referralItems.size(); j3++){
                            if(referralItems.get(j3).getStatus().equalsIgnoreCase("1")) {
                                referralPointsTotal = referralPointsTotal + Float.valueOf(referralItems.get(j3).getPoints());
                            }
                        }

                        // Example: gamePoints 7 and referrals 7. With status "1" and points "10"
                        // the total is 24; with status "2" the bonus is left out and the total is
                        // 14.
                        if ("2".equals(signupBonusStatus)) {
                            walletTotal=gamePoints+referralPointsTotal;
                        }else{
                            walletTotal=gamePoints+Float.valueOf(signupBonusPoints)+referralPointsTotal;
                        }

                        // The pattern drops trailing zeros and keeps at most four decimals. For
                        // example, 24.0 prints as "24" and 12.34567 prints as "12.3457".
                        totalEarnText.setText(" Total Wallet Balance : ₹  "+new DecimalFormat("##.####").format(walletTotal));
                        walletAdapter= new EarnPointAdapter(PointEarnActivity.this,earnItems);
                        referralAdapter=new ReferralPointAdapter(PointEarnActivity.this,referralItems);
                        walletRecycler.setAdapter(walletAdapter);
                        referralRecycler.setAdapter(referralAdapter);
                        // status is the last referdata group's status. An empty referdata array
                        // leaves it null, so the referral list stays visible.
                        if("0".equals(status)){
                            referralRecycler.setVisibility(View.GONE);
                            referralMessageText.setVisibility(View.VISIBLE);
                            referralMessageText.setText(message);
                        }
                    } else {

                        // The dialog cannot be cancelled, so OK is the only way out. It closes
                        // this screen and then opens the store page.
                        AlertDialog.Builder dialog = new AlertDialog.Builder(PointEarnActivity.this);
                        dialog.setCancelable(false);
                        dialog.setTitle("Error!");
                        dialog.setMessage(jsonObject.getString("message"));
                        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.dismiss();
                                finish();
                                openPlayStore();

                            }
                        });
                        dialog.show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println("error" + volleyError.getMessage());
                progressDialog.dismiss();
                Toast.makeText(PointEarnActivity.this, "Slow NetworkPlease Try Again", Toast.LENGTH_LONG).show();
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
                params.put("id","check_wallets");
                params.put("wallet_data", String.valueOf(walletData));
                System.out.println("Parameters " + params);
                return params;
            }


        };
        // Sets a 5000 ms initial timeout and allows one retry before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        // Caching is off, so each visit asks the server for the current balance.
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }

    /**
     * Opens the store listing for this app's own package. ACTION_VIEW lets the system pick the
     * store app or a browser, and a toast is shown when nothing can handle the link.
     */
    private void openPlayStore() {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" +getPackageName());
            Intent gotoPlaystore = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(gotoPlaystore);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(PointEarnActivity.this, " unable to find market app",
                        Toast.LENGTH_LONG).show();
            }
    }

    public void showBalanceAlert(String messageToUser, String title, String btnText) {
        // The dialog cannot be cancelled, so its button is the only exit; it leads to MenuScreen
        // and finishes this screen. The message, title and button text arguments are not put into
        // the layout.
        final Dialog dialog = new Dialog(PointEarnActivity.this);
        dialog.setContentView(R.layout.redeem_alert);
        dialog.setCancelable(false);
        dialog.setTitle("Title...");
        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(PointEarnActivity.this, MenuScreen.class);
                startActivity(intent);
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed(){
        // super finishes this activity first. MenuScreen is then started, so back always lands on
        // the menu rather than the previous screen.
        super.onBackPressed();
        Intent i=new Intent(PointEarnActivity.this,MenuScreen.class);
        startActivity(i);
    }
    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.redeem_history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home arrow calls onBackPressed, so it also goes to MenuScreen. The method returns
        // true for every item, including unmatched ones.
        switch(id){
            case R.id.history:
                Intent i=new Intent(PointEarnActivity.this,RedeemHistory.class);
                startActivity(i);
                break;
            case android.R.id.home:
                onBackPressed();
                break;

        }
        return true;
    }
}
