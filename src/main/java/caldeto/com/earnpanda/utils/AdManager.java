/*
 * Wraps the mobile ads library for the screens: a one-time init with the app's ad id, banner
 * loading, a full-screen dialog holding one ad above a Close button, and a countdown dialog with
 * four banners that closes itself. Both countdown entry points share showCountdownDialog; one
 * takes its length in seconds from preferences, the other fixes it at ten.
 */
package caldeto.com.earnpanda.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import caldeto.com.earnpanda.R;

public class AdManager {

    public static void init(Context context) {
        MobileAds.initialize(context, context.getString(R.string.app_ad_id));
    }

    public static void loadBannerAd(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    // Full-screen ad that stays until the user closes it
    public static void loadInterstitialAd(Activity activity) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        AdView adView = new AdView(activity, null);
        loadBannerAd(adView);
        // Height 0 with weight 1 lets the ad fill whatever height the Close button below it
        // leaves.
        layout.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button closeButton = new Button(activity);
        closeButton.setText("Close");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.addView(closeButton);
        dialog.setContentView(layout);
        dialog.show();
    }

    public static void showAdDialog(Activity activity) {
        // The stored ad_waiting_time must be a whole number of seconds as text; Integer.parseInt
        // throws NumberFormatException otherwise.
        showCountdownDialog(activity, Integer.parseInt(new PrefsManager(activity).getString("ad_waiting_time")));
    }

    public static void showTenSecondAdDialog(Activity activity) {
        showCountdownDialog(activity, 10);
    }

    private static void showCountdownDialog(Activity activity, int seconds) {
        final Dialog dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.count_screen);
        // Back and outside touches can't cancel the dialog, so the timer's onFinish is the only
        // thing here that closes it.
        dialog.setCancelable(false);
        final TextView result_time = (TextView) dialog.findViewById(R.id.time);
        loadBannerAd((AdView) dialog.findViewById(R.id.adView1));
        loadBannerAd((AdView) dialog.findViewById(R.id.adView2));
        loadBannerAd((AdView) dialog.findViewById(R.id.adView3));
        loadBannerAd((AdView) dialog.findViewById(R.id.adView4));

        // The long literal keeps seconds times 1000 from overflowing int; a tick comes every
        // second.
        new CountDownTimer(seconds * 1000L, 1000) {

            public void onFinish() {
                dialog.dismiss();
            }

            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 9400 ms left shows as 9.
                result_time.setText("Please Wait: " + millisUntilFinished / 1000);
            }
        }.start();

        dialog.show();
    }
}
