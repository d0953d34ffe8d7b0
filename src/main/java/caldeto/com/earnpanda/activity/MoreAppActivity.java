package caldeto.com.earnpanda.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import caldeto.com.earnpanda.R;
import caldeto.com.earnpanda.ResourceIds;
import caldeto.com.earnpanda.adapter.MoreAppAdapter;
import caldeto.com.earnpanda.model.MoreAppModel;
import caldeto.com.earnpanda.utils.JsonMapper;
import caldeto.com.earnpanda.utils.NetworkChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreAppActivity extends AppCompatActivity {
    private String serverUrl = "http://api.example/androidapi/earnpanda/index.php";
    RecyclerView moreAppRecycler;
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
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String server) {
                try {
                    JSONObject jsonObject = new JSONObject(server);
                    if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                        JSONArray appArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < appArray.length(); i++) {
                            moreApps.add((MoreAppModel) JsonMapper.INSTANCE.fromJson(appArray.get(i).toString(),
                                    new MoreAppModel("", "", "", "")));
                        }
                        moreAppRecycler.setAdapter(new MoreAppAdapter(MoreAppActivity.this, moreApps));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println("error" + volleyError.getMessage());
                Toast.makeText(MoreAppActivity.this, "Slow NetworkPlease Try Again", Toast.LENGTH_LONG).show();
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
                params.put("id", "more_apps");
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }
}
