/*
 * Subclasses k so that chained request calls keep returning GlideRequestBuilder. Each overridden
 * single-letter method forwards to a named method, which calls the superclass version and casts
 * its result. The placeholder, diskCacheStrategy and dontTransform methods edit the inherited
 * options field b through a GlideRequestOptions. They reuse the one from a() when it already has
 * that type, and otherwise build a new one with b's settings applied. They then store the returned
 * options back in b.
 */
package caldeto.com.earnpanda.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.b.a.e_2;

public class GlideRequestBuilder<TranscodeType> extends com.b.a.k<TranscodeType> implements Cloneable {

    GlideRequestBuilder(e_2 glide, com.b.a.l requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public com.b.a.k a(com.b.a.g.e options) {
        return this.applyOptions(options);
    }

    @Override
    public com.b.a.k a(Object obj) {
        return this.loadAny(obj);
    }

    @Override
    public com.b.a.k a(String str) {
        return this.loadString(str);
    }

    public GlideRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        GlideRequestOptions requestoptions = a() instanceof GlideRequestOptions ? (GlideRequestOptions) a() : new GlideRequestOptions().apply(b);
        b = requestoptions.placeholder(drawable);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(com.b.a.c.b.i strategy) {
        GlideRequestOptions requestoptions = a() instanceof GlideRequestOptions ? (GlideRequestOptions) a() : new GlideRequestOptions().apply(b);
        b = requestoptions.diskCacheStrategy(strategy);
        return this;
    }

    @Override
    public com.b.a.k b() {
        return this.copy();
    }

    public GlideRequestBuilder<TranscodeType> applyOptions(com.b.a.g.e options) {
        // Calls super.a rather than a, because a here forwards to applyOptions and a virtual call
        // would recurse without end. The same holds for loadAny, loadString and copy.
        return (GlideRequestBuilder) super.a(options);
    }

    public GlideRequestBuilder<TranscodeType> loadAny(Object obj) {
        return (GlideRequestBuilder) super.a(obj);
    }

    public GlideRequestBuilder<TranscodeType> loadString(String str) {
        return (GlideRequestBuilder) super.a(str);
    }

    public GlideRequestBuilder<TranscodeType> dontTransform() {
        GlideRequestOptions requestoptions = a() instanceof GlideRequestOptions ? (GlideRequestOptions) a() : new GlideRequestOptions().apply(b);
        b = requestoptions.dontTransform();
        return this;
    }

    @Override
    public Object clone() {
        return (com.b.a.k) copy();
    }

    public GlideRequestBuilder<TranscodeType> copy() {
        return (GlideRequestBuilder) super.b();
    }
}
