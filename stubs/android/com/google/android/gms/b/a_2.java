// Stand-in for Play services' OnCompleteListener of a Task.
package com.google.android.gms.b;

public interface a_2<T> {
    void a(e<T> task);
}
