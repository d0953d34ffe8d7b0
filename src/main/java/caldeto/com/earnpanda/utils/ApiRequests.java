/*
 * Sends form-encoded POST requests with Volley and reports back through an OtpListener: the reply
 * body goes to onSuccess, and any Volley failure goes to onError. requestClickAdsLimit is one such
 * request, carrying only the field id=click_ads_limit.
 */
package caldeto.com.earnpanda.utils;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import caldeto.com.earnpanda.listener.OtpListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts form fields to the server and hands the reply or the error to the listener.
 */
public class ApiRequests {

    public void requestClickAdsLimit(Context context, String url, final OtpListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", "click_ads_limit");
        post(context, url, params, listener);
    }

    public void post(Context context, String url, final Map<String, String> params, final OtpListener listener) {
        RequestQueue queue = Volley.newRequestQueue(context);
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Volley delivers both callbacks on the main thread, so the listener may
                        // touch views.
                        listener.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(error);
                    }
                }
        ) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                // The caller's map is sent as given, and each key and value becomes one name=value
                // pair of the body.
                return params;
            }
        };
        // 5000 ms timeout and one retry; with multiplier 1 the retry's timeout grows by 5000 ms to
        // 10000 ms.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        // Replies are never stored in Volley's cache, so each call reaches the server.
        postRequest.setShouldCache(false);
        queue.add(postRequest);
    }
}
