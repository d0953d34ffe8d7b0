/*
 * Checks wallet totals and the status words and colours in three lists, against the local server
 * with one user signed up before each test. Other users sign up with that user's referral code.
 * Earnings and redemptions are posted to the server directly, and screens are opened through
 * helpers shared with WalletTest. The history test binds the adapter by hand with one item per
 * payment status.
 */
package caldeto.com.earnpanda;

import static caldeto.com.earnpanda.WalletTest.login;
import static caldeto.com.earnpanda.WalletTest.openWallet;
import static caldeto.com.earnpanda.WalletTest.row;
import static caldeto.com.earnpanda.WalletTest.text;
import static caldeto.com.earnpanda.WalletTest.total;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import caldeto.com.earnpanda.activity.NetworkActivity;
import caldeto.com.earnpanda.activity.PointEarnActivity;
import caldeto.com.earnpanda.activity.RedeemHistory;
import caldeto.com.earnpanda.adapter.RedeemHistoryAdapter;
import caldeto.com.earnpanda.model.ConfigModel;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.AppServer;

/** The wallet's arithmetic and the status words and colours of the wallet's, network's and history's lists. */
@RunWith(RobolectricTestRunner.class)
public class WalletRulesTest {

    /**
     * The user signed up in setUp, whose "userid" and "refferal" fields are used to post earnings
     * and to refer others.
     */
    private JSONObject asha;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        asha = TestSupport.signUp("Asha", "9000000001", "imei-1", AppServer.DEFAULT_CODE);
    }

    private static void redeem(JSONObject user, String amount) throws Exception {
        // Posts a redemption with a fixed wallet type and number, so only the amount varies.
        TestSupport.post("id", "redeem", "userid", user.getString("userid"), "wallet_type", "Paytm",
                "mobile", "9000000000", "amount", amount);
    }

    private static void assertStatus(View row, int id, String words, int colour) {
        TextView status = (TextView) row.findViewById(id);
        assertEquals(words, status.getText().toString());
        // The text colour is checked too, since each status is marked by both its word and its
        // colour.
        assertEquals(colour, status.getCurrentTextColor());
    }

    @Test
    public void signupBonusCountsOnlyWhileNotRedeemed() throws Exception {
        // An earning of type 1; with no referrer, the signup-bonus row stays hidden and the total
        // is just 1.5.
        TestSupport.earn(asha.getString("userid"), "1.5", 1);
        login(asha);
        PointEarnActivity wallet = openWallet();
        assertEquals(View.GONE, wallet.findViewById(R.id.singup_point).getVisibility());
        assertEquals(" Total Wallet Balance : ₹  1.5", total(wallet));

        JSONObject bala = TestSupport.signUp("Bala", "9000000002", "imei-2", asha.getString("refferal"));
        TestSupport.earn(bala.getString("userid"), "1.5", 1);
        // signUp saves the new user's session, so this wallet is the referred user's: the 5 signup
        // bonus plus 1.5 earned gives 6.5.
        assertEquals(" Total Wallet Balance : ₹  6.5", total(openWallet()));

        // Redeeming the whole 6.5 uses up the bonus. The next 1.5 is then the entire total, while
        // the bonus row still shows ₹ 5 marked as redeemed.
        redeem(bala, "6.5");
        TestSupport.earn(bala.getString("userid"), "1.5", 1);
        wallet = openWallet();
        assertEquals("₹  5", text(wallet, R.id.singup_point));
        assertEquals("Signup bonus redeemed", text(wallet, R.id.status));
        assertEquals(" Total Wallet Balance : ₹  1.5", total(wallet));
    }

    @Test
    public void redeemedReferralsLeaveTheTotalAndShowAsRedeemedInWalletAndNetwork() throws Exception {
        login(asha);
        PointEarnActivity wallet = openWallet();
        // With no referrals, the list is hidden and a message shows instead.
        assertEquals(View.GONE, wallet.findViewById(R.id.recycler_referal_point).getVisibility());
        assertEquals("No referral earnings yet", text(wallet, R.id.referal_message));

        TestSupport.signUp("Bala", "9000000002", "imei-2", asha.getString("refferal"));
        // The first referral comes before a redemption of 2, and the second after the bonus is
        // raised to 3. Only the unredeemed 3 counts toward the total.
        redeem(asha, "2");
        AppServer.referralBonus = "3";
        TestSupport.signUp("Chitra", "9000000003", "imei-3", asha.getString("refferal"));
        // Logs back in as the referrer, since each signUp saved the new user's session.
        login(asha);
        wallet = openWallet();
        assertEquals(" Total Wallet Balance : ₹  3", total(wallet));
        assertStatus(row(wallet, R.id.recycler_referal_point, 0), R.id.lost_point, "Redeemed",
                Color.parseColor("#1f6c5d"));
        assertStatus(row(wallet, R.id.recycler_referal_point, 1), R.id.lost_point, "Pending", Color.RED);

        NetworkActivity network = Robolectric.buildActivity(NetworkActivity.class).setup().get();
        // In the network list the redeemed referral reads "Redeemed", while the later one reads
        // "Added" rather than "Pending", in its own colour.
        WalletTest.waitForRows(network, R.id.recycler_view);
        assertStatus(row(network, R.id.recycler_view, 0), R.id.lost_point, "Redeemed", Color.parseColor("#1f6c5d"));
        assertStatus(row(network, R.id.recycler_view, 1), R.id.lost_point, "Added", Color.parseColor("#eaa504"));
    }

    @Test
    public void historyStatusWordsAndColours() {
        // Each row holds a payment status code, its expected word and its colour; codes 3 and 4
        // have their own messages in the success colour.
        String[][] expected = {{"0", "Pending", "#ffb605"}, {"1", "Success", "#008000"},
                {"2", "Rejected", "#ff1a26"}, {"3", "Your Paytm KYC not updated.", "#008000"},
                {"4", "Waiting for 5 Star rate.", "#008000"}};
        ArrayList<ConfigModel> items = new ArrayList<ConfigModel>();
        for (String[] e : expected) {
            ConfigModel item = new ConfigModel();
            item.setPaymentStatus(e[0]);
            items.add(item);
        }
        // The activity is only created, not set up, because it serves just as the adapter's
        // context.
        RedeemHistory history = Robolectric.buildActivity(RedeemHistory.class).get();
        RedeemHistoryAdapter adapter = new RedeemHistoryAdapter(history, items);
        for (int i = 0; i < expected.length; i++) {
            // A fresh holder is made for each position and bound directly, so no layout or
            // scrolling is needed.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(history), 0);
            adapter.onBindViewHolder(holder, i);
            assertStatus(holder.itemView, R.id.payment_status, expected[i][1], Color.parseColor(expected[i][2]));
        }
    }
}
