/*
 * Lets the user redeem their wallet balance. The balance arrives as the "WalletsPoints" string
 * extra and is formatted and shown once in onCreate. The redeem button checks that wallet type and
 * mobile are not empty and that a network is available. It then posts a "redeem" request with the
 * stored user id and the formatted amount. The server's message is always toasted, and on success
 * "1" the screen opens RedeemHistory and finishes.
 */
package caldeto.com.earnpanda.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;

import caldeto.com.earnpanda.R;
import caldeto.com.earnpanda.listener.OtpListener;
import caldeto.com.earnpanda.utils.ApiRequests;
import caldeto.com.earnpanda.utils.NetworkChecker;
import caldeto.com.earnpanda.utils.PrefsManager;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RedeemedActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;
    private String serverUrl = "https://api.example/androidapi/earnpanda/index.php";
    EditText walletTypeInput, mobileInput;
    /**
     * Holds the formatted string, not the raw extra. The same value is displayed and sent as the
     * "amount" parameter, so the server receives the rounded figure.
     */
    String amount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_redeemed);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Redeem");
        progressDialog = new ProgressDialog(this, R.style.LoadingProgress);
        progressDialog.setTitle("Please Wait...");

        // The extra must be a numeric string, or Double.valueOf throws. The pattern keeps up to
        // four decimals and drops trailing zeros: "123.456789" becomes "123.4568" and "50.0"
        // becomes "50". Integer digits are never cut, so 1234.5 still shows as "1234.5".
        amount = new DecimalFormat("##.####").format(Double.valueOf(getIntent().getStringExtra("WalletsPoints")));
        ((TextView) findViewById(R.id.wallet_amount)).setText("₹  " + amount);
        walletTypeInput = (EditText) findViewById(R.id.wallet_type);
        mobileInput = (EditText) findViewById(R.id.mobile);
        Button redeemButton = (Button) findViewById(R.id.redeem);
        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, so only the first empty field is reported.
                // Whitespace-only input counts as filled, since only the exact empty string is
                // rejected.
                if (walletTypeInput.getText().toString().equals("")) {
                    Toast.makeText(RedeemedActivity.this, "Please Enter Wallet Type", Toast.LENGTH_LONG).show();
                } else if (mobileInput.getText().toString().equals("")) {
                    Toast.makeText(RedeemedActivity.this, "Please Enter Mobile Number", Toast.LENGTH_LONG).show();
                } else if (new NetworkChecker(RedeemedActivity.this).isNetworkAvailable()) {
                    sendRedeem(serverUrl);
                } else {
                    Toast.makeText(RedeemedActivity.this, "There is no Network Please Check Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void sendRedeem(final String url) {
        progressDialog.show();
        progressDialog.setCancelable(false);
        // Read from PrefsManager each time a request is sent, not stored in a field.
        final String userId = new PrefsManager(this).getUserId();
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", "redeem");
        params.put("userid", userId);
        params.put("wallet_type", walletTypeInput.getText().toString());
        params.put("mobile", mobileInput.getText().toString());
        params.put("amount", amount);
        new ApiRequests().post(this, url, params, new OtpListener() {
            @Override
            public void onSuccess(String server) {
                System.out.println("serverResponce" + server);
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(server);
                    // Toasted before success is checked, so the message appears for both outcomes.
                    // A reply without "message" throws here, before success is read.
                    Toast.makeText(RedeemedActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                        // On success the history screen replaces this one, so pressing back does
                        // not return to the redeem form.
                        startActivity(new Intent(RedeemedActivity.this, RedeemHistory.class));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                System.out.println("error" + volleyError.getMessage());
                Toast.makeText(RedeemedActivity.this, "Slow NetworkPlease Try Again", Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
