// Stand-in for Glide's RequestBuilder: into() shows the placeholder, then the image fetched from the URL off the main thread.
package com.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class k<T> implements Cloneable {
    protected com.b.a.g.e b;
    private Object model;

    public k(e_2 glide, l requestManager, Class<T> transcodeClass, Context context) {
        b = requestManager.options.a();
    }

    public com.b.a.g.e a() {
        return b;
    }

    public k a(com.b.a.g.e options) {
        b = b.a(options);
        return this;
    }

    public k a(Object model) {
        this.model = model;
        return this;
    }

    public k a(String url) {
        model = url;
        return this;
    }

    public k b() {
        try {
            k copy = (k) super.clone();
            copy.b = b.a();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public void into(final ImageView view) {
        view.setImageDrawable(b.placeholderDrawable());
        final String url = String.valueOf(model);
        final Handler main = new Handler(Looper.getMainLooper());
        // Unlike Glide, each call opens the URL on a new plain thread, with no cache and no
        // cancelling of an earlier load into the same view; failures are only printed.
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                main.post(() -> view.setImageBitmap(bitmap));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }
}
