/*
 * Registers a new user in two stages. The register button checks that name and mobile are filled,
 * then starts EnterOtpActivity for a result, passing the mobile number. Only when that screen
 * returns a "result" extra of 1 does onActivityResult post a "registration" request with name,
 * mobile and the "imei" extra this activity was started with. On success the returned userid and
 * "refferal" code are saved through PrefsManager and the menu opens. Otherwise the server's
 * message is toasted.
 */
package caldeto.com.earnpanda.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;

import caldeto.com.earnpanda.R;
import caldeto.com.earnpanda.listener.OtpListener;
import caldeto.com.earnpanda.otppackage.EnterOtpActivity;
import caldeto.com.earnpanda.utils.ApiRequests;
import caldeto.com.earnpanda.utils.NetworkChecker;
import caldeto.com.earnpanda.utils.PrefsManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationScreen extends AppCompatActivity {
    /**
     * Request code that links the OTP screen's reply to this activity in onActivityResult.
     */
    private static final int OTP_REQUEST = 1;
    private ProgressDialog progressDialog;
    private String serverUrl = "https://backend.example/androidapi/index.php";
    EditText nameInput, mobileInput;
    /**
     * Captured on each button press and read later by sendRegistration. The values sent are those
     * entered before the OTP step, even if the fields change in the meantime.
     */
    String name, mobile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_registration_screen);
        progressDialog = new ProgressDialog(this, R.style.LoadingProgress);
        progressDialog.setTitle("Please Wait...");

        nameInput = (EditText) findViewById(R.id.name);
        mobileInput = (EditText) findViewById(R.id.mobile);
        Button registerButton = (Button) findViewById(R.id.register);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = nameInput.getText().toString();
                mobile = mobileInput.getText().toString();
                // Only checks for empty fields. The network is checked here, before the OTP screen
                // opens, and not again before the registration request.
                if (name.equals("") || mobile.equals("")) {
                    Toast.makeText(RegistrationScreen.this, "Please Enter Name and Mobile Number", Toast.LENGTH_LONG).show();
                } else if (new NetworkChecker(RegistrationScreen.this).isNetworkAvailable()) {
                    Intent intent = new Intent(RegistrationScreen.this, EnterOtpActivity.class);
                    intent.putExtra("otp_mobile", mobile);
                    startActivityForResult(intent, OTP_REQUEST);
                } else {
                    Toast.makeText(RegistrationScreen.this, "There is no Network Please Check Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check covers an OTP screen that returns no intent. getIntExtra defaults to 0,
        // so a missing "result" counts as not verified. resultCode is not consulted.
        if (requestCode == OTP_REQUEST && data != null && data.getIntExtra("result", 0) == 1) {
            sendRegistration(serverUrl);
        }
    }

    private void sendRegistration(final String url) {
        progressDialog.show();
        progressDialog.setCancelable(false);
        // Comes from the intent that launched this activity. getStringExtra returns null when no
        // such extra was passed.
        final String imei = getIntent().getStringExtra("imei");
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", "registration");
        params.put("name", name);
        params.put("mobile", mobile);
        params.put("imei", imei);
        new ApiRequests().post(this, url, params, new OtpListener() {
            @Override
            public void onSuccess(String server) {
                System.out.println("serverResponce" + server);
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(server);
                    if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                        // The session is saved before the menu starts, so the screens that follow
                        // can read the user id and referral code from preferences.
                        new PrefsManager(RegistrationScreen.this).saveUserSession(mobile, name,
                                jsonObject.getString("userid"), jsonObject.getString("refferal"));
                        startActivity(new Intent(RegistrationScreen.this, MenuScreen.class));
                        // finish removes this screen from the back stack, so back from the menu
                        // does not return to registration.
                        finish();
                    } else {
                        Toast.makeText(RegistrationScreen.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                System.out.println("error" + volleyError.getMessage());
                Toast.makeText(RegistrationScreen.this, "Slow NetworkPlease Try Again", Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        });
    }
}
