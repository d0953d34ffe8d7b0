/*
 * Timber tree whose log method drops every message, producing no output.
 */
package caldeto.com.earnpanda.utils;

public class NoOpLogTree extends timber.log.Timber.Tree {
    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
    }
}
