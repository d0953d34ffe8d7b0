// Stand-in for FirebaseAuth: signing in with a phone credential succeeds only with the code sent for its verification id.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public Task<Object> signInWithCredential(PhoneAuthCredential credential) {
        return new Task<Object>(credential.code.equals(PhoneAuthProvider.codes.get(credential.verificationId)));
    }
}
