// Stand-in for FirebaseAuth: signing in with a phone credential succeeds only with the code sent for its verification id.
package com.google.firebase.auth;

import com.google.android.gms.b.e;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public e<Object> a(q credential) {
        return new e<Object>(credential.code.equals(r.codes.get(credential.verificationId)));
    }
}
