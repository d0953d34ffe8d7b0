// Stand-in for Glide's RequestManager: makes request builders that start from its default options.
package com.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class l {
    protected final e_2 a;
    protected final Context b;
    com.b.a.g.e options;

    public l(e_2 glide, com.b.a.d.h lifecycle, com.b.a.d.m treeNode, Context context) {
        a = glide;
        b = context;
        a(new com.b.a.g.e());
    }

    protected void a(com.b.a.g.e options) {
        this.options = options;
    }

    public k a(Class cls) {
        return new k(a, this, cls, b);
    }

    public k a(String url) {
        return g().a(url);
    }

    public k f() {
        return a(Bitmap.class);
    }

    public k g() {
        return a(Drawable.class);
    }
}
