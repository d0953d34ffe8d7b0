/*
 * Plays tic-tac-toe through the real screens. A helper opens the game from the main menu and
 * closes any dialog offering "Close". Another clicks the first enabled cell until the shared
 * static board reports a result. Further helpers read the game's loaded points by reflection and
 * the user's earnings from the server. The one-player test checks the points posted after a game,
 * countdown ads and the update prompt after the server's version rises. The two-player test checks
 * alternating marks and the restart dialog.
 */
package caldeto.com.earnpanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import caldeto.com.earnpanda.activity.MainActivity;
import caldeto.com.earnpanda.activity.MainMenuScreen;
import caldeto.com.earnpanda.utils.PrefsManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.server.AppServer;

/** Tic-tac-toe against the computer and for two players, from MainMenuScreen. */
@RunWith(RobolectricTestRunner.class)
public class TicTacToeTest {

    /**
     * Cell views in board order, so index 0 to 8 matches the board's cell numbers.
     */
    private static final int[] CELLS = {R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six,
            R.id.seven, R.id.eight, R.id.nine};

    private static ActivityController<MainActivity> open(int button) {
        MainMenuScreen menu = Robolectric.buildActivity(MainMenuScreen.class).setup().get();
        menu.findViewById(button).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Ad dialogs can appear as the game starts, and closing them lets clicks reach the board.
        closeAds();
        return game;
    }

    private static void closeAds() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            ArrayList<View> found = new ArrayList<>();
            dialog.getWindow().getDecorView().findViewsWithText(found, "Close", View.FIND_VIEWS_WITH_TEXT);
            // The list also holds earlier dialogs, so only those still showing are clicked.
            if (dialog.isShowing() && !found.isEmpty()) {
                found.get(0).performClick();
            }
        }
    }

    private static Dialog play(MainActivity game) {
        // MainActivity.board is static, so this reads the same board the clicks change, and any
        // result other than 0 ends the loop. The loop relies on each click disabling its cell;
        // otherwise it would click the same cell forever.
        while (MainActivity.board.checkWinner() == 0) {
            for (int cell : CELLS) {
                if (game.findViewById(cell).isEnabled()) {
                    game.findViewById(cell).performClick();
                    break;
                }
            }
        }
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static boolean pointsLoaded(MainActivity game) {
        try {
            // winPoint is private, and a non-null value shows the game has received its points
            // from the server.
            Field winPoint = MainActivity.class.getDeclaredField("winPoint");
            winPoint.setAccessible(true);
            return winPoint.get(game) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String earnings(String userId) {
        try {
            // Sends an empty referral and version 7, then returns the first "earnpoints" entry as
            // JSON text for substring checks.
            JSONObject wallet = new JSONObject().put("userid", userId).put("refferal", "").put("app_version", 7);
            return TestSupport.post("id", "check_wallets", "wallet_data", new JSONArray().put(wallet).toString())
                    .getJSONArray("earnpoints").getJSONObject(0).toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void gameAgainstComputerEarnsServerPointsThenAsksForUpdate() throws Exception {
        TestSupport.startServer();
        // These set the server's values for a win, a loss and the ad popup. The result text and
        // the stored earnings must carry these exact strings.
        AppServer.winPoint = "0.3";
        AppServer.lossPoint = "-0.2";
        AppServer.checkAdsPopup = "2";
        String userId = TestSupport.signUp("Asha", "9876543210", "imei-ttt", AppServer.DEFAULT_CODE)
                .getString("userid");
        MainActivity game = open(R.id.one_player).get();
        // Waits for both the points and an ad dialog with a countdown view; five seconds of looper
        // time must then close that ad.
        TestSupport.waitFor(() -> pointsLoaded(game)
                && ShadowDialog.getLatestDialog().findViewById(R.id.time) != null);
        Dialog ad = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(ad.isShowing());

        Dialog result = play(game);
        boolean won = text(result, R.id.status_text).equals("You Won");
        // The computer may win or lose, so the expected points follow the shown result. A win must
        // report 0.3 and store "earn":"0.3"; a loss must report -0.2 under "lose".
        String points = won ? "0.3" : "-0.2";
        assertTrue(text(result, R.id.text).contains(points + " has been"));
        TestSupport.waitFor(() -> earnings(userId).contains(won ? "\"earn\":\"0.3\"" : "\"lose\":\"-0.2\""));
        result.findViewById(R.id.dialogButtonOK).performClick();
        closeAds();

        // Raising the server's version above the 7 that the app sends makes a later check set the
        // update flag in preferences.
        AppServer.appVersion = 8;
        // OK after the second game brings another countdown ad, which twenty seconds of looper
        // time must close.
        play(game).findViewById(R.id.dialogButtonOK).performClick();
        ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing() && ad.findViewById(R.id.time) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertFalse(ad.isShowing());
        closeAds();
        TestSupport.waitFor(() -> new PrefsManager(game)
                .getBoolean("is_update_available"));

        // With the flag set, the third game's result asks for an update, and OK opens the store
        // page for the app's package.
        result = play(game);
        assertEquals("Please Update App", text(result, R.id.text));
        result.findViewById(R.id.dialogButtonOK).performClick();
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=caldeto.com.earnpanda",
                store.getDataString());
    }

    @Test
    public void twoPlayersAlternateMarksAndGetTheRestartDialog() throws Exception {
        TestSupport.startServer();
        TestSupport.signUp("Ravi", "9876500000", "imei-two", AppServer.DEFAULT_CODE);
        ActivityController<MainActivity> controller = open(R.id.two_player);
        MainActivity game = controller.get();
        // Player one takes 0, 1 and 2 (the top row) while player two takes 3 and 4, so the fifth
        // move wins for player one.
        int[] moves = {0, 3, 1, 4, 2};
        for (int i = 0; i < moves.length; i++) {
            View cell = game.findViewById(CELLS[moves[i]]);
            cell.performClick();
            // Marks alternate by background image: even moves show the first player's image, odd
            // moves the second's.
            assertEquals(i % 2 == 0 ? R.drawable.pandaicon : R.drawable.pandi1,
                    shadowOf(cell.getBackground()).getCreatedFromResId());
            if (i == 1) { // a pause, as for an ad, leaves the marked cells taken
                controller.pause().resume();
                assertFalse(game.findViewById(CELLS[0]).isEnabled());
                assertTrue(game.findViewById(CELLS[1]).isEnabled());
            }
        }
        Dialog restart = ShadowDialog.getLatestDialog();
        assertEquals("You Won", text(restart, R.id.status_text));
        // OK on the restart dialog starts a fresh MainActivity and finishes this one.
        restart.findViewById(R.id.dialogButtonOK).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
    }
}
