package caldeto.com.earnpanda.listener;

import com.a.a.r;

/**
 * Callbacks for an OTP read from an incoming message and for a result of type r.
 */
public interface OtpListener {
    void onMessage(String otp);
    void onResult(r result);
}
