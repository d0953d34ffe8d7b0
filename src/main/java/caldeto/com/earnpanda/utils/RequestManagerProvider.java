/*
 * Returns e_2.b(context) cast to GlideRequestManager; the cast throws for any other type.
 */
package caldeto.com.earnpanda.utils;

import android.content.Context;

import com.b.a.e_2;

public final class RequestManagerProvider {

    public static GlideRequestManager getRequestManager(Context context) {
        return (GlideRequestManager) e_2.b(context);
    }
}
