/*
 * Drives sign-up through the real screens against the local server, which is reset before each
 * test. The start screen checks a referral code together with the device IMEI. The registration
 * screen then starts the OTP screen, and a synthetic SMS broadcast fills in the code. The verified
 * result is handed back to registration, which saves the session and opens the menu. Other tests
 * cover the referral refusals, the phone-state permission request, the SMS filter and the OTP
 * screen's errors.
 */
package caldeto.com.earnpanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import caldeto.com.earnpanda.activity.MenuScreen;
import caldeto.com.earnpanda.activity.RegistrationScreen;
import caldeto.com.earnpanda.activity.VerifiedRefrence;
import caldeto.com.earnpanda.otppackage.EnterOtpActivity;
import caldeto.com.earnpanda.otppackage.SmsReceiver;
import caldeto.com.earnpanda.utils.PrefsManager;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.PhoneAuthProvider;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The referral check, sign-up with OTP, and the start. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * This device id is given to the shadowed TelephonyManager, and the registration intent must
     * carry it back as the "imei" extra.
     */
    private static final String IMEI = "356938035643809";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Resetting the server before each test stops one test's registrations from making
        // another's device count as already registered.
        TestSupport.startServer();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
    }

    @Test
    public void newUserSignsUpWithOtpAndTheNextStartOpensTheMenu() throws Exception {
        // The permission is granted before launch so the referral check can read the device id
        // instead of asking for it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity start = launch();
        assertTrue(start instanceof VerifiedRefrence);
        // The server accepts the default code for a new device, so the check ends in a started
        // activity rather than a status dialog.
        Intent registration = submitCode(start, "EP123898");
        assertEquals(RegistrationScreen.class.getName(), registration.getComponent().getClassName());
        assertEquals(IMEI, registration.getStringExtra("imei"));

        Activity screen = Robolectric.buildActivity(RegistrationScreen.class, registration).setup().get();
        ((EditText) screen.findViewById(R.id.name)).setText("Asha");
        ((EditText) screen.findViewById(R.id.mobile)).setText("9876543210");
        screen.findViewById(R.id.register).performClick();
        Intent otpIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals("9876543210", otpIntent.getStringExtra("otp_mobile"));

        Activity otp = Robolectric.buildActivity(EnterOtpActivity.class, otpIntent).setup().get();
        // Runs the OTP screen's start-up work, after which the code sent to the number can be read
        // from the provider's record.
        idle();
        String code = PhoneAuthProvider.lastCodeSentTo("9876543210");
        // The SMS arrives as a system broadcast carrying one PDU in 3gpp format, and its digits
        // must end up in the OTP input field.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu(code + " is your Roll Dice code")}).putExtra("format", "3gpp"));
        idle();
        assertEquals(code, ((EditText) otp.findViewById(R.id.et_otp)).getText().toString());
        otp.findViewById(R.id.bt_otp_next).performClick();
        idle();
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("OTP verified Successfully.", shadowOf(done).getMessage());
        // Clicking OK on the success dialog finishes the OTP screen. Its result is then passed to
        // the registration screen explicitly, since the two activities were built separately.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(otp.isFinishing());
        shadowOf(screen).receiveResult(otpIntent, shadowOf(otp).getResultCode(), shadowOf(otp).getResultIntent());

        // Registration calls the server after the OTP result, so the test polls the looper until
        // the screen finishes.
        TestSupport.waitFor(() -> screen.isFinishing());
        assertEquals(MenuScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        PrefsManager prefs = new PrefsManager(app);
        assertEquals("1", prefs.getLogin());
        assertEquals("Asha", prefs.getName());
        // The referral code is issued by the server, so only its presence is checked.
        assertNotNull(prefs.getReferral());

        // With the session saved, a second launch finishes at once and goes straight to the menu,
        // skipping the referral check.
        Activity next = launch();
        assertTrue(next.isFinishing());
        assertEquals(MenuScreen.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void referralCheckAsksForAnEmptyCodeAndShowsTheServersRefusals() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity start = launch();
        // An empty field opens a dialog, and cancelling it leaves the start screen ready for the
        // next submit.
        start.findViewById(R.id.submit_verified).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(ask.findViewById(R.id.dialogButtoncancle));
        ask.findViewById(R.id.dialogButtoncancle).performClick();

        // An unknown code starts no activity, and the status dialog's text ends with a refusal
        // naming the default code.
        assertNull(submitCode(start, "NOSUCH1"));
        assertTrue(statusText().endsWith("Please Enter Valid Refferal Code or Enter Default Refferal Code EP123898"));

        // Registers this IMEI at the server directly, so even the valid default code is then
        // refused for this device.
        JSONObject device = new JSONObject().put("device_imei", IMEI).put("refferal_code", "EP123898");
        TestSupport.post("id", "device_details", "device_data", new JSONArray().put(device).toString());
        TestSupport.post("id", "registration", "name", "Ravi", "mobile", "9000000001", "imei", IMEI);
        assertNull(submitCode(start, "EP123898"));
        assertEquals("This device is already registered", statusText());
    }

    @Test
    public void referralCheckWithoutPhoneStatePermissionRequestsIt() {
        // Without the phone-state permission, submitting a code requests it rather than going on.
        Activity start = launch();
        ((EditText) start.findViewById(R.id.refrence_verification)).setText("EP123898");
        start.findViewById(R.id.submit_verified).performClick();
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(start).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void smsReceiverForwardsOnlyTheDigitsOfRollDiceMessages() {
        final List<String> forwarded = new ArrayList<>();
        // The SMS receiver passes codes on through the local broadcast manager under "otpReceiver"
        // in the "otp" extra, and this listener records each one.
        android.support.v4.content.LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                forwarded.add(intent.getStringExtra("otp"));
            }
        }, new IntentFilter("otpReceiver"));
        // Of the two messages, only the first carries the phrase the receiver looks for. Only its
        // six digits are forwarded, without the words around them.
        new SmsReceiver().onReceive(app, new Intent().putExtra("pdus",
                new Object[] {pdu("Roll Dice: your OTP is 482913"), pdu("Your bank OTP is 777111")}));
        // Local broadcasts are delivered on the main looper, so the looper must run before the
        // list is read.
        idle();
        assertEquals(List.of("482913"), forwarded);
    }

    @Test
    public void otpScreenRefusesABlankAndAWrongCodeAndTellsOfAFailedSend() {
        // The OTP screen is built directly, needing only the mobile number extra.
        Activity otp = Robolectric.buildActivity(EnterOtpActivity.class,
                new Intent(app, EnterOtpActivity.class).putExtra("otp_mobile", "9876543210")).setup().get();
        idle();
        otp.findViewById(R.id.bt_otp_next).performClick();
        assertEquals("OTP is blank!", ShadowToast.getTextOfLatestToast());

        ((EditText) otp.findViewById(R.id.et_otp)).setText("000000");
        otp.findViewById(R.id.bt_otp_next).performClick();
        idle();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error", shadowOf(error).getTitle());
        assertEquals("Otp is not Valid.", shadowOf(error).getMessage());
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(error.isShowing());
        assertFalse(otp.isFinishing());

        // Reaches the screen's private callbacks by field name to simulate a failed send. The
        // toast names the number taken from the intent.
        ReflectionHelpers.<PhoneAuthProvider.OnVerificationStateChangedCallbacks>getField(otp, "callbacks")
                .onVerificationFailed(new FirebaseException());
        assertEquals("Otp not Sent to 9876543210", ShadowToast.getTextOfLatestToast());
    }

    private Activity launch() {
        // The launcher intent gives the start screen the action and categories of a real launch,
        // while the class is fixed here.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(VerifiedRefrence.class, intent).setup().get();
    }

    private static Intent submitCode(Activity start, String code) throws Exception {
        ((EditText) start.findViewById(R.id.refrence_verification)).setText(code);
        // The latest dialog is noted before the click so that one left over from an earlier submit
        // is not taken as the reply.
        Dialog before = ShadowDialog.getLatestDialog();
        start.findViewById(R.id.submit_verified).performClick();
        // Waits until either an activity start is queued (the code was accepted) or a new dialog
        // holding the status text view appears (the code was refused).
        TestSupport.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null
                || ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.text) != null);
        // Returns null when the code was refused, which the refusal tests assert.
        return shadowOf(start).getNextStartedActivity();
    }

    private static String statusText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.text)).getText().toString();
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A GSM SMS-DELIVER PDU with no SMSC, from "12345", its body in UCS-2. */
    private static byte[] pdu(String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {0, 4, 5, (byte) 0x81, 0x21, 0x43, (byte) 0xF5, 0, 8, 0x42, 0x20, 0x11, 0x21, 0x43, 0, 0});
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // write(int) keeps only the low eight bits, so the body must be at most 127 characters for
        // its length byte to be right.
        out.write(text.length);
        out.writeBytes(text);
        return out.toByteArray();
    }
}
