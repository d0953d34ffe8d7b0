/*
 * Saves each new messaging token through PrefsManager and shows every data message as a
 * notification through NotificationHelper, with an intent that opens NoticeBoard when tapped.
 */
package caldeto.com.earnpanda.service;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import caldeto.com.earnpanda.activity.NoticeBoard;
import caldeto.com.earnpanda.utils.NotificationHelper;
import caldeto.com.earnpanda.utils.PrefsManager;

import java.util.Map;

/**
 * Stores the device token and shows each pushed message as a notification that opens the notice board.
 */
public class PushMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        // The token is only stored here; this method sends nothing to the server.
        new PrefsManager(this).setDeviceToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only the data payload is read; a key the sender left out is passed on as null.
        Map<String, String> data = remoteMessage.getData();
        Intent intent = new Intent(this, NoticeBoard.class);
        new NotificationHelper(this).showNotification(data.get("title"), data.get("message"),
                data.get("timestamp"), intent, data.get("image"));
    }
}
