// Stand-in for Glide: b(context) gives a request manager made by the factory the app registers (as Glide's generated module did).
package com.b.a;

import android.content.Context;

public class e_2 {
    private static final e_2 glide = new e_2();
    private static RequestManagerFactory factory;

    public interface RequestManagerFactory {
        l build(e_2 glide, com.b.a.d.h lifecycle, com.b.a.d.m treeNode, Context context);
    }

    public static void setRequestManagerFactory(RequestManagerFactory f) {
        factory = f;
    }

    public static l b(Context context) {
        // Lifecycle and tree node are null here, whereas Glide passes real ones.
        return factory.build(glide, null, null, context);
    }
}
