package caldeto.com.earnpanda.utils;

/**
 * Logging tree that discards every message.
 */
public class NoOpLogTree extends c.a.a_2.a_3 {
    @Override
    protected void a(int priority, String tag, String message, Throwable t) {
    }
}
