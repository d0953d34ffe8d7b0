/*
 * Builds and posts app notifications from a title, message, time string and target Intent.
 * showNotification is the entry point: it skips empty messages and wraps the Intent in a
 * PendingIntent. It then picks a big-picture notification when an image URL is valid and downloads
 * to a Bitmap, and a big-text notification otherwise. Both builders read the timestamp through
 * parseDate and post under fixed IDs, so each style replaces its own previous notification. The
 * static helpers check foreground state and parse times without needing an instance.
 */
package caldeto.com.earnpanda.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;

import caldeto.com.earnpanda.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationHelper {
    private static String TAG = "n";

    /**
     * Supplies system services, resources and the package name for every notification built here.
     */
    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * Showing bigPicture notification
     */
    private void showBigPictureNotification(Bitmap bitmap,
                                            NotificationCompat.Builder mBuilder,
                                            int icon,
                                            String title,
                                            String message,
                                            String timeStamp,
                                            PendingIntent pendingIntent,
                                            Uri alarmSound) {
        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
        style.setBigContentTitle(title);
        // The summary strips HTML markup via Html.fromHtml, while the content text set below keeps
        // the raw message.
        style.setSummaryText(Html.fromHtml(message).toString());
        style.bigPicture(bitmap);
        // Later calls on the same builder replace earlier ones, so the values set last, such as
        // the parsed time and the launcher small icon, are what the notification uses.
        Notification notification = mBuilder
                .setSmallIcon(icon)
                .setTicker(title)
                .setWhen(0L)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentIntent(pendingIntent)
                .setSound(alarmSound)
                .setStyle(style)
                .setWhen(parseDate(timeStamp))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon))
                .setContentText(message).build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Fixed ID 101 means a new big-picture notification replaces the previous one instead of
        // stacking.
        int notificationId = 101;
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Showing bigText notification
     */
    private void showBigTextNotification(NotificationCompat.Builder mBuilder,
                                         int icon,
                                         String title,
                                         String message,
                                         String timeStamp,
                                         PendingIntent pendingIntent,
                                         Uri alarmSound) {
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(message);
        Notification notification = mBuilder
                .setSmallIcon(icon)
                .setTicker(title)
                .setWhen(0L)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentIntent(pendingIntent)
                .setSound(alarmSound)
                .setStyle(style)
                .setWhen(parseDate(timeStamp))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon))
                .setContentText(message).build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // ID 100 differs from the big-picture ID, so the two styles can be shown side by side.
        notificationManager.notify(100, notification);
    }

    /**
     * Checking if the app is in background or foreground
     *
     * @return true when no foreground process belongs to this app
     */
    public static boolean isAppInForeground(Context context) {
        // Returns false at the first process of foreground importance whose package list contains
        // this app's package name.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Above API 20 the running process list is used. On API 20 and below, the package of the
        // top activity of the most recent task is compared instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            return false;
                        }
                    }
                }
            }
        } else {
            String packageName = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
            if (packageName.equals(context.getPackageName())) {
                return false;
            }
        }
        return true;
    }

    /*Get Message Date*/
    public static long parseDate(String dateStr) {
        String myFormat = "yyyy-MM-dd HH:mm:ss";
        // The current time is the fallback returned when the string does not fit the pattern.
        long l = System.currentTimeMillis();
        // parse uses the default locale and time zone and reads from the start of the string; any
        // text after a match is ignored.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
        try {
            Date date = sdf.parse(dateStr);
            l = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return l;
    }

    /**
     * The method returns null on any I/O failure. It blocks, so it must not run on the main
     * thread. The stream is closed here.
     */
    public Bitmap downloadBitmap(String url) {
        try {
            URL url_do = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) url_do.openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void playSound() {
        try {
            // Builds the URI of the raw resource named notification. Any exception while resolving
            // or playing it is printed and swallowed.
            Uri notificationUri = Uri.parse("android.resource://" + this.context.getPackageName() + "/raw/notification");
            Ringtone notification = RingtoneManager.getRingtone(context, notificationUri);
            notification.play();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showDefaultNotification(String title, String message, String timeStamp, Intent intent) {
        // A null image URL always leads to the big-text path, which also plays the sound.
        showNotification(title, message, timeStamp, intent, null);
    }

    public void showNotification(String title, String message, String timeStamp, Intent intent, String imageUrl) {

        // A null or empty message posts nothing.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        // CLEAR_TOP with SINGLE_TOP lets an existing instance of the target activity receive the
        // intent instead of a new one stacking on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching pending intent, so
        // only the latest notification's intent stays valid.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
                0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);


        Bitmap bitmap;
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context);
        int icon = 0;
        // Points at the same raw sound that playSound uses; the builders attach it through
        // setSound.
        Uri alarmSound = Uri.parse("android.resource://" + context.getPackageName() + "/raw/notification");

        if (!TextUtils.isEmpty(imageUrl)) {

            // A non-empty image URL that fails this check gets the big text notification.
            if (imageUrl != null && imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {
                // downloadBitmap blocks on the network, so showNotification as a whole must run
                // off the main thread whenever an image URL passes the check.
                bitmap = downloadBitmap(imageUrl);
                if (bitmap != null) {
                    showBigPictureNotification(bitmap, mBuilder, icon, title, message, timeStamp, resultPendingIntent, alarmSound);
                } else {
                    showBigTextNotification(mBuilder, icon, title, message, timeStamp, resultPendingIntent, alarmSound);
                }
            } else {
                showBigTextNotification(mBuilder, icon, title, message, timeStamp, resultPendingIntent, alarmSound);
            }
        } else {
            // On this no-image path the sound is also played explicitly after posting, on top of
            // the sound set on the builder.
            showBigTextNotification(mBuilder, icon, title, message, timeStamp, resultPendingIntent, alarmSound);
            // play notification sound
            playSound();
        }
    }
}
