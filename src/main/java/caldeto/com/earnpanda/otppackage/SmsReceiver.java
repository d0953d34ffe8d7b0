/*
 * Reads incoming SMS PDUs from the broadcast extras. For each message whose body contains "Roll
 * Dice", it strips everything except digits and plus signs and sends the result as the "otp" extra
 * of a local "otpReceiver" broadcast, which EnterOtpActivity listens for. Other messages are only
 * logged.
 */
package caldeto.com.earnpanda.otppackage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsMessage;

import timber.log.Timber;

public class SmsReceiver extends BroadcastReceiver {
    // Keeps only digits and plus signs
    private String extractDigits(String in) {
        // Every digit in the body is joined into one string, so "Roll Dice code 48 21" becomes
        // "4821".
        return in.replaceAll("[^+0-9]+", "");
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        final Bundle bundle = intent.getExtras();
        // Starting with an empty array means a missing bundle simply skips the loop; a bundle
        // without "pdus" yields null, which the check below catches.
        Object[] pdusObj = new Object[0];

        if (bundle != null) {
            pdusObj = (Object[]) bundle.get("pdus");
        }

        if (pdusObj != null) {
            for (Object aPdusObj : pdusObj) {
                SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) aPdusObj);
                currentMessage.getDisplayOriginatingAddress();
                String message = currentMessage.getMessageBody();

                if (message.contains("Roll Dice")) {
                    String otp = extractDigits(message);
                    Timber.d("Parsed Otp");
                    Timber.d("otp is==1= parsed");
                    Intent otpIntent = new Intent("otpReceiver");
                    otpIntent.putExtra("otp", otp);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(otpIntent);
                } else {
                    Timber.d("Message is not from app.");
                }
            }
        }
    }
}
