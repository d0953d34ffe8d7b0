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

public class PhoneAuthProvider {
    private static final PhoneAuthProvider instance = new PhoneAuthProvider();
    static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, String> inbox = new HashMap<>();
    private static final Random random = new Random();

    public static PhoneAuthProvider getInstance() {
        return instance;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        if (verificationId == null)
            throw new IllegalArgumentException("Cannot create PhoneAuthCredential without verificationId");
        return new PhoneAuthCredential(verificationId, code);
    }

    public static String lastCodeSentTo(String phoneNumber) {
        return inbox.get(phoneNumber);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity, OnVerificationStateChangedCallbacks callbacks) {
        verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks, null);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity, final OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
        final String id = UUID.randomUUID().toString();
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(id, code);
        inbox.put(phoneNumber, code);
        new Handler(Looper.getMainLooper()).post(() -> callbacks.onCodeSent(id, new ForceResendingToken()));
    }

    public static class ForceResendingToken {
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(com.google.firebase.FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }
}
