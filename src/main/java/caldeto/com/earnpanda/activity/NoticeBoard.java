/*
 * Displays notices fetched from the backend. If online, onCreate posts a "notice_board" request.
 * On success, each element of the reply's "data" array is kept as a raw JSONObject and shown
 * through the nested NoticeAdapter and NoticeHolder. These read "notice" and "date" only when a
 * row is bound. When success is not "1", the server's message appears in the empty-state TextView
 * instead.
 */
package caldeto.com.earnpanda.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;

import caldeto.com.earnpanda.R;
import caldeto.com.earnpanda.listener.OtpListener;
import caldeto.com.earnpanda.utils.ApiRequests;
import caldeto.com.earnpanda.utils.NetworkChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeBoard extends AppCompatActivity {
    private String serverUrl = "https://api.example/androidapi/earnpanda/index.php";
    RecyclerView noticeRecycler;
    TextView emptyText;
    /**
     * Holds the raw JSON objects. The adapter keeps a reference to this same list, not a copy.
     */
    ArrayList<JSONObject> notices;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_notice_board);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Notice Board");

        notices = new ArrayList<JSONObject>();
        emptyText = (TextView) findViewById(R.id.tv_empty_view);
        noticeRecycler = (RecyclerView) findViewById(R.id.recycler_view);
        noticeRecycler.setLayoutManager(new LinearLayoutManager(this));
        if (new NetworkChecker(this).isNetworkAvailable()) {
            loadNotices(serverUrl);
        } else {
            Toast.makeText(NoticeBoard.this, "There is no Network Please Check Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    private void loadNotices(final String url) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", "notice_board");
        new ApiRequests().post(this, url, params, new OtpListener() {
            @Override
            public void onSuccess(String server) {
                try {
                    JSONObject jsonObject = new JSONObject(server);
                    if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                        JSONArray noticeArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < noticeArray.length(); i++) {
                            // getJSONObject throws if an element is not an object, and then no
                            // adapter is set at all.
                            notices.add(noticeArray.getJSONObject(i));
                        }
                        noticeRecycler.setAdapter(new NoticeAdapter(notices));
                    } else {
                        // The empty view is shown only in this branch. A network error leaves it
                        // hidden and only shows a toast.
                        emptyText.setText(jsonObject.getString("message"));
                        emptyText.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                System.out.println("error" + volleyError.getMessage());
                Toast.makeText(NoticeBoard.this, "Slow NetworkPlease Try Again", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Static nested class, so it holds no reference to the activity. It reads the raw JSON objects
     * directly, without a model class.
     */
    static class NoticeAdapter extends RecyclerView.Adapter {
        ArrayList<JSONObject> items;

        NoticeAdapter(ArrayList<JSONObject> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // The count comes from the shared list. Adding to notices without notifying the
            // adapter would leave the display out of step with the data.
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, because RecyclerView adds the row view to the
            // parent itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_item, parent, false);
            return new NoticeHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            NoticeHolder noticeHolder = (NoticeHolder) holder;
            // optString returns an empty string for a missing key, so a notice without "notice" or
            // "date" shows a blank field instead of throwing.
            noticeHolder.notice.setText(items.get(position).optString("notice"));
            noticeHolder.date.setText(items.get(position).optString("date"));
        }
    }

    /**
     * Looks up the two text views once per inflated row, so binding only has to set text.
     */
    static class NoticeHolder extends RecyclerView.ViewHolder {
        TextView notice;
        TextView date;

        NoticeHolder(View itemView) {
            super(itemView);
            notice = (TextView) itemView.findViewById(R.id.tv_notice);
            date = (TextView) itemView.findViewById(R.id.time);
        }
    }
}
