/*
 * Lists other apps fetched from the backend. onCreate creates an empty list and a vertical
 * recycler, then posts a "more_apps" request only if NetworkChecker reports a connection. The
 * success callback fills moreApps from the reply's "data" array and attaches the adapter. No
 * adapter is set until a successful reply arrives, so the list stays blank when offline or on
 * error.
 */
package caldeto.com.earnpanda.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.widget.Toast;

import com.android.volley.VolleyError;

import caldeto.com.earnpanda.R;
import caldeto.com.earnpanda.ResourceIds;
import caldeto.com.earnpanda.adapter.MoreAppAdapter;
import caldeto.com.earnpanda.listener.OtpListener;
import caldeto.com.earnpanda.model.MoreAppModel;
import caldeto.com.earnpanda.utils.ApiRequests;
import caldeto.com.earnpanda.utils.JsonMapper;
import caldeto.com.earnpanda.utils.NetworkChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreAppActivity extends AppCompatActivity {
    private String serverUrl = "https://api.example/androidapi/earnpanda/index.php";
    RecyclerView moreAppRecycler;
    /**
     * Created in onCreate before the request is sent, so it exists when the callback adds to it.
     */
    ArrayList<MoreAppModel> moreApps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_more_app);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("More Apps");

        moreApps = new ArrayList<MoreAppModel>();
        moreAppRecycler = (RecyclerView) findViewById(ResourceIds.Id.recycler_view_more_app);
        moreAppRecycler.setLayoutManager(new LinearLayoutManager(this));
        if (new NetworkChecker(this).isNetworkAvailable()) {
            loadMoreApps(serverUrl);
        } else {
            Toast.makeText(MoreAppActivity.this, "There is no Network Please Check Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    private void loadMoreApps(final String url) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", "more_apps");
        new ApiRequests().post(this, url, params, new OtpListener() {
            @Override
            public void onSuccess(String server) {
                try {
                    JSONObject jsonObject = new JSONObject(server);
                    // getString throws JSONException when "success" is absent; that is caught
                    // below and leaves the screen empty. Any value other than "1", compared
                    // ignoring case, is dropped silently.
                    if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                        JSONArray appArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < appArray.length(); i++) {
                            // Each element is turned back into JSON text and given to JsonMapper
                            // together with a new MoreAppModel of four empty strings. The result
                            // is cast to MoreAppModel.
                            moreApps.add((MoreAppModel) JsonMapper.INSTANCE.fromJson(appArray.get(i).toString(),
                                    new MoreAppModel("", "", "", "")));
                        }
                        // Attached only after every element has been mapped, so an exception part
                        // way through shows nothing at all.
                        moreAppRecycler.setAdapter(new MoreAppAdapter(MoreAppActivity.this, moreApps));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                System.out.println("error" + volleyError.getMessage());
                Toast.makeText(MoreAppActivity.this, "Slow NetworkPlease Try Again", Toast.LENGTH_LONG).show();
            }
        });
    }
}
