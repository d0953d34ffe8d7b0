// Stand-in for Glide's RequestOptions: each setter records its value and returns this; a() copies (keeping the runtime class).
package com.b.a.g;

import android.graphics.drawable.Drawable;

import com.b.a.c.h;
import com.b.a.c.i;
import com.b.a.c.m;
import com.b.a.c.d.a.j;
import com.b.a.i_2;

import java.util.HashMap;

public class e implements Cloneable {
    private HashMap<Object, Object> values = new HashMap<>();

    /**
     * Each option is only stored in this map. Apart from the placeholder read by
     * placeholderDrawable, nothing here resizes, transforms or caches an image as Glide does.
     */
    private e put(Object key, Object value) {
        values.put(key, value);
        return this;
    }

    public Drawable placeholderDrawable() {
        return (Drawable) values.get("placeholder");
    }

    public e a() {
        try {
            e copy = (e) super.clone();
            copy.values = new HashMap<>(values);
            return copy;
        } catch (CloneNotSupportedException ex) {
            throw new AssertionError(ex);
        }
    }

    public e a(e options) {
        values.putAll(options.values);
        return this;
    }

    public e a(float thumbnail) {
        return put("thumbnail", thumbnail);
    }

    public e a(int width, int height) {
        return put("override", width + "x" + height);
    }

    public e a(Drawable placeholder) {
        return put("placeholder", placeholder);
    }

    public e a(j downsample) {
        return put("downsample", downsample);
    }

    public e a(i option, Object value) {
        return put(option, value);
    }

    public e a(m transformation) {
        return put("transform", transformation);
    }

    public e a(i_2 priority) {
        return put("priority", priority);
    }

    public e a(boolean animated) {
        return put("animated", animated);
    }

    public e b(com.b.a.c.b.i diskCacheStrategy) {
        return put("diskCacheStrategy", diskCacheStrategy);
    }

    public e b(h decodeFormat) {
        return put("decode", decodeFormat);
    }

    public e b(Class decodeType) {
        return put("decodeType", decodeType);
    }

    public e b(boolean diskCacheable) {
        return put("diskCacheable", diskCacheable);
    }

    public e d() {
        return put("dontAnimate", true);
    }

    public e e() {
        return put("dontTransform", true);
    }

    public e f() {
        return put("optionalCenterCrop", true);
    }

    public e g() {
        return put("centerCrop", true);
    }

    public e h() {
        return put("optionalFitCenter", true);
    }

    public e i() {
        return put("fitCenter", true);
    }
}
