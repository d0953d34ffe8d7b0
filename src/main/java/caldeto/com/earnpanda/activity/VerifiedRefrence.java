/*
 * Lets a user enter a referral code, or confirm going on without one, and registers the device
 * with a backend before moving on to registration. onCreate first jumps to the menu when a saved
 * login exists. Otherwise the submit button, or the confirm dialog that showVerifyAlert opens for
 * an empty code, checks the phone-state permission, fills the imei and deviceData fields, and
 * calls sendVerification. The Volley request reads deviceData when it builds its form body. Its
 * response handler passes imei on to RegistrationScreen or shows showStatusDialog with the
 * server's message, so both fields must be set before the request is queued.
 */
package caldeto.com.earnpanda.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import caldeto.com.earnpanda.R;
import caldeto.com.earnpanda.utils.PrefsManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

    public class VerifiedRefrence extends AppCompatActivity {
        /**
         * Anchor view for the Snackbar shown when the server rejects the code; it is set in
         * onCreate.
         */
        RelativeLayout layout;
        /**
         * Created in onCreate and shown and dismissed by sendVerification; every response path
         * dismisses it, so the non-cancelable dialog does not stay on screen.
         */
        private ProgressDialog progressDialog;
        EditText referralInput;
        /**
         * Device ID read just before each send; it is forwarded as the "imei" extra when the
         * server accepts.
         */
        String imei;
        private String serverUrl = "https://backend.example/androidapi/index.php";
        /**
         * One-element array holding the device object; it is rebuilt before each send and
         * serialized by getParams when Volley builds the request body.
         */
        private JSONArray deviceData;

        /**
         * Posts the device data to the given URL and routes on the "success" string of the JSON
         * reply. It needs progressDialog and layout from onCreate, and deviceData already filled
         * by the caller.
         */
        private void sendVerification(final String serverUrl) {
            progressDialog.show();
            progressDialog.setTitle("Please Wait...");
            progressDialog.setCancelable(false);
            // A new queue is created on every call, so each submit gets its own queue.
            RequestQueue requestQueue = Volley.newRequestQueue(VerifiedRefrence.this);
            StringRequest stringRequest;
            stringRequest = new StringRequest(Request.Method.POST, serverUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            System.out.println("serverResponce" + response);
                            try {
                                JSONObject jsonResponse = new JSONObject(response);
                                String success = jsonResponse.getString("success");
                                // "1" means accepted, "0" an invalid code, and "2" a
                                // server-reported failure with a message; any other value only
                                // dismisses the progress dialog.
                                if (success.equalsIgnoreCase("1")) {
                                    Intent intent = new Intent(VerifiedRefrence.this, RegistrationScreen.class);
                                    // The device ID goes along so the registration screen can use
                                    // the same value that was sent.
                                    intent.putExtra("imei",imei);
                                    startActivity(intent);
                                } else if (success.equalsIgnoreCase("0")) {
                                    String msg = jsonResponse.getString("message");
                                  showStatusDialog(msg,"0");
                                    Snackbar.make(layout, "Please Enter Valid Refferal code to get Bonous \n or Default Refferal Code for further process", Snackbar.LENGTH_LONG).show();
                                }else if (success.equalsIgnoreCase("2")) {
                                    String msg = jsonResponse.getString("message");
                                    showStatusDialog(msg,"2");
                                }
                                // Reached for every parsed success value, including values that
                                // match no branch.
                                progressDialog.dismiss();
                            } catch (JSONException e) {
                                // A missing "success" or "message" key or a non-JSON reply also
                                // lands here; the progress dialog is still dismissed and nothing
                                // else happens.
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            System.out.println("error" + error.getMessage());
                            // Any Volley failure ends here, including a timeout after the retry;
                            // the user must tap submit again.
                            Toast.makeText(VerifiedRefrence.this, "Slow Network" + "Please Try Again", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }
                    }
            ) {

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    // Form-encoded content type, matching the body that StringRequest builds from
                    // getParams.
                    params.put("Content-Type", "application/x-www-form-urlencoded");
                    return params;
                }

                @Override
                protected Map<String, String> getParams() {
                    final Map<String, String> params = new HashMap<String, String>();
                    params.put("id", "device_details");
                    // String.valueOf turns the array into its JSON text, for example
                    // [{"device_imei":...,"refferal_code":...}]; a null deviceData would be sent
                    // as the text "null".
                    params.put("device_data", String.valueOf(deviceData));
                    System.out.println("Parameters " + params);
                    return params;
                }
            };
            // With Volley's DefaultRetryPolicy the first timeout is 6000 ms with one retry, and
            // the multiplier of 1.0 raises the retry timeout to 6000 + 6000 = 12000 ms. The error
            // listener can therefore fire after about 18 seconds.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000, 1, 1.0f));
            // Response caching is off, so each submit reaches the server.
            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);
        }


        /**
         * Fills the shared custom dialog layout according to status, and its button only closes
         * the dialog. Only "0" and "2" set the message text; any other status shows the layout
         * defaults and msg is not displayed.
         */
        public void showStatusDialog(String msg,String  status) {
            final Dialog dialog = new Dialog(VerifiedRefrence.this,R.style.MyDialog);
            dialog.setContentView(R.layout.custom);
            dialog.setTitle("Title...");

            TextView text = (TextView) dialog.findViewById(R.id.text);

            TextView status_txt = (TextView) dialog.findViewById(R.id.status_text);

            ImageView image = (ImageView) dialog.findViewById(R.id.image);


            Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);

            if(status.equals("2")){
                image.setImageResource(R.drawable.exclamation_mark_1);
                dialogButton.setText("Try Again");
                text.setText(msg);
            }else if(status.equals("0")){
                image.setImageResource(R.drawable.exclamation_mark_1);
                dialogButton.setText("Try Again");
                // Status "0" adds a hint to use the default code, and colors the button and status
                // text red to mark the rejection.
                text.setText(msg+" \nPlease Enter Valid Refferal Code or Enter Default Refferal Code EP123898");
                dialogButton.setBackgroundColor(Color.RED);
                status_txt.setTextColor(Color.RED);

            }

            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

        /**
         * Confirmation dialog for submitting with an empty referral code. OK runs the same
         * permission check and send as the submit button, so the code sent is the empty text;
         * Cancel only closes the dialog.
         */
        public void showVerifyAlert(){
            final Dialog dialog = new Dialog(VerifiedRefrence.this,R.style.MyDialog);
            dialog.setContentView(R.layout.verified_alert);
            dialog.setTitle("Title...");

            TextView text = (TextView) dialog.findViewById(R.id.text);

            TextView status_txt = (TextView) dialog.findViewById(R.id.status_text);

            ImageView image = (ImageView) dialog.findViewById(R.id.image);


          Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);

            Button dialogButton1 = (Button) dialog.findViewById(R.id.dialogButtoncancle);

            dialogButton1.setBackgroundColor(Color.RED);

            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the confirmation before the permission request or the progress dialog
                    // appears.
                    dialog.dismiss();
                    TelephonyManager tm;
                    tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    // Check if Read Phone Permission is enabled or not
                    if (ActivityCompat.checkSelfPermission(VerifiedRefrence.this,
                            Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(VerifiedRefrence.this);

                        // Setting Dialog Message and Title
                        builder.setMessage("This permission is important to share.").setTitle("Important permission required");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ActivityCompat.requestPermissions(VerifiedRefrence.this,
                                        new String[]{Manifest.permission.READ_PHONE_STATE}, 200);
                            }
                        });
                        // Asks for READ_PHONE_STATE with request code 200. This click then ends,
                        // so nothing is sent until the user confirms again after the permission is
                        // granted.
                        ActivityCompat.requestPermissions(VerifiedRefrence.this,
                                new String[]{Manifest.permission.READ_PHONE_STATE}, 200);

                    } else {

                        // getDeviceId needs READ_PHONE_STATE, which is why the permission check
                        // comes first.
                        imei = tm.getDeviceId();
                        final String deviceName = android.os.Build.MODEL;
                        PrefsManager pf = new PrefsManager(VerifiedRefrence.this);
                       String tokenId = pf.getDeviceToken();

                        // A fresh array each time, so a repeated send carries exactly one device
                        // object.
                        deviceData = new JSONArray();
                        JSONObject json = new JSONObject();
                        try {
                            json.put("device_imei", imei);
                            json.put("device_model", deviceName);
                            json.put("tokenid",tokenId);
                            // On this path the field is empty, so the server receives an empty
                            // referral code.
                            json.put("refferal_code",referralInput.getText().toString());
                            deviceData.put(json);
                            System.out.println("ArrayItem  " + deviceData.toString());
                        } catch (JSONException e1) {
                            // If a put fails, the array may stay empty and the send still goes
                            // ahead with that array.
                            e1.printStackTrace();
                        }


                        sendVerification(serverUrl);
                    }

                }
            });

            dialogButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
        }
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The start: a saved session goes straight to the menu
            if (new PrefsManager(this).getLogin() != null) {
                startActivity(new Intent(this, MenuScreen.class));
                finish();
                // Returning here skips all layout setup, so this instance never creates its views
                // or progress dialog.
                return;
            }
            // Android requires requestWindowFeature to be called before setContentView, so this
            // order must stay.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.verified_refrence);
            layout = (RelativeLayout)findViewById(R.id.layout);
            // One progress dialog, reused by every sendVerification call from this screen.
            progressDialog = new ProgressDialog(VerifiedRefrence.this,R.style.LoadingProgress);
            progressDialog.setTitle("Please Wait...");


            referralInput = (EditText)findViewById(R.id.refrence_verification);


            Button b = (Button)findViewById(R.id.submit_verified);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty code is not sent directly; it goes through showVerifyAlert so the
                    // user confirms first.
                    if (referralInput.getText().toString().equals("")) {
                        showVerifyAlert();
                    } else {

                        TelephonyManager tm;
                        tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        // Check if Read Phone Permission is enabled or not
                        if (ActivityCompat.checkSelfPermission(VerifiedRefrence.this,
                                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(VerifiedRefrence.this);

                            // Setting Dialog Message and Title
                            builder.setMessage("This permission is important to share.").setTitle("Important permission required");
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    ActivityCompat.requestPermissions(VerifiedRefrence.this,
                                            new String[]{Manifest.permission.READ_PHONE_STATE}, 200);
                                }
                            });
                            // Same as in showVerifyAlert: this tap ends after asking, and sending
                            // needs another tap once the permission is granted.
                            ActivityCompat.requestPermissions(VerifiedRefrence.this,
                                    new String[]{Manifest.permission.READ_PHONE_STATE}, 200);

                        } else {

                            imei = tm.getDeviceId();
                            final String deviceName = android.os.Build.MODEL;
                            PrefsManager pf = new PrefsManager(VerifiedRefrence.this);
                           String tokenId = pf.getDeviceToken();

                            // Builds the same payload as showVerifyAlert, so any key change has to
                            // be made in both places to keep the server format consistent.
                            deviceData = new JSONArray();
                            JSONObject json = new JSONObject();
                            try {
                                json.put("device_imei", imei);
                                json.put("device_model", deviceName);
                                json.put("tokenid",tokenId);
                                json.put("refferal_code", referralInput.getText().toString());
                                deviceData.put(json);
                                System.out.println("ArrayItem  " + deviceData.toString());
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }


                            sendVerification(serverUrl);
                        }

                    }
                }
            });



        }



    }
