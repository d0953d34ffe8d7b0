/*
 * Exercises the wallet, redeem, redeem-history, referral-network and share screens under
 * Robolectric against the in-process AppServer, which is started before every test. Each test
 * seeds accounts and earnings through TestSupport, then builds a screen or follows into one. It
 * waits with TestSupport.waitFor for the screen's asynchronous load, then checks view text or the
 * next started Intent. The static helpers read rows from the RecyclerView's inner column, poll for
 * dialogs and turn a started Intent into a running activity. AppServer.signupBonus is static
 * server state that tests set before signing users up.
 */
package caldeto.com.earnpanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toolbar;

import caldeto.com.earnpanda.activity.MenuScreen;
import caldeto.com.earnpanda.activity.NetworkActivity;
import caldeto.com.earnpanda.activity.PointEarnActivity;
import caldeto.com.earnpanda.activity.RedeemHistory;
import caldeto.com.earnpanda.activity.RedeemedActivity;
import caldeto.com.earnpanda.activity.ShareScreenActivity;
import caldeto.com.earnpanda.utils.PrefsManager;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.server.AppServer;

/** Wallet, redeem, redeem history, referral network, share. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    /**
     * Saves a session for the user in a signUp reply, taking its userid and refferal fields with a
     * fixed phone and name.
     */
    static void login(JSONObject user) throws Exception {
        new PrefsManager(RuntimeEnvironment.getApplication()).saveUserSession("9000000000", "User",
                user.getString("userid"), user.getString("refferal"));
    }

    /**
     * Consumes the next Intent the from activity started and fails unless it targets screen. It
     * then builds that screen with the same Intent, so its extras arrive, and runs it through
     * setup. With nothing started, next is null and the call throws.
     */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static PointEarnActivity openWallet() throws Exception {
        final PointEarnActivity wallet = Robolectric.buildActivity(PointEarnActivity.class).setup().get();
        // The balance comes from a server request, so the screen is only usable once the total
        // line has text.
        TestSupport.waitFor(() -> total(wallet).length() > 0);
        return wallet;
    }

    static String total(PointEarnActivity wallet) {
        ViewGroup data = (ViewGroup) wallet.findViewById(R.id.layoutdata);
        // Game rows reuse the id total_earn, so only layoutdata's direct children are searched. If
        // none matches, getChildAt runs past the end and returns null, so the call throws.
        for (int i = 0; ; i++) {
            if (data.getChildAt(i).getId() == R.id.total_earn) {
                return ((TextView) data.getChildAt(i)).getText().toString();
            }
        }
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static View row(Activity activity, int recyclerId, int index) {
        // The recycler's single child is the column holding one view per item, so index selects
        // the index-th row.
        return ((ViewGroup) ((ViewGroup) activity.findViewById(recyclerId)).getChildAt(0)).getChildAt(index);
    }

    static void waitForRows(final Activity activity, final int recyclerId) throws Exception {
        // Rows appear only after the screen's request returns, so this waits for the column to
        // hold at least one.
        TestSupport.waitFor(() -> ((ViewGroup) ((ViewGroup) activity.findViewById(recyclerId)).getChildAt(0))
                .getChildCount() > 0);
    }

    static Dialog waitForDialog(final int viewId) throws Exception {
        // Checking for viewId means an earlier latest dialog without that view does not end the
        // wait.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void walletListsGamesReferralAndBonusAndBelowTenLeadsToMenu() throws Exception {
        // Set before the signups so the bonus shown for Bala is 7.6.
        AppServer.signupBonus = "7.6";
        JSONObject asha = TestSupport.signUp("Asha", "9000000001", "imei-1", AppServer.DEFAULT_CODE);
        JSONObject bala = TestSupport.signUp("Bala", "9000000002", "imei-2", asha.getString("refferal"));
        TestSupport.signUp("Chitra", "9000000003", "imei-3", bala.getString("refferal"));
        login(bala);
        String id = bala.getString("userid");
        TestSupport.earn(id, "0.10", 1);
        TestSupport.earn(id, "0.10", 1);
        TestSupport.earn(id, "-0.05", 1);
        TestSupport.earn(id, "0.20", 2);

        MenuScreen menu = Robolectric.buildActivity(MenuScreen.class).setup().get();
        menu.findViewById(R.id.wallet).performClick();
        final PointEarnActivity wallet = follow(menu, PointEarnActivity.class);
        TestSupport.waitFor(() -> total(wallet).length() > 0);

        // Expected 9.95 = bonus 7.6 + type 1 net 0.15 (0.10 + 0.10 − 0.05) + type 2 0.20 + 2 for
        // Chitra, who signed up with Bala's code.
        assertEquals(" Total Wallet Balance : ₹  9.95", total(wallet));
        // The code Bala signed up with, which is Asha's.
        assertEquals(asha.getString("refferal"), text(wallet, R.id.signe_up));
        assertEquals("₹  7.6", text(wallet, R.id.singup_point));
        View games = row(wallet, R.id.recycler_view, 0);
        assertEquals("Tic Tac Toe & MathIt", text(games, R.id.game_name));
        // Won sums the positive type 1 earnings (0.10 + 0.10), lost shows the negative one, and
        // total shows their net.
        assertEquals(" ₹ 0.2", text(games, R.id.won_point));
        assertEquals(" ₹ -0.05", text(games, R.id.lost_point));
        assertEquals(" ₹ 0.15", text(games, R.id.total_earn));
        View wheel = row(wallet, R.id.recycler_view, 1);
        assertEquals(" Lucky Wheel", text(wheel, R.id.game_name));
        View referral = row(wallet, R.id.recycler_referal_point, 0);
        assertEquals("Chitra", text(referral, R.id.game_name));
        assertEquals("₹  2", text(referral, R.id.won_point));

        ((Toolbar) wallet.findViewById(R.id.tool_bar)).getMenu().performIdentifierAction(R.id.history, 0);
        // Only the started Intent is checked; RedeemHistory itself is not built.
        assertEquals(RedeemHistory.class.getName(),
                shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());

        // Below 10 the redeem button shows a dialog rather than opening RedeemedActivity, and the
        // dialog's OK leads to MenuScreen.
        wallet.findViewById(R.id.redeem).performClick();
        waitForDialog(R.id.dialogButtonOK).findViewById(R.id.dialogButtonOK).performClick();
        follow(wallet, MenuScreen.class);
    }

    @Test
    public void redeemAtTenShowsPendingInHistoryAndEmptiesWallet() throws Exception {
        AppServer.signupBonus = "9.5";
        JSONObject asha = TestSupport.signUp("Asha", "9000000001", "imei-1", AppServer.DEFAULT_CODE);
        String id = TestSupport.signUp("Bala", "9000000002", "imei-2", asha.getString("refferal")).getString("userid");
        TestSupport.earn(id, "0.10", 1);
        TestSupport.earn(id, "0.50", 2);
        PointEarnActivity wallet = openWallet();
        // 10.1 = bonus 9.5 + 0.10 + 0.50, just above the redeem threshold.
        assertEquals(" Total Wallet Balance : ₹  10.1", total(wallet));

        wallet.findViewById(R.id.redeem).performClick();
        final RedeemedActivity redeem = follow(wallet, RedeemedActivity.class);
        assertEquals("₹  10.1", text(redeem, R.id.wallet_amount));
        ((EditText) redeem.findViewById(R.id.wallet_type)).setText("Paytm");
        ((EditText) redeem.findViewById(R.id.mobile)).setText("9000000002");
        redeem.findViewById(R.id.redeem).performClick();
        // The history screen starts only once the redeem request returns; peek waits without
        // consuming the Intent that follow then takes.
        TestSupport.waitFor(() -> shadowOf(redeem).peekNextStartedActivity() != null);
        RedeemHistory history = follow(redeem, RedeemHistory.class);
        waitForRows(history, R.id.recycler_view);

        View request = row(history, R.id.recycler_view, 0);
        assertEquals("Pending", text(request, R.id.payment_status));
        assertEquals("₹  Amount : 10.1", text(request, R.id.amount));
        // GST is 10% of 10.1, and the paid amount is 10.1 − 1.01 = 9.09.
        assertEquals("₹  Gst  Amount  : 1.01", text(request, R.id.gst_amount));
        assertEquals("₹  Paid Amount : 9.09", text(request, R.id.paid_amount));
        // A freshly built wallet reloads from the server and shows that the redeemed balance is
        // gone.
        assertEquals(" Total Wallet Balance : ₹  0", total(openWallet()));
    }

    @Test
    public void historyWithoutRedeemOffersSharing() throws Exception {
        TestSupport.signUp("Asha", "9000000001", "imei-1", AppServer.DEFAULT_CODE);
        RedeemHistory history = Robolectric.buildActivity(RedeemHistory.class).setup().get();
        // With no redeem request, history shows a status dialog whose OK opens the share screen.
        waitForDialog(R.id.status_text).findViewById(R.id.dialogButtonOK).performClick();
        follow(history, ShareScreenActivity.class);
    }

    @Test
    public void wifiOnlyDeviceOpensWalletAndHistory() throws Exception {
        TestSupport.signUp("Asha", "9000000001", "imei-1", AppServer.DEFAULT_CODE);
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        // The device has no mobile network info and one connected Wi-Fi, so both screens must load
        // over Wi-Fi alone; the 0 balance shows the wallet's request ran.
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(" Total Wallet Balance : ₹  0", total(openWallet()));
        Robolectric.buildActivity(RedeemHistory.class).setup();
        waitForDialog(R.id.status_text);
    }

    @Test
    public void serverDownEndsTheWaitOnWalletAndHistory() throws Exception {
        TestSupport.signUp("Asha", "9000000001", "imei-1", AppServer.DEFAULT_CODE);
        AppServer.stop();
        for (Class<? extends Activity> screen : Arrays.asList(PointEarnActivity.class, RedeemHistory.class)) {
            // Clearing toasts keeps the first screen's message from satisfying the second screen's
            // wait.
            ShadowToast.reset();
            // The wait dialog is read by reflection from the field named progressDialog; once the
            // toast appears it must no longer be showing.
            final Dialog wait = ReflectionHelpers.getField(Robolectric.buildActivity(screen).setup().get(), "progressDialog");
            TestSupport.waitFor(() -> "Slow NetworkPlease Try Again".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(wait.isShowing());
        }
    }

    @Test
    public void networkListsUsersWhoJoinedWithTheCode() throws Exception {
        JSONObject asha = TestSupport.signUp("Asha", "9000000001", "imei-1", AppServer.DEFAULT_CODE);
        TestSupport.signUp("Bala", "9000000002", "imei-2", asha.getString("refferal"));
        TestSupport.signUp("Chitra", "9000000003", "imei-3", asha.getString("refferal"));
        login(asha);
        NetworkActivity network = Robolectric.buildActivity(NetworkActivity.class).setup().get();
        waitForRows(network, R.id.recycler_view);

        // Rows follow signup order, and each referral shows 2.
        assertEquals("Bala", text(row(network, R.id.recycler_view, 0), R.id.game_name));
        assertEquals("Chitra", text(row(network, R.id.recycler_view, 1), R.id.game_name));
        assertEquals("₹  2", text(row(network, R.id.recycler_view, 1), R.id.won_point));
    }

    @Test
    public void shareSendsTheOwnCodeThroughTheChooser() throws Exception {
        String code = TestSupport.signUp("Asha", "9000000001", "imei-1", AppServer.DEFAULT_CODE).getString("refferal");
        ShareScreenActivity share = Robolectric.buildActivity(ShareScreenActivity.class).setup().get();
        assertEquals(code, text(share, R.id.referral_code));
        share.findViewById(R.id.share).performClick();

        // Sharing goes through a chooser wrapping an ACTION_SEND whose text carries the user's own
        // code.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(code));
    }
}
