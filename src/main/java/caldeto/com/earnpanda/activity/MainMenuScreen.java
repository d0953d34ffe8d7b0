/*
 * Shows two buttons that each open MainActivity, after recording in a static flag whether the game
 * is played against the computer.
 */
package caldeto.com.earnpanda.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

import caldeto.com.earnpanda.R;

public class MainMenuScreen extends AppCompatActivity {
    /**
     * Static so the game screen can read it after it starts; it always holds the choice made most
     * recently here, set just before each startActivity.
     */
    public static boolean playWithComputer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because window features must be set before any content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_menu_screen);

        findViewById(R.id.one_player).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGame(true);
            }
        });
        findViewById(R.id.two_player).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGame(false);
            }
        });
    }

    private void openGame(boolean withComputer) {
        playWithComputer = withComputer;
        startActivity(new Intent(MainMenuScreen.this, MainActivity.class));
    }
}
