/*
 * Stores user session data and other values in a private SharedPreferences file named prefs,
 * opened through the application context. Writes use apply, which updates memory at once and saves
 * to disk in the background. All keys share one namespace, so setString with a key such as Name
 * overwrites the saved session name.
 */
package caldeto.com.earnpanda.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {

    private final SharedPreferences prefs;

    public PrefsManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public String getLogin() {
        return prefs.getString("login", null);
    }

    public void setDeviceToken(String value) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("DeviceToken", value);
        edit.apply();
    }

    public void setInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void setString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Marks the user as logged in by storing login as the string 1; getLogin returns null until
     * this runs.
     */
    public void saveUserSession(String mobile, String name, String userId, String reffral) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("login", "1");
        edit.putString("Name", name);
        edit.putString("Mobile", mobile);
        edit.putString("Userid", userId);
        edit.putString("Reffral", reffral);
        edit.apply();
    }

    public void setBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public String getName() {
        return prefs.getString("Name", null);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public String getMobile() {
        return prefs.getString("Mobile", null);
    }

    /**
     * The generic getters have their own defaults: an absent key gives an empty string here, 1
     * from getInt and false from getBoolean, while the named getters give null.
     */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public int getInt(String key) {
        return prefs.getInt(key, 1);
    }

    public String getUserId() {
        return prefs.getString("Userid", null);
    }

    public String getReferral() {
        return prefs.getString("Reffral", null);
    }

    public String getDeviceToken() {
        return prefs.getString("DeviceToken", null);
    }
}
