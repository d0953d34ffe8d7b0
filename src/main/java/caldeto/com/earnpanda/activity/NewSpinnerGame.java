/*
 * Runs a lucky-wheel game whose prize values come from the backend. onCreate disables the play
 * button and, if online, posts a "game_points" request for game_type 2. The win_point strings in
 * the reply fill points, and the button is enabled only if at least one value arrived. A spin
 * picks one value at random, shows it, disables the button again and posts the value as an
 * "earn_points" entry. The reply to that post sets the stored "is_update_available" flag.
 */
package caldeto.com.earnpanda.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;

import caldeto.com.earnpanda.R;
import caldeto.com.earnpanda.listener.OtpListener;
import caldeto.com.earnpanda.utils.ApiRequests;
import caldeto.com.earnpanda.utils.NetworkChecker;
import caldeto.com.earnpanda.utils.PrefsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewSpinnerGame extends AppCompatActivity {
    private String serverUrl = "https://api.example/androidapi/earnpanda/index.php";
    private PrefsManager prefs;
    /**
     * Shared by the two stages: fetchGamePoints fills it once and spin reads it. Values are kept
     * as the strings the server sent.
     */
    ArrayList<String> points;
    TextView resultText;
    Button spinButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_spinner_game);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Lucky Wheel");

        prefs = new PrefsManager(this);
        points = new ArrayList<String>();
        resultText = (TextView) findViewById(R.id.won_point);
        spinButton = (Button) findViewById(R.id.play);
        // Stays disabled until points arrive, so spin never runs on an empty list, where
        // nextInt(0) would throw IllegalArgumentException.
        spinButton.setEnabled(false);
        spinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spin();
            }
        });
        if (new NetworkChecker(this).isNetworkAvailable()) {
            fetchGamePoints(serverUrl);
        } else {
            Toast.makeText(NewSpinnerGame.this, "There is no Network Please Check Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    private void spin() {
        // Disabled first, so one tap gives one submission. Only the fetch callback enables the
        // button, so there is at most one spin each time this activity is created.
        spinButton.setEnabled(false);
        // nextInt(size) returns 0 to size-1. With points ["5","10","20"], a draw of 1 picks "10".
        String value = points.get(new Random().nextInt(points.size()));
        resultText.setText("You won ₹ " + value);
        JSONArray earnData = new JSONArray();
        JSONObject addEntry = new JSONObject();
        try {
            addEntry.put("userid", prefs.getUserId());
            addEntry.put("value", value);
            // The type value 2 is the same number as the game_type "2" sent when fetching points.
            // app_version is fixed at 7.
            addEntry.put("type", 2);
            addEntry.put("app_version", 7);
            earnData.put(addEntry);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even if building the entry failed; in that case earnData is an empty array.
        submitEarnData(serverUrl, earnData);
    }

    private void fetchGamePoints(String url) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", "game_points");
        params.put("game_type", "2");
        new ApiRequests().post(this, url, params, new OtpListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("success").equalsIgnoreCase("1")) {
                        JSONArray result = obj.getJSONArray("game_points");
                        for (int i = 0; i < result.length(); i++) {
                            points.add(result.getJSONObject(i).getString("win_point"));
                        }
                        spinButton.setEnabled(!points.isEmpty());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                System.out.println("error" + error.getMessage());
                Toast.makeText(NewSpinnerGame.this, "Slow NetworkPlease Try Again", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void submitEarnData(String url, final JSONArray earnData) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", "earn_points");
        // String.valueOf gives the array's JSON text, for example
        // [{"userid":"12","value":"10","type":2,"app_version":7}].
        params.put("earn_data", String.valueOf(earnData));
        new ApiRequests().post(this, url, params, new OtpListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String success = obj.getString("success");
                    // A reply of "1" clears the stored is_update_available flag and "2" sets it.
                    // Any other value leaves the flag as it was.
                    if (success.equalsIgnoreCase("1")) {
                        prefs.setBoolean("is_update_available", false);
                    } else if (success.equalsIgnoreCase("2")) {
                        prefs.setBoolean("is_update_available", true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                System.out.println("error" + error.getMessage());
                Toast.makeText(NewSpinnerGame.this, "Slow NetworkPlease Try Again", Toast.LENGTH_LONG).show();
            }
        });
    }
}
