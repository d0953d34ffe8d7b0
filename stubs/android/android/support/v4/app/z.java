// Stand-in for the Android support library's notification builder (obfuscated as z): d is the
// builder, b_2 the big-picture style, e the big-text style, each mapped onto the platform classes.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class z {
    private static final String CHANNEL = "default";

    public abstract static class Style {
        abstract Notification.Style platform();
    }

    public static class b_2 extends Style {
        private final Notification.BigPictureStyle style = new Notification.BigPictureStyle();

        public void a(CharSequence title) {
            style.setBigContentTitle(title);
        }

        public void b(CharSequence summary) {
            style.setSummaryText(summary);
        }

        public void a(Bitmap picture) {
            style.bigPicture(picture);
        }

        Notification.Style platform() {
            return style;
        }
    }

    public static class e extends Style {
        private final Notification.BigTextStyle style = new Notification.BigTextStyle();

        public void a(CharSequence text) {
            style.bigText(text);
        }

        Notification.Style platform() {
            return style;
        }
    }

    public static class d {
        private final Notification.Builder builder;

        public d(Context context) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        }

        public d a(int smallIcon) {
            builder.setSmallIcon(smallIcon);
            return this;
        }

        public d c(CharSequence ticker) {
            builder.setTicker(ticker);
            return this;
        }

        public d a(long when) {
            builder.setWhen(when);
            return this;
        }

        public d a(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public d a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public d a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public d a(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        public d a(Style style) {
            builder.setStyle(style.platform());
            return this;
        }

        public d a(Bitmap largeIcon) {
            builder.setLargeIcon(largeIcon);
            return this;
        }

        public d b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Notification a() {
            return builder.build();
        }
    }
}
