/*
 * Runs one tic-tac-toe game over nine cell views and a static TicTacToeBoard, either against the
 * board's own move chooser or between two players sharing the device. In computer mode each
 * finished game shows a result dialog, appends a points entry to earnData, raises the persisted
 * "click_no_for_ad" counter and posts the entry when online. When a mobile or Wi-Fi network is
 * connected at launch, win/loss point values and ad intervals are fetched from the same server
 * URL. Dismissing the result dialog runs showAdWithConditions, which picks an ad by the counter
 * modulo those intervals and then resets the board.
 */
package caldeto.com.earnpanda.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import debug.logger.AppLog;
import caldeto.com.earnpanda.R;
import caldeto.com.earnpanda.listener.OtpListener;
import caldeto.com.earnpanda.utils.AdManager;
import caldeto.com.earnpanda.utils.ApiRequests;
import caldeto.com.earnpanda.utils.PrefsManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Flipped by resetBoard on every two-player reset and after the computer's opening move;
     * resetBoard has the computer open only while this is false.
     */
    private boolean canComputerMove = true;
    private boolean vsComputer = false;
    /**
     * The mark the next tap places in two-player mode; it flips after every move that does not end
     * the game.
     */
    private boolean playerIsX = true;
    /**
     * Set once a game ends so that later taps are ignored until resetBoard clears it.
     */
    private boolean inputLocked = false;
    /**
     * Static, so the board is reachable from outside this activity; onCreate replaces it on every
     * launch.
     */
    public static TicTacToeBoard board;
    public static boolean playWithComputer;
    private TextView[] cellViews;
    TableLayout playArea;
    /**
     * Result of checkWinner as the listener reads it: 0 means play goes on, 1 a tie, 2 an X win,
     * and any other value a win for '0'.
     */
    int outcome;
    private AdView topAdView;
    private AdView bottomAdView;
    /**
     * Holds the last counter value written to prefs; the countdown dialog sets it to 0 without
     * touching the stored counter.
     */
    int clickCount;
    /**
     * Computed once in onCreate and not refreshed, so later submits and onPause go by the
     * launch-time network state.
     */
    Boolean isOnline;
    String userName;
    String userId;
    RelativeLayout gameLayout;
    private PrefsManager prefs;
    TextView userNameView;
    /**
     * Entries for the current game only, because resetBoard replaces the array before each new
     * game.
     */
    JSONArray earnData;
    /**
     * Both stay null until fetchGamePoints gets a success response, so dialog text and queued
     * entries use whatever value is here when the game ends.
     */
    String winPoint;
    String lossPoint;
    AdRequest adRequest;
    private RewardedVideoAd rewardedAd;

    /**
     * Default used until fetchAdSettings replaces it; every ad check divides the counter by this
     * with %, so it must stay non-zero.
     */
    private int adClickInterval =8;

    /**
     * Single endpoint for every request; the "id" form parameter selects the operation.
     */
    String serverUrl = "https://gamesapi.example/androidapi/earnpanda/index.php";
    private int rewardVideoInterval = 9;
    private int popupInterval = 5;

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
         setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
         setContentView(R.layout.activity_main);

        playArea = (TableLayout) findViewById(R.id.playArea);
        gameLayout=findViewById(R.id.game_layout);
        userNameView=findViewById(R.id.user_name);
        prefs = new PrefsManager(this);
        userName = prefs.getName();
        userId= prefs.getUserId();
        
        playWithComputer = MainMenuScreen.playWithComputer;
        bottomAdView = (AdView)findViewById(R.id.adView);
        topAdView=(AdView)findViewById(R.id.adView_top);
        userNameView.setText(userName);
        // One AdRequest is reused for both banners, the countdown dialog banners and the rewarded
        // video load.
        adRequest = new AdRequest.Builder().build() ;
        bottomAdView.loadAd(adRequest);
        topAdView.loadAd(adRequest);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_view);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar is non-null
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Online means either the mobile or the Wi-Fi network reports CONNECTED; a null
        // NetworkInfo counts as not connected.
        isOnline = (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
                (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED);
        if (!isOnline)
        {
            // Offline hides the board, but the cells are still set up below so resetBoard,
            // onResume and onPause can use cellViews.
            playArea.setVisibility(View.GONE);
            Toast.makeText(this, "There is no Network Please Check Internet Connection", Toast.LENGTH_LONG).show();

        }
        else
        {
            playArea.setVisibility(View.VISIBLE);
            // The local clickCount shadows the field. Each online launch lowers the stored counter
            // by one, e.g. 5 becomes 4, and the next finished game brings it back to 5.
            int clickCount= prefs.getInt("click_no_for_ad");
            int adClickNumber=(clickCount-1);
            prefs.setInt("click_no_for_ad",adClickNumber);
            // Both requests are asynchronous; their callbacks later fill winPoint, lossPoint and
            // the ad intervals.
            fetchGamePoints(serverUrl);
            fetchAdSettings();


        }

        // Nine views are assigned below, so getSize must return at least 9 or the later indexes
        // overflow the array.
        cellViews = new TextView[TicTacToeBoard.getSize()];
        cellViews[0] = (TextView) findViewById(R.id.one);
        cellViews[1] = (TextView) findViewById(R.id.two);
        cellViews[2] = (TextView) findViewById(R.id.three);
        cellViews[3] = (TextView) findViewById(R.id.four);
        cellViews[4] = (TextView) findViewById(R.id.five);
        cellViews[5] = (TextView) findViewById(R.id.six);
        cellViews[6] = (TextView) findViewById(R.id.seven);
        cellViews[7] = (TextView) findViewById(R.id.eight);
        cellViews[8] = (TextView) findViewById(R.id.nine);

        // The board must exist and cellViews must be filled before resetBoard, which clears both.
        board = new TicTacToeBoard();

        resetBoard(playWithComputer);
        AdManager.loadInterstitialAd(this);
        MobileAds.initialize(getApplicationContext(),
                getString(R.string.app_ad_id));
        // Only the instance is taken here; a video is loaded the first time showRewardedVideo
        // runs.
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);

    }

    /**
     * Records the move in the board, then disables the view; the listener checks isEnabled, so a
     * disabled cell can't be taken twice. 'X' gets one drawable and every other char, here '0',
     * gets the other.
     */
    private void markCell(char player, int position) {
        board.setCell(player, position);
        cellViews[position].setEnabled(false);
        if (player == 'X') {


            cellViews[position].setBackgroundDrawable(getResources().getDrawable(R.drawable.pandaicon));
        }


        else {

            cellViews[position].setBackgroundDrawable(getResources().getDrawable(R.drawable.pandi1));
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar shows no menu items.
        return true;
    }

    @Override

    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home button is handled, and it behaves like the back key; every item
        // returns true.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();


        }
        return true;
    }

    @Override
    public void onBackPressed() {
        AppLog.log("TESTING BeforeOnBackPressAdd " + prefs.getInt("click_back_count"));
        // Adds one to the stored back count before the activity finishes; the count outlives this
        // activity in prefs.
        int backCount = prefs.getInt("click_back_count") + 1;
        prefs.setInt("click_back_count", backCount);
        AppLog.log("TESTING AfterOnBackPressAdd " + prefs.getInt("click_back_count"));

        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog.log("TESTING onPause");
        // Re-applies board visibility from the launch-time network state.
        playArea.setVisibility(isOnline ? View.VISIBLE : View.GONE);
    }

    /**
     * Posts earnData with id "earn_points" on a new request queue. A success of "1" clears
     * is_update_available and "2" sets it; any other value or a parse failure leaves the flag as
     * it was. The flag then decides which dialog the next finished game shows.
     */
    private void submitEarnData(String url) {
        RequestQueue queue = Volley.newRequestQueue(this);

        /*Request to check update*/
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A missing "success" or "message" key throws JSONException, which is
                            // caught, so the flag keeps its old value.
                            JSONObject obj = new JSONObject(response);
                            String success = obj.getString("success");
                            String message = obj.getString("message");
                            if (success.equalsIgnoreCase("1")) {
                                prefs.setBoolean("is_update_available", false);
                            } else if (success.equalsIgnoreCase("2")) {
                                prefs.setBoolean("is_update_available", true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("error" + error.getMessage());
                        Toast.makeText(MainActivity.this, "Slow NetworkPlease Try Again", Toast.LENGTH_LONG).show();
                    }
                }
        ) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                // Declares the body as form fields, which matches the map getParams returns.
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", "earn_points");

                // String.valueOf sends the array's JSON text, e.g.
                // [{"userid":"…","value":"…","type":1,"app_version":7}].
                params.put("earn_data", String.valueOf(earnData));

                return params;
            }
        };
        // 5000 ms timeout with one retry and backoff multiplier 1.0, so both attempts wait 5000
        // ms.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        postRequest.setShouldCache(false);
        queue.add(postRequest);

    }

    /**
     * Asks for game_points of game_type "1". On success each array element overwrites winPoint and
     * lossPoint, so the last element wins and an empty array leaves both as they were.
     */
    private void fetchGamePoints(String url) {
        RequestQueue queue = Volley.newRequestQueue(this);

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            String success = obj.getString("success");

                            if (success.equalsIgnoreCase("1")) {
                                JSONArray result = obj.getJSONArray("game_points");
                                for (int i = 0; i < result.length(); i++) {
                                    JSONObject resultsObject = result.getJSONObject(i);
                                    winPoint = resultsObject.getString("win_point");
                                    lossPoint = resultsObject.getString("loss_point");

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("error" + error.getMessage());
                        Toast.makeText(MainActivity.this, "Slow NetworkPlease Try Again", Toast.LENGTH_LONG).show();
                    }
                }
        ) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", "game_points");

                params.put("game_type", "1");


                return params;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        postRequest.setShouldCache(false);
        queue.add(postRequest);

    }


    /**
     * Builds one entry from userId and the given points string and appends it to earnData;
     * earnData must already exist, which resetBoard ensures before any game.
     */
    public void queueEarnEntry(String points) {
        JSONObject addEntry = new JSONObject();
        try {
            addEntry.put("userid", userId);
            addEntry.put("value", points);
            addEntry.put("type", 1);
            addEntry.put("app_version", 7);

            earnData.put(addEntry);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The condition picks the image and button style: "lose" and "win" have cases, "" is the
     * update prompt, and anything else, such as "tie", falls to default. The button's label then
     * decides the click: "Update Now" opens the store, any other label reloads an interstitial and
     * runs the ad selection, which also resets the board.
     */
    public void showResultDialog(String status, String message, final String condition) {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.custom);
        dialog.setCancelable(false);
        dialog.setTitle("Title...");

        // set the custom dialog components - text, image and button
        TextView text = (TextView) dialog.findViewById(R.id.text);
        TextView status_text = (TextView) dialog.findViewById(R.id.status_text);
        text.setText(message);
        status_text.setText(status);
        ImageView image = (ImageView) dialog.findViewById(R.id.image);
        final Button okButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        AppLog.log("TESTING AdClickNo "+prefs.getInt("click_no_for_ad"));
        // Java matches string cases by value, not by position, so listing default first does not
        // stop the later cases from being reached.
        switch (condition) {
            default:
                image.setImageResource(R.drawable.tie);
                okButton.setText("Try Again");
                status_text.setTextColor(Color.RED);
                okButton.setBackgroundColor(Color.RED);
                break;

            case "lose":
                image.setImageResource(R.drawable.panda_win);
                okButton.setText("Try Again");
                status_text.setTextColor(Color.RED);
                okButton.setBackgroundColor(Color.RED);
                break;

            // "win" keeps the layout's own colors; only the other cases turn them red.
            case "win":
                image.setImageResource(R.drawable.pandaicon);
                okButton.setText("Continue");
                break;
            // Only the update prompt passes an empty condition, which gives the button the "Update
            // Now" label the click handler checks.
            case "":
                image.setImageResource(R.drawable.exclamation_mark_1);
                okButton.setText("Update Now");
                status_text.setTextColor(Color.RED);
                okButton.setBackgroundColor(Color.RED);

        }

        // if button is clicked, close the custom dialog
        okButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // The label set by the switch above is the only thing that tells the update prompt
                // from a normal result.
                if (okButton.getText().toString().equals("Update Now")) {
                    openPlayStore();
                } else {

                    AdManager.loadInterstitialAd(MainActivity.this);
                    showAdWithConditions();
                }
            }
        });

        dialog.show();
    }

    /**
     * Used by two-player mode. Unlike showResultDialog it runs no ad logic; OK starts a new
     * MainActivity and finishes this one, so onCreate runs again with a fresh board and, when
     * online, lowers the stored counter by one.
     */
    public void showRestartDialog(String status, String message, final String condition) {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.custom);
        dialog.setTitle("Title...");
        dialog.setCancelable(false);
        // set the custom dialog components - text, image and button
        TextView text = (TextView) dialog.findViewById(R.id.text);
        TextView status_text = (TextView) dialog.findViewById(R.id.status_text);
        text.setText(message);
        status_text.setText(status);
        ImageView image = (ImageView) dialog.findViewById(R.id.image);
        Button okButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        // The tie caller passes "tie.", which matches no case and so falls to default, the same
        // look a tie gets in showResultDialog.
        switch (condition) {

            case "lose":
                image.setImageResource(R.drawable.panda_win);
                okButton.setText("Try Again");
                status_text.setTextColor(Color.RED);
                okButton.setBackgroundColor(Color.RED);
                break;

            case "win":
                image.setImageResource(R.drawable.panda_win);
                okButton.setText("Continue");
                break;
            default:
                image.setImageResource(R.drawable.tie);
                okButton.setText("Try Again");
                status_text.setTextColor(Color.RED);
                okButton.setBackgroundColor(Color.RED);

        }

        // if button is clicked, close the custom dialog
        okButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent i = new Intent(MainActivity.this, MainActivity.class);
                startActivity(i);
                finish();

            }
        });

        dialog.show();
    }

    /**
     * Shows a dialog that can't be cancelled, loads four banners and counts down 20 seconds in
     * one-second ticks before dismissing itself.
     */
    public void showCountdownAd() {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.count_screen);
        final TextView result_time = (TextView) dialog.findViewById(R.id.time);
        final AdView adView=(AdView)dialog.findViewById(R.id.adView1);
        final AdView adView2=(AdView)dialog.findViewById(R.id.adView2);
        final AdView adView3=(AdView)dialog.findViewById(R.id.adView3);
        final AdView adView4=(AdView)dialog.findViewById(R.id.adView4);
        dialog.setCancelable(false);
        adView.loadAd(adRequest);
        adView2.loadAd(adRequest);
        adView3.loadAd(adRequest);
        adView4.loadAd(adRequest);

        new CountDownTimer(20000, 1000) {


            public void onFinish() {
                result_time.setText("done!");
                dialog.dismiss();
                // Resets only the field; the stored "click_no_for_ad" counter that drives the ad
                // choice is unchanged.
                clickCount=0;
            }

            public void onTick(long millisUntilFinished) {
                // Integer division shows whole seconds, e.g. 19500 ms left shows "Please Wait:
                // 19".
                result_time.setText("Please Wait: " + millisUntilFinished / 1000);
            }
        }.start();

        dialog.show();
    }

    /**
     * Starts a new game: a new earnData array, a cleared board, and every cell emptied, enabled
     * and given a new listener for its index.
     */
    public void resetBoard(boolean vsComputer1) {
        earnData = new JSONArray();
        vsComputer = vsComputer1;

        board.reset();
        for (int i = 0; i < cellViews.length; i++) {
            cellViews[i].setText("");
            cellViews[i].setEnabled(true);
            cellViews[i].setOnClickListener(new TileClickListener(i));
            // The leading 00 alpha makes the background transparent, which replaces the drawable
            // markCell set.
            cellViews[i].setBackgroundColor(Color.parseColor("#001f6c5d"));

        }

        if (vsComputer) {
            // the computer opens the game when it is its turn
            if (!canComputerMove) {


                try {
                    // Waits ten seconds on the calling thread before the computer's opening move.
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                markCell('0', board.chooseMove());

                // After the opening move the flag flips back to true, so the next computer-mode
                // reset does not open again.
                canComputerMove = !canComputerMove;
            }
        } else {
            // In two-player mode the flag flips on every reset and has no other effect here.
            canComputerMove = !canComputerMove;
        }
        // Unlocks taps only after the board and views are fully reset.
        inputLocked = false;
    }

    /**
     * One instance per cell, holding that cell's index so a tap marks the right board position.
     */
    private class TileClickListener implements View.OnClickListener {
        int cellIndex;

        public TileClickListener(int theCellIndex) {
            this.cellIndex = theCellIndex;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onClick(View v) {
            // Taps are dropped after a game ends and on cells already marked.
            if (!inputLocked) {
                if (cellViews[cellIndex].isEnabled()) {
                    if (vsComputer) {
                        // The player is always 'X'; if that move does not end the game, the
                        // board's chooseMove picks the '0' reply and the result is checked again.
                        markCell('X', cellIndex);

                        outcome = board.checkWinner();
                        if (outcome == 0) {
                            int cellToMark = board.chooseMove();
                            markCell('0', cellToMark);
                            outcome = board.checkWinner();
                        }

                        if (outcome != 0) {
                            if (outcome == 1) {
                                // Locks input before the dialog, so taps behind the dialog can't
                                // add moves.
                                inputLocked = true;

                                if (!inputLocked) return;

                                // The flag from the last earn response picks between the result
                                // dialog and the update prompt; either way the entry is queued and
                                // the counter raised.
                                if (!prefs.getBoolean("is_update_available")) {
                                    showResultDialog("It's Tie.", " ₹  " + lossPoint + " has been deducted from your wallet.", "tie");

                                } else {
                                    showResultDialog("", "Please Update App", "");

                                }
                                queueEarnEntry(lossPoint);
                                // Read, add one and store, e.g. 4 becomes 5; showAdWithConditions
                                // later reads this stored value.
                                clickCount=prefs.getInt("click_no_for_ad");
                                clickCount=clickCount+1;
                                prefs.setInt("click_no_for_ad", clickCount);
                                AppLog.log("TESTING total_time " + clickCount);

                            } else if (outcome == 2) {
                                inputLocked = true;

                                if (!inputLocked) return;
                                if (!prefs.getBoolean("is_update_available")) {
                                    showResultDialog("You Won", "₹ " + winPoint + " has been added to your wallet.", "win");
                                } else {
                                    showResultDialog("", "Please Update App", "");
                                }
                                queueEarnEntry(winPoint);
                                clickCount=prefs.getInt("click_no_for_ad");
                                clickCount=clickCount+1;
                                 prefs.setInt("click_no_for_ad", clickCount);

                            } else {

                                inputLocked = true;

                                if (!inputLocked) return;
                                if (!prefs.getBoolean("is_update_available")) {
                                    showResultDialog("You Lost", " ₹  " + lossPoint + " has been deducted from your wallet.", "lose");
                                } else {
                                    showResultDialog("", "Please Update App", "");
                                }
                                queueEarnEntry(lossPoint);
                                clickCount=prefs.getInt("click_no_for_ad");
                                clickCount=clickCount+1;
                                prefs.setInt("click_no_for_ad", clickCount);
                            }

                            // Runs once per finished game, after the entry has been queued.
                            submitEarnDataIfOnline();
                        }
                    } else {

                        // Two-player mode: the mark alternates through playerIsX and no points,
                        // counter or server call are involved.
                        if (playerIsX) {
                            markCell('X', cellIndex);
                        } else {
                            markCell('0', cellIndex);
                        }

                        // This local outcome shadows the field, which two-player mode leaves
                        // unchanged.
                        int outcome = board.checkWinner();

                        if (outcome == 0) {
                            playerIsX = !playerIsX;
                        } else {
                            if (outcome == 1) {
                                inputLocked = true;

                                if (!inputLocked) return;
                                if (!prefs.getBoolean("is_update_available")) {
                                    showRestartDialog("It's Tie", "Please try better luck next time", "tie.");
                                } else {
                                    // An update prompt here still uses showResultDialog, so a
                                    // non-update click there would reach the ad logic.
                                    showResultDialog("", "Please Update App", "");
                                }

                            } else if (outcome == 2) {
                                inputLocked = true;
                                playerIsX = false;

                                if (!inputLocked) return;
                                if (!prefs.getBoolean("is_update_available")) {
                                    showRestartDialog("You Won", "₹  0.00 has been added to your wallet.", "win");
                                } else {
                                    showResultDialog("", "Please Update App", "");
                                }

                            } else {
                                inputLocked = true;
                                playerIsX = true;

                                if (!inputLocked) return;
                                if (!prefs.getBoolean("is_update_available")) {
                                    showRestartDialog("You Lost", " ₹  -0.00 has been deducted from your wallet.", "lose");
                                } else {
                                    showResultDialog("", "Please Update App", "");
                                }

                            }


                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.log("TESTING OnResume");

        // Re-syncs each cell's enabled state with the board on return; taps on free cells stay
        // ignored while inputLocked is set.
        for (int i = 0; i < cellViews.length; i++)
            cellViews[i].setEnabled(board.isFree(i));



    }

    private void openPlayStore() {
        // The store page is built from this app's own package name.
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Shown when no activity can handle the view intent.
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onStart() {
        super.onStart();
        AppLog.log("TESTING onStart");
    }

    /**
     * Requests ad settings. On success it reads three interval strings as ints and stores
     * waiting_time in prefs; otherwise only adClickInterval is reset to 8. In both cases an ad
     * dialog opens when the stored counter divides by adClickInterval, e.g. counter 16 with
     * interval 8 gives 0 and shows it.
     */
    private void fetchAdSettings() {
        new ApiRequests().requestClickAdsLimit(this, serverUrl, new OtpListener() {
                    @Override
                    public void onError(VolleyError error) {
                         AppLog.log("TESTING Error "+error.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            int success = obj.getInt("success");
                            if (success == 1) {
                                adClickInterval=Integer.parseInt(obj.getString("check_ads_click"));
                                popupInterval=Integer.parseInt(obj.getString("check_ads_popup"));
                                rewardVideoInterval=Integer.parseInt(obj.getString("check_ads_reward_video"));
                                prefs.setString("ad_waiting_time",obj.getString("waiting_time"));

                                AppLog.log("TESTING getAdClickNumber "+adClickInterval +" "+popupInterval+" "+rewardVideoInterval);
                            }
                            else {
                                // popupInterval and rewardVideoInterval keep their current values
                                // on a non-1 response.
                                adClickInterval=8;
                            }
                            if( prefs.getInt("click_no_for_ad")%adClickInterval==0)
                                AdManager.showAdDialog(MainActivity.this);
                            AppLog.log("TESTING AdClickNoResponse "+adClickInterval);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    // Picks the ad to show from the number of games played so far
    private void showAdWithConditions() {
        // Checks run in priority order and at most one ad is shown. With intervals 5, 8 and 9:
        // counter 40 shows the countdown even though it also divides by 8, 16 shows the ad dialog,
        // 18 offers the rewarded video, and 7 shows nothing. A counter of 0 divides by all three,
        // so it gets the countdown. resetBoard runs at the end whatever the branch.
        AppLog.log("TESTING showAdWithConditions AdClickNo" + prefs.getInt("click_no_for_ad"));
        if (prefs.getInt("click_no_for_ad") % popupInterval == 0) {
            AppLog.log("TESTING countDownPopup");
            showCountdownAd();
            resetBoard(playWithComputer);
        } else if (prefs.getInt("click_no_for_ad") % adClickInterval == 0) {
            AppLog.log("TESTING clickCountDown");
            AdManager.showAdDialog(MainActivity.this);
            resetBoard(playWithComputer);
        } else if (prefs.getInt("click_no_for_ad") % rewardVideoInterval == 0) {
            AppLog.log("TESTING rewardedVideo");
            showUnlockDialog();
            resetBoard(playWithComputer);
        }
        resetBoard(playWithComputer);
    }

    /**
     * A non-cancelable offer whose only button starts the rewarded video flow.
     */
    private void showUnlockDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Offers");
        alertDialogBuilder.setMessage("Unlock next level of game.")
                .setCancelable(false)
                .setPositiveButton("Unlock", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        showRewardedVideo();
                        dialog.dismiss();
                    }
                });
        alertDialogBuilder.show();
    }

    public void showRewardedVideo() {
        // If no video is loaded yet, this tap only starts loading it; a later call shows it once
        // isLoaded is true.
        if (!rewardedAd.isLoaded()) {
            rewardedAd.loadAd(getString(R.string.rewarded_video),
                    adRequest);
        }
        else{
            rewardedAd.show();
        }
    }

    /**
     * Sends the current game's entries when the launch-time check found a network; otherwise only
     * a toast is shown and the entries stay in earnData until the next reset replaces it.
     */
    public void submitEarnDataIfOnline() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        String formattedDate = sdf.format(c.getTime());

        if (!isOnline)
        {
            Toast.makeText(this, "There is no Network Please Check Internet Connection", Toast.LENGTH_LONG).show();

        }
        else
        {
            submitEarnData(serverUrl);
        }

    }

}
