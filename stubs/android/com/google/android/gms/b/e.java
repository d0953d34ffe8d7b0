// Stand-in for Play services' Task: an already finished task that tells its completion listeners on the main thread.
package com.google.android.gms.b;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class e<T> {
    private final boolean successful;

    public e(boolean successful) {
        this.successful = successful;
    }

    public boolean b() {
        return successful;
    }

    public e<T> a(Activity activity, final a_2<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(this));
        return this;
    }
}
