// Stand-in for Firebase's FirebaseException.
package com.google.firebase;

public class c_2 extends Exception {
}
