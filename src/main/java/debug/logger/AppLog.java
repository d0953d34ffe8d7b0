package debug.logger;

import timber.log.Timber;

/**
 * The app's debug log line.
 */
public final class AppLog {

    private AppLog() {
    }

    public static void log(String message) {
        // This logs at debug level through Timber; what appears depends on the trees planted.
        Timber.d(message);
    }
}
