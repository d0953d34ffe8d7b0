package caldeto.com.earnpanda.listener;

import com.android.volley.VolleyError;

/**
 * Callbacks for a server reply and for a request that failed.
 */
public interface OtpListener {
    void onSuccess(String response);
    void onError(VolleyError error);
}
