/*
 * Drives one full Math It round through QuestionActivity against AppServer, after first setting
 * the server's payouts, ad counters and per-question time. Answers are chosen by evaluating the
 * shown question, and each result sheet is closed through its button after main looper time is
 * advanced. The wallet reply is polled to see each payout and deduction recorded. The round ends
 * by letting three question timers run out.
 */
package caldeto.com.earnpanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import caldeto.com.earnpanda.activity.solve_question.QuestionActivity;

import com.udojava.evalex.Expression;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.server.AppServer;

/** Math It against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MathItTest {

    /**
     * The four answer buttons, searched in this order by answer.
     */
    private static final int[] OPTIONS = {R.id.option1, R.id.option2, R.id.option3, R.id.option4};

    @Test
    public void quizPaysAnswersAsksForVideoAndEndsAfterThreeSkips() throws Exception {
        TestSupport.startServer();
        AppServer.winPoint = "0.30";
        AppServer.lossPoint = "-0.20";
        AppServer.showMathitAds = "100";
        AppServer.checkAdsClick = "100";
        AppServer.checkAdsPopup = "100";
        AppServer.checkAdsRewardVideo = "4";
        // Four seconds per question; the final loop advances time in steps of this length.
        AppServer.queAttempTime = "4";
        String userId = TestSupport.signUp("Asha", "9876543210", "imei-math", AppServer.DEFAULT_CODE)
                .getString("userid");
        ActivityController<QuestionActivity> controller = Robolectric.buildActivity(QuestionActivity.class).setup();
        QuestionActivity activity = controller.get();
        // Reads private fields by name to wait until the activity holds a lost-points value and
        // the 4-second question time; renaming either field breaks this wait.
        TestSupport.waitFor(() -> ReflectionHelpers.getField(activity, "lostPoint") != null
                && (long) ReflectionHelpers.getField(activity, "questionTimeSeconds") == 4);

        controller.pause().resume(); // a switch to another app and back before the first question
        activity.findViewById(R.id.bt_start).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_question).getVisibility());
        for (int id : OPTIONS) {
            assertTrue(((RadioButton) activity.findViewById(id)).getText().length() > 0);
        }

        Dialog sheet = answer(activity, true);
        assertEquals(activity.getString(R.string.win_message, "0.30"),
                ((TextView) sheet.findViewById(R.id.tv_showing_win)).getText().toString());
        // 0.30 reads back from the wallet as 0.3, and the wait covers the update arriving
        // asynchronously.
        TestSupport.waitFor(() -> earnings(userId).equals("0.3/0"));
        next(sheet, R.id.bt_bottom_sheet_ok);

        sheet = answer(activity, false);
        assertEquals(activity.getString(R.string.lose_message, "-0.20"),
                ((TextView) sheet.findViewById(R.id.tv_showing_lose)).getText().toString());
        TestSupport.waitFor(() -> earnings(userId).equals("0.3/-0.2"));
        next(sheet, R.id.bt_bottom_sheet_lose);

        // A wrong answer puts the video gate in place of the question until the video task is
        // done.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_video_option).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_question).getVisibility());
        activity.findViewById(R.id.video_finish_task).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_question).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_video_option).getVisibility());
        // Four more correct answers, as many as checkAdsRewardVideo, are expected to bring the
        // gate back.
        for (int i = 0; i < 4; i++) {
            next(answer(activity, true), R.id.bt_bottom_sheet_ok);
        }
        activity.onRewardedVideoAdClosed(); // the next video closed before its reward keeps the question locked
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_video_option).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_question).getVisibility());
        activity.findViewById(R.id.video_finish_task).performClick();
        next(answer(activity, true), R.id.bt_bottom_sheet_ok);

        for (int i = 0; i < 3; i++) {
            // Checked before each step, so the Activity must survive the first two expired timers
            // and finish only on the third.
            assertFalse(activity.isFinishing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        }
        for (int id : new int[]{R.id.heart1, R.id.heart2, R.id.heart3}) {
            // Robolectric records which resource each drawable came from, so every heart is
            // checked to be heart_empty.
            assertEquals(R.drawable.heart_empty,
                    shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId());
        }
        assertEquals("You Skipped More than 3 Questions.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    private static Dialog answer(QuestionActivity activity, boolean right) {
        String question = ((TextView) activity.findViewById(R.id.tv_question)).getText().toString();
        // EvalEx evaluates the question text and intValue drops any fraction, e.g. "7+5" gives
        // "12" and "7/2" gives 3.5, read as "3".
        String result = String.valueOf(new Expression(question).eval().intValue());
        for (int id : OPTIONS) {
            RadioButton option = activity.findViewById(id);
            // With right true, the first option equal to the result is pressed; with false, the
            // first option that differs from it.
            if (option.getText().toString().equals(result) == right) {
                option.performClick();
                // The result sheet is taken to be the latest dialog opened.
                return ShadowDialog.getLatestDialog();
            }
        }
        throw new AssertionError("no such option in " + question);
    }

    private static void next(Dialog sheet, int buttonId) {
        // Advances main looper time by six seconds so delayed work queued by the sheet runs before
        // its button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        sheet.findViewById(buttonId).performClick();
    }

    private static String earnings(String userId) {
        try {
            // Asks the server for this user's wallet and reads earn and lose from the first
            // earning row, e.g. 0.3/-0.2 after one win and one loss.
            JSONObject wallet = TestSupport.post("id", "check_wallets", "wallet_data", new JSONArray().put(
                    new JSONObject().put("userid", userId).put("refferal", "").put("app_version", 7)).toString());
            JSONObject row = wallet.getJSONArray("earnpoints").getJSONObject(0).getJSONArray("earndata")
                    .getJSONObject(0);
            return row.optString("earn") + "/" + row.optString("lose");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
