/*
 * Shows the user's referral network. onCreate reads the stored user id and, if online, posts a
 * "my_network" request with it while a non-cancelable progress dialog covers the screen. When
 * success is "1", the reply becomes ReferralItem rows (name, points, status) in the recycler.
 * Otherwise the server's message appears in a TextView. Both callbacks dismiss the dialog. The
 * toolbar's up arrow acts as back.
 */
package caldeto.com.earnpanda.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;

import caldeto.com.earnpanda.R;
import caldeto.com.earnpanda.adapter.ReferralAdapter;
import caldeto.com.earnpanda.listener.OtpListener;
import caldeto.com.earnpanda.model.ReferralItem;
import caldeto.com.earnpanda.utils.ApiRequests;
import caldeto.com.earnpanda.utils.NetworkChecker;
import caldeto.com.earnpanda.utils.PrefsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;
    private String serverUrl = "https://api.example/androidapi/earnpanda/index.php";
    RecyclerView networkRecycler;
    TextView messageText;
    /**
     * Read once in onCreate from PrefsManager, before loadNetwork sends it as the "userid"
     * parameter.
     */
    String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_network);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("My Network");
        // Created here but shown only inside loadNetwork, so it never appears when there is no
        // network.
        progressDialog = new ProgressDialog(this, R.style.LoadingProgress);
        progressDialog.setTitle("Please Wait...");

        userId = new PrefsManager(this).getUserId();
        messageText = (TextView) findViewById(R.id.network_message);
        networkRecycler = (RecyclerView) findViewById(R.id.recycler_view);
        networkRecycler.setLayoutManager(new LinearLayoutManager(this));
        if (new NetworkChecker(this).isNetworkAvailable()) {
            loadNetwork(serverUrl);
        } else {
            Toast.makeText(NetworkActivity.this, "There is no Network Please Check Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    private void loadNetwork(final String url) {
        progressDialog.show();
        // Non-cancelable, so the user cannot close it while the request runs. The dismiss calls in
        // onSuccess and onError are the only places that close it.
        progressDialog.setCancelable(false);
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", "my_network");
        params.put("userid", userId);
        new ApiRequests().post(this, url, params, new OtpListener() {
            @Override
            public void onSuccess(String server) {
                System.out.println("serverResponce" + server);
                // Dismissed before parsing, so a JSONException further down still clears the
                // dialog.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(server);
                    if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                        ArrayList<ReferralItem> items = new ArrayList<ReferralItem>();
                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            // getJSONObject and getString throw on a missing key. One element
                            // without name, points or status ends the loop, and no adapter is set,
                            // not even for rows read before it.
                            JSONObject data = dataArray.getJSONObject(i);
                            ReferralItem item = new ReferralItem();
                            item.setName(data.getString("name"));
                            item.setPoints(data.getString("points"));
                            item.setStatus(data.getString("status"));
                            items.add(item);
                        }
                        networkRecycler.setAdapter(new ReferralAdapter(NetworkActivity.this, items));
                    } else {
                        // Made visible only in this branch. A successful reply leaves this view
                        // untouched and shows the list instead.
                        messageText.setVisibility(View.VISIBLE);
                        messageText.setText(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                System.out.println("error" + volleyError.getMessage());
                Toast.makeText(NetworkActivity.this, "Slow NetworkPlease Try Again", Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, not only the home arrow, so it consumes any menu selection.
        return true;
    }
}
