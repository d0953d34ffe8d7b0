/*
 * Builds the main menu as a three-column grid of titled icons served by MenuAdapter, plus a wallet
 * button that opens PointEarnActivity. Titles and icons are two separate lists that pair up by
 * position.
 */
package caldeto.com.earnpanda.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;

import caldeto.com.earnpanda.R;
import caldeto.com.earnpanda.adapter.MenuAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class MenuScreen extends AppCompatActivity {
    RecyclerView menuRecycler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_menu_screen);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns this toolbar because setSupportActionBar ran first;
        // without that call it could return null.
        getSupportActionBar().setTitle("Menu");
        findViewById(R.id.wallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuScreen.this, PointEarnActivity.class));
            }
        });

        // Both lists have nine entries and pair by index, so title i shows icon i. Adding,
        // removing or reordering an entry in one list needs the same change in the other. "More
        // Apps" appears twice, each time with a different icon.
        ArrayList<String> titles = new ArrayList<String>(Arrays.asList("Tic Tac Toe", "Lucky Wheel", "Math It",
                "More Apps", "Notice Board", "Rate Us", "Share", "My Network", "More Apps"));
        ArrayList<Integer> icons = new ArrayList<Integer>(Arrays.asList(R.drawable.menu_tic_tac_toe,
                R.drawable.menu_lucky_wheel, R.drawable.menu_math_it, R.drawable.menu_more_apps,
                R.drawable.menu_notice_board, R.drawable.menu_rate_us, R.drawable.menu_share,
                R.drawable.menu_my_network, R.drawable.menu_other_apps));

        menuRecycler = (RecyclerView) findViewById(R.id.recycler_view);
        // A span count of 3 lays the nine entries out as three full rows.
        menuRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        menuRecycler.setAdapter(new MenuAdapter(this, titles, icons));
    }
}
