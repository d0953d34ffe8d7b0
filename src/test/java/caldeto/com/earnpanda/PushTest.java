/*
 * Checks NotificationHelper both through PushMessagingService and directly: which data messages
 * become notifications, under which id and style, where a tap leads, and how the timestamp is
 * read. It also follows a new token from the service through reference verification to AppServer's
 * record for the device.
 */
package caldeto.com.earnpanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import caldeto.com.earnpanda.activity.NoticeBoard;
import caldeto.com.earnpanda.activity.VerifiedRefrence;
import caldeto.com.earnpanda.service.PushMessagingService;
import caldeto.com.earnpanda.utils.NotificationHelper;

import com.google.firebase.messaging.RemoteMessage;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.AppServer;

/** Pushed messages become notifications that open the notice board; new tokens reach the server. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Base of the picture links; notice.png is expected to load from it, missing.png not.
     */
    private static final String IMAGES = "https://api.example/androidapi/images/";

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    /**
     * Builds the data payload the service reads, with a fixed local timestamp in year-month-day
     * hour:minute:second form.
     */
    private static Map<String, String> message(String title, String text, String image) {
        Map<String, String> data = new HashMap<>();
        data.put("title", title);
        data.put("message", text);
        data.put("timestamp", "2024-03-05 10:20:30");
        data.put("image", image);
        return data;
    }

    private Notification shown(int id) {
        // null when nothing was posted under that id.
        return shadowOf(manager).getNotification(id);
    }

    @Test
    public void pushedMessagesOpenNoticeBoardAndNewTokenReachesDeviceDetails() throws Exception {
        PushMessagingService service = Robolectric.buildService(PushMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(message("Bonus", "Double points today", null)));
        service.onMessageReceived(new RemoteMessage(message("Winners", "See the list", IMAGES + "notice.png")));

        // The text-only message is expected under id 100 with big-text style, and with its time
        // set to the timestamp read in the system zone.
        Notification text = shown(100);
        assertEquals("Double points today", text.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("Bonus", text.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(LocalDateTime.of(2024, 3, 5, 10, 20, 30).atZone(ZoneId.systemDefault())
                .toInstant().toEpochMilli(), text.when);
        // The message with a picture goes under id 101 as a big picture with title and text.
        Notification picture = shown(101);
        assertNotNull(picture.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals("Winners", picture.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("See the list", picture.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The pending intent's saved intent shows that a tap opens NoticeBoard.
        Intent tap = shadowOf(picture.contentIntent).getSavedIntent();
        assertEquals(NoticeBoard.class.getName(), tap.getComponent().getClassName());

        service.onNewToken("token-42");
        // Grants phone-state access and sets the device id that the server is then expected to
        // file the token under.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        VerifiedRefrence screen = Robolectric.buildActivity(VerifiedRefrence.class).setup().get();
        ((EditText) screen.findViewById(R.id.refrence_verification)).setText(AppServer.DEFAULT_CODE);
        screen.findViewById(R.id.submit_verified).performClick();
        // A started Activity is taken as the sign that the verification request has been answered.
        TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("token-42", AppServer.tokenOf("358240051111110"));
    }

    @Test
    public void noTextShowsNothingAndAnImageThatIsNoLinkOrDoesNotLoadFallsBackToBigText() {
        NotificationHelper helper = new NotificationHelper(app);
        Intent intent = new Intent(app, NoticeBoard.class);
        // An empty message text posts nothing, even with a picture that loads.
        helper.showNotification("Empty", "", "2024-03-05 10:20:30", intent, IMAGES + "notice.png");
        assertEquals(0, shadowOf(manager).size());

        helper.showNotification("Odd", "Not a link", "2024-03-05 10:20:30", intent, "notice picture");
        // An image value that is not a link falls back to big text under id 100.
        assertEquals("Not a link", shown(100).extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());

        helper.showNotification("Missing", "No picture", "2024-03-05 10:20:30", intent, IMAGES + "missing.png");
        // A picture that fails to load posts nothing under 101; its text replaces the earlier
        // notification under 100.
        assertNull(shown(101));
        assertEquals("No picture", shown(100).extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }

    @Test
    public void parseDateReadsLocalDateTimeOrGivesNow() {
        // The year-month-day hour:minute:second form is read in the system time zone.
        assertEquals(LocalDateTime.of(2023, 12, 31, 23, 59, 1).atZone(ZoneId.systemDefault())
                .toInstant().toEpochMilli(), NotificationHelper.parseDate("2023-12-31 23:59:01"));
        // Any other format gives the current time, checked to within a minute.
        assertEquals(System.currentTimeMillis(), NotificationHelper.parseDate("31/12/2023"), 60000);
    }
}
