package caldeto.com.earnpanda;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import caldeto.com.earnpanda.utils.PrefsManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import stub.server.AppServer;

/**
 * Test helpers: the server stand-in, waiting for its replies on the main looper, and a signed-up user.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the server stand-in with fresh state and points the app at it. */
    public static void startServer() throws IOException {
        // reset comes after start so each test begins with empty server state.
        AppServer.start();
        AppServer.reset();
    }

    /** Runs the main looper, where Volley delivers the server's replies, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A ten-second limit makes a missing reply fail the test instead of hanging it.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
            // Idling delivers replies already posted to the main looper. The short sleep gives the
            // network thread time to post the next one.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Posts a call to the server as the app would, and returns its reply. */
    public static JSONObject post(String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        // Fields come as name/value pairs. An odd count throws on fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) {
            // Only values are URL-encoded, and "&" goes between pairs. For example, post("id",
            // "redeem", "amount", "6.5") sends "id=redeem&amount=6.5".
            form.append(form.length() == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection)
                new URL("https://api.example/androidapi/earnpanda/index.php").openConnection();
        // Setting doOutput makes HttpURLConnection send a POST.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The reply must be one JSON object. An error status makes getInputStream throw.
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Signs a user up at the server with a referral code and saves the session as the app does. */
    public static JSONObject signUp(String name, String mobile, String imei, String code) throws Exception {
        JSONObject device = new JSONObject().put("device_imei", imei).put("device_model", "test")
                .put("tokenid", "token").put("refferal_code", code);
        // Device details go in before registration, in the same order the app uses.
        post("id", "device_details", "device_data", new JSONArray().put(device).toString());
        JSONObject user = post("id", "registration", "name", name, "mobile", mobile, "imei", imei);
        // Saving the session makes the app's screens see this user as logged in. A later signUp
        // replaces it.
        new PrefsManager(RuntimeEnvironment.getApplication()).saveUserSession(mobile, name,
                user.getString("userid"), user.getString("refferal"));
        return user;
    }

    /** Records an earning of the user at the server, as a game's result would. */
    public static void earn(String userId, String value, int type) throws Exception {
        JSONObject entry = new JSONObject().put("userid", userId).put("value", value).put("type", type)
                .put("app_version", 7);
        post("id", "earn_points", "earn_data", new JSONArray().put(entry).toString());
    }
}
