// Stand-in for Firebase's PhoneAuthCredential: a verification id with the code typed for it.
package com.google.firebase.auth;

public class q {
    final String verificationId;
    final String code;

    q(String verificationId, String code) {
        this.verificationId = verificationId;
        this.code = code;
    }
}
