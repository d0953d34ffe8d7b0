/*
 * Tests the main menu screen and the screens it opens against AppServer. Each test starts from a
 * new signed-up user: the launcher Activity is built, and the Activity it starts next is opened as
 * MenuScreen. The other tests then click through the menu by row position. Rows are found by
 * walking the view tree for an id, started screens are built from the intents Robolectric records,
 * and server state is checked through the wallet request.
 */
package caldeto.com.earnpanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import caldeto.com.earnpanda.activity.MainMenuScreen;
import caldeto.com.earnpanda.activity.MenuScreen;
import caldeto.com.earnpanda.activity.MoreAppActivity;
import caldeto.com.earnpanda.activity.NetworkActivity;
import caldeto.com.earnpanda.activity.NewSpinnerGame;
import caldeto.com.earnpanda.activity.NoticeBoard;
import caldeto.com.earnpanda.activity.PointEarnActivity;
import caldeto.com.earnpanda.activity.ShareScreenActivity;
import caldeto.com.earnpanda.activity.solve_question.QuestionActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stub.server.AppServer;

/** The main menu, more apps, the notice board and the lucky wheel. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * The menu screen, built fresh for each test.
     */
    private MenuScreen menu;
    /**
     * Id returned by sign-up, used to read this user's wallet.
     */
    private String userId;

    @Before
    public void startAsNewUser() throws Exception {
        TestSupport.startServer();
        userId = TestSupport.signUp("Asha", "9876543210", "111111111111111", AppServer.DEFAULT_CODE)
                .getString("userid");
        Context context = RuntimeEnvironment.getApplication();
        Activity start = open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()),
                Activity.class);
        // The launcher is expected to hand off straight to the menu for a signed-up user; open
        // fails with a ClassCastException if another screen is started.
        menu = open(shadowOf(start).getNextStartedActivity(), MenuScreen.class);
    }

    @Test
    public void menuShowsNineEntriesEachOpeningItsScreenAndTheWallet() {
        List<View> entries = views(menu.findViewById(R.id.recycler_view), R.id.layout);
        // Expected screen per row in display order; null marks the row that opens a link instead
        // of an Activity, and More Apps appears at both row 3 and row 8.
        List<Class<?>> screens = Arrays.asList(MainMenuScreen.class, NewSpinnerGame.class, QuestionActivity.class,
                MoreAppActivity.class, NoticeBoard.class, null, ShareScreenActivity.class, NetworkActivity.class,
                MoreAppActivity.class);
        List<String> titles = new ArrayList<>();
        for (View entry : entries) {
            titles.add(text(entry, R.id.item_name));
        }
        assertEquals(Arrays.asList("Tic Tac Toe", "Lucky Wheel", "Math It", "More Apps", "Notice Board", "Rate Us",
                "Share", "My Network", "More Apps"), titles);
        for (int i = 0; i < 9; i++) {
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against a fresh intent.
            entries.get(i).performClick();
            Intent next = shadowOf(menu).getNextStartedActivity();
            // Rate Us, row 5, opens the app's store page by URL rather than a screen.
            if (screens.get(i) == null) {
                assertEquals(Intent.ACTION_VIEW, next.getAction());
                assertEquals("https://play.google.com/store/apps/details?id=caldeto.com.earnpanda",
                        next.getDataString());
            } else {
                assertEquals(screens.get(i).getName(), next.getComponent().getClassName());
            }
        }
        menu.findViewById(R.id.wallet).performClick();
        assertEquals(PointEarnActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineMathItEntryAndScreensToastInsteadOfLoading() {
        ConnectivityManager cm = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected WiFi network set as the active one makes the connectivity check report
        // offline.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        views(menu.findViewById(R.id.recycler_view), R.id.layout).get(2).performClick();
        // Row 2 is Math It: offline, it starts nothing and only shows a toast.
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertEquals("No Internet Connection.", ShadowToast.getTextOfLatestToast());
        for (Class<? extends Activity> screen : Arrays.asList(MoreAppActivity.class, NoticeBoard.class,
                NewSpinnerGame.class)) {
            // Cleared before each screen so the latest toast comes from that screen's setup.
            ShadowToast.reset();
            Robolectric.buildActivity(screen).setup();
            assertEquals("There is no Network Please Check Internet Connection", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void moreAppsListsServerAppsWithImagesAndOpensTheirLinks() throws Exception {
        MoreAppActivity screen = openEntry(3, MoreAppActivity.class);
        View list = screen.findViewById(R.id.recycler_view_more_app);
        // Rows appear only once the server reply is bound, so the count is polled until both apps
        // are listed.
        TestSupport.waitFor(() -> views(list, R.id.layout).size() == 2);
        List<View> apps = views(list, R.id.layout);
        assertEquals("Sample App 1", text(apps.get(0), R.id.item_name));
        assertEquals("Sample App 2", text(apps.get(1), R.id.item_name));
        ImageView image = apps.get(1).findViewById(R.id.menu_item);
        // The picture loads asynchronously; the click is made only once a bitmap is in place.
        TestSupport.waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap() != null);
        image.performClick();
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // Tapping the second app's picture opens its link, held in the second column of its
        // AppServer entry.
        assertEquals(AppServer.otherApps[1][1], link.getDataString());
    }

    @Test
    public void noticeBoardListsServerNotices() throws Exception {
        NoticeBoard board = openEntry(4, NoticeBoard.class);
        View list = board.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> views(list, R.id.tv_notice).size() == 2);
        // The first notice's text and the second notice's time are checked against the first and
        // second columns of AppServer's table.
        assertEquals(AppServer.notices[0][0], ((TextView) views(list, R.id.tv_notice).get(0)).getText().toString());
        assertEquals(AppServer.notices[1][1], ((TextView) views(list, R.id.time).get(1)).getText().toString());
        assertEquals(View.GONE, board.findViewById(R.id.tv_empty_view).getVisibility());
    }

    @Test
    public void noticeBoardSaysSoWhenThereAreNone() throws Exception {
        // Cleared before the screen opens so the server replies with no notices.
        AppServer.notices = new String[0][];
        NoticeBoard board = openEntry(4, NoticeBoard.class);
        TextView empty = board.findViewById(R.id.tv_empty_view);
        TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No notices yet", empty.getText().toString());
        assertTrue(views(board.findViewById(R.id.recycler_view), R.id.tv_notice).isEmpty());
    }

    @Test
    public void spinPointsShowInTheWalletOnTheLuckyWheelRow() throws Exception {
        NewSpinnerGame game = openEntry(1, NewSpinnerGame.class);
        View spin = game.findViewById(R.id.play);
        // Spin is pressed only once the wheel enables its button; pressing disables it again,
        // which the next assert checks.
        TestSupport.waitFor(spin::isEnabled);
        spin.performClick();
        assertFalse(spin.isEnabled());
        String shown = ((TextView) game.findViewById(R.id.won_point)).getText().toString();
        assertTrue(shown, shown.startsWith("You won ₹ "));
        String value = shown.substring("You won ₹ ".length());
        // The won amount must be one of the wheel values AppServer offers.
        assertTrue(value, Arrays.asList(AppServer.wheelPoints).contains(value));
        // Waits until the server's wallet reply holds a row of type 2, so the spin is recorded
        // before the wallet screen asks for it.
        TestSupport.waitFor(() -> walletOf(userId).contains("\"type\":\"2\""));

        menu.findViewById(R.id.wallet).performClick();
        PointEarnActivity wallet = open(shadowOf(menu).getNextStartedActivity(), PointEarnActivity.class);
        View rows = wallet.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> !views(rows, R.id.game_name).isEmpty());
        // The first row is the parent of the first game name found.
        View row = (View) views(rows, R.id.game_name).get(0).getParent();
        assertEquals(" Lucky Wheel", text(row, R.id.game_name));
        // substring(3) drops a three-character prefix, and BigDecimal.compareTo ignores scale, so
        // 5 and 5.00 count as equal.
        assertEquals(0, new BigDecimal(value).compareTo(new BigDecimal(text(row, R.id.won_point).substring(3))));
    }

    private <T extends Activity> T openEntry(int position, Class<T> screen) {
        // position counts rows in menu order, starting from 0.
        views(menu.findViewById(R.id.recycler_view), R.id.layout).get(position).performClick();
        return open(shadowOf(menu).getNextStartedActivity(), screen);
    }

    private static <T extends Activity> T open(Intent intent, Class<T> screen) {
        assertNotNull(intent);
        try {
            // The intent must name a component; the class is built with the intent itself so the
            // screen sees the same extras.
            Class<? extends Activity> started = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            return screen.cast(Robolectric.buildActivity(started, intent).setup().get());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String walletOf(String userId) {
        try {
            // The JSON is built by hand, and the whole reply is returned as text for substring
            // checks.
            return TestSupport.post("id", "check_wallets", "wallet_data", "[{\"userid\":\"" + userId
                    + "\",\"refferal\":\"\",\"app_version\":7}]").toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        // The root itself counts, and matches are collected depth first in child order, so list
        // rows come back in the order they were laid out.
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }
}
