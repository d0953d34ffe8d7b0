// Stand-in for Firebase's PhoneAuthProvider: "sends" a random 6-digit code, kept as the phone's SMS inbox would keep it.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class r {
    private static final r instance = new r();
    static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, String> inbox = new HashMap<>();
    private static final Random random = new Random();

    public static r a() {
        return instance;
    }

    public static q a(String verificationId, String code) {
        if (verificationId == null)
            throw new IllegalArgumentException("Cannot create PhoneAuthCredential without verificationId");
        return new q(verificationId, code);
    }

    public static String lastCodeSentTo(String phoneNumber) {
        return inbox.get(phoneNumber);
    }

    public void a(String phoneNumber, long timeout, TimeUnit unit, Activity activity, b_2 callbacks) {
        a(phoneNumber, timeout, unit, activity, callbacks, null);
    }

    public void a(String phoneNumber, long timeout, TimeUnit unit, Activity activity, final b_2 callbacks, a_2 token) {
        final String id = UUID.randomUUID().toString();
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(id, code);
        inbox.put(phoneNumber, code);
        new Handler(Looper.getMainLooper()).post(() -> callbacks.a(id, new a_2()));
    }

    public static class a_2 {
    }

    public abstract static class b_2 {
        public abstract void a(q credential);

        public abstract void a(com.google.firebase.c_2 e);

        public void a(String verificationId, a_2 token) {
        }
    }
}
