/*
 * Shows the user's stored referral code. The share button sends it as plain text, along with a
 * store link built from this app's package name, through the system chooser. The toolbar's up
 * arrow acts as back.
 */
package caldeto.com.earnpanda.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import caldeto.com.earnpanda.R;
import caldeto.com.earnpanda.utils.PrefsManager;

public class ShareScreenActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_share_screen);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Share");

        // Read once in onCreate and captured by the click listener, so the code that is shared is
        // the one on screen.
        final String referral = new PrefsManager(this).getReferral();
        ((TextView) findViewById(R.id.referral_code)).setText(referral);
        Button shareButton = (Button) findViewById(R.id.share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName()
                        + "\nUse my Refferal Code: " + referral);
                // createChooser makes the system show the app picker every time, instead of going
                // straight to a default app.
                startActivity(Intent.createChooser(intent, "Share via"));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, not only the home arrow.
        return true;
    }
}
