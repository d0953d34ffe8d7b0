/*
 * Runs Firebase phone-number verification for the number given in the "otp_mobile" extra. Once the
 * user confirms success, it returns RESULT_OK with "result" set to 1. onCreate binds the views,
 * starts a 45-second countdown, builds the verification callbacks and registers otpReceiver, and
 * only then calls sendOtp, which needs both mobile and callbacks to be set. A code that is typed
 * in, or filled in from an SmsReceiver broadcast, becomes a credential in verifyOtp, while
 * automatic verification goes straight to signInWithCredential. Both paths end in showDialog. When
 * the countdown ends a resend button appears, and resending reuses the token kept from onCodeSent.
 */
package caldeto.com.earnpanda.otppackage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import caldeto.com.earnpanda.R;
import caldeto.com.earnpanda.utils.NetworkChecker;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class EnterOtpActivity extends AppCompatActivity {

    private EditText otpInput;
    private Button nextButton;
    private Intent resultIntent;
    private TextView mobileText, timerText;
    private ProgressDialog progressDialog;
    private FirebaseAuth auth;
    private String verificationId;
    private String mobile;
    /**
     * The same callbacks object serves both sendOtp and resendOtp, so a resent code also updates
     * verificationId.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;
    private Toolbar toolbar;
    /**
     * This stays null until the first onCodeSent; resendOtp passes it along either way.
     */
    private PhoneAuthProvider.ForceResendingToken resendToken;
    private Button resendButton;
    /**
     * A new timer replaces this one on each startTimer call; only the latest one is cancelled on
     * success or destroy.
     */
    private CountDownTimer countDownTimer;

    // Fills the OTP field with the code forwarded by SmsReceiver
    BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.d("otp is==2= received");
            // This only fills the field; the user still has to press next to verify the code.
            otpInput.setText(intent.getStringExtra("otp"));
        }

    };

    /**
     * With an empty body, back does nothing; in the shown code the screen is left only through
     * finish in the success dialog.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_otp);

        bindViews();
        setupToolbar();
        progressDialog = new ProgressDialog(this);
        // The resend button stays hidden until the countdown reaches onFinish.
        resendButton.setVisibility(View.GONE);
        hideKeyboard(EnterOtpActivity.this);

        auth = FirebaseAuth.getInstance();
        try {
            // getStringExtra gives null when the extra is absent, so isEmpty throws; the catch
            // swallows this and mobile stays null.
            mobile = getIntent().getStringExtra("otp_mobile");
            if (!mobile.isEmpty())
                mobileText.setText(getString(R.string.otp_message, mobile));
        } catch (Exception e) {
            e.printStackTrace();
        }

        startTimer();

        // The button is hidden again and a fresh 45-second wait starts, matching the timeout
        // passed to verifyPhoneNumber.
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendOtp();
                startTimer();
                resendButton.setVisibility(View.GONE);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkChecker checker = new NetworkChecker(EnterOtpActivity.this);
                if (checker.isNetworkAvailable()) {
                    // Because of trim, input made only of spaces counts as blank and no request is
                    // made.
                    if (!otpInput.getText().toString().trim().isEmpty()) {
                        progressDialog.setMessage("Validating OTP...");
                        progressDialog.show();
                        verifyOtp();
                    } else {
                        Toast.makeText(EnterOtpActivity.this, "OTP is blank!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(EnterOtpActivity.this, "Internet Not Available!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // This must be assigned before sendOtp at the end of onCreate, because verifyPhoneNumber
        // receives this field.
        callbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                Timber.d("TESTING Complete:%s ", phoneAuthCredential);
                // Automatic verification skips the typed code, so the progress dialog may not be
                // showing; signInWithCredential therefore checks isShowing before dismissing it.
                signInWithCredential(phoneAuthCredential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                Timber.d("TESTING Failed");
                // Only a toast is shown here; the countdown keeps running, so the resend button
                // still appears when it ends.
                Toast.makeText(EnterOtpActivity.this, "Otp not Sent to " + mobile, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                super.onCodeSent(s, forceResendingToken);
                Toast.makeText(EnterOtpActivity.this, "Otp Sent to " + mobile, Toast.LENGTH_SHORT).show();
                Timber.d("TESTING Code Sent");
                // The stored id is required by verifyOtp; until this arrives, verifying goes
                // through the catch, which closes the progress dialog.
                verificationId = s;
                resendToken = forceResendingToken;
            }
        };

        // The receiver is registered before the request is sent, so a code forwarded soon after
        // sending is not missed; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(EnterOtpActivity.this).registerReceiver(otpReceiver, new IntentFilter("otpReceiver"));
        sendOtp();
    }

    private void signInWithCredential(PhoneAuthCredential credential) {
        // The listener is bound to this activity, so it is removed if the activity stops before
        // the task completes.
        auth.signInWithCredential(credential).addOnCompleteListener(EnterOtpActivity.this, new OnCompleteListener<Object>() {
            @Override
            public void onComplete(Task<Object> task) {
                if (task.isSuccessful()) {
                    Timber.d("TESTING SuccessFully Verified Otp!");
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    // Stopping the countdown here keeps the resend button from reappearing behind
                    // the success dialog.
                    if (countDownTimer != null)
                        countDownTimer.cancel();
                    showDialog("Successful", "OTP verified Successfully.");
                } else {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    Timber.d("TESTING Not SuccessFully Verified Otp!");
                    // On failure the timer is left running, so the user can still resend the code
                    // once it ends.
                    showDialog("Error", "Otp is not Valid.");
                }
            }
        });
    }

    /**
     * The title picks the button. Exactly "Error" gives OK, which only closes the dialog. Any
     * other title, such as "Successful", gives NEXT, which sets RESULT_OK with "result" 1 and
     * finishes the activity. Because setCancelable is false, one of these buttons has to be
     * pressed.
     */
    private void showDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(EnterOtpActivity.this);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setCancelable(false);

        String buttonText;
        DialogInterface.OnClickListener listener;

        if (title.equals("Error")) {
            buttonText = "OK";
            listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
        } else {
            buttonText = "NEXT";
            listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    resultIntent = new Intent();
                    resultIntent.putExtra("result", 1);
                    setResult(Activity.RESULT_OK, resultIntent);
                    dialog.dismiss();
                    finish();
                }
            };
        }

        builder.setPositiveButton(buttonText, listener);
        builder.show();
    }

    /**
     * The input is trimmed, so " 123456 " is checked as "123456". A wrong code still reaches
     * showDialog("Error") through signInWithCredential.
     */
    private void verifyOtp() {
        hideKeyboard(EnterOtpActivity.this);
        try {
            // Throws when verificationId is still null; the progress dialog is then closed.
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, otpInput.getText().toString().trim());
            signInWithCredential(credential);
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }

    /**
     * The countdown is 45000 ms with 1000 ms ticks. The text shows whole seconds left, so 44500 ms
     * left displays 44 because the division truncates. At the end the resend button is shown, and
     * the timer text is hidden while keeping its space.
     */
    private void startTimer() {
        timerText.setVisibility(View.VISIBLE);
        countDownTimer = new CountDownTimer(45000, 1000) {
            public void onTick(long millisUntilFinished) {
                timerText.setText("" + (int) (millisUntilFinished / 1000));
            }

            public void onFinish() {
                resendButton.setVisibility(View.VISIBLE);
                timerText.setVisibility(View.INVISIBLE);
            }
        }.start();
    }

    private void sendOtp() {
        // The 45-second timeout matches the countdown, and passing this activity ties the
        // callbacks to its lifecycle.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(mobile, 45, TimeUnit.SECONDS, this, callbacks);

    }

    private void resendOtp() {
        // This is the same request as sendOtp plus resendToken, which is still null if no
        // onCodeSent has arrived.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(mobile, 45, TimeUnit.SECONDS, this, callbacks, resendToken);
    }

    /**
     * This must run before setupToolbar and before any view is used in onCreate, because these
     * fields are null until assigned here.
     */
    private void bindViews() {
        mobileText = (TextView) findViewById(R.id.tv_otp_mobile);
        otpInput = (EditText) findViewById(R.id.et_otp);
        nextButton = (Button) findViewById(R.id.bt_otp_next);
        timerText = (TextView) findViewById(R.id.tv_otp_timer);
        resendButton = (Button) findViewById(R.id.bt_resend_otp);
        toolbar = (Toolbar) findViewById(R.id.toolbar_custom);

    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("OTP");
        }
        toolbar.setTitleTextColor(Color.WHITE);
    }

    /**
     * Nothing happens when no view has focus; otherwise the soft keyboard is hidden using the
     * focused view's window token.
     */
    public void hideKeyboard(AppCompatActivity activity) {
        if (activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled along with the receiver so that onFinish cannot touch views after
        // the activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(otpReceiver);
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }
}
