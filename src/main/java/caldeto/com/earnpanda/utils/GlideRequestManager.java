/*
 * Subclasses l so that request-building calls return GlideRequestBuilder. The single-letter
 * overrides forward to named methods that call the superclass versions and cast the result, and
 * asType creates the builder directly.
 */
package caldeto.com.earnpanda.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.b.a.e_2;

public class GlideRequestManager extends com.b.a.l {

    public GlideRequestManager(e_2 glide, com.b.a.d.h lifecycle, com.b.a.d.m treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public com.b.a.k a(Class cls) {
        return (com.b.a.k) this.asType(cls);
    }

    @Override
    public com.b.a.k a(String str) {
        return this.loadDrawable(str);
    }

    @Override
    protected void a(com.b.a.g.e options) {
        // Options of any other e type are applied onto a fresh GlideRequestOptions before being
        // passed up, so this override only ever hands the superclass that subclass.
        if (!(options instanceof GlideRequestOptions)) options = new GlideRequestOptions().apply(options);
        super.a(options);
    }

    public GlideRequestBuilder<Drawable> loadDrawable(String str) {
        return (GlideRequestBuilder) super.a(str);
    }

    public <ResourceType> GlideRequestBuilder<ResourceType> asType(Class<ResourceType> cls) {
        // Passes the inherited fields a and b along with this manager.
        return new GlideRequestBuilder<ResourceType>(a, this, cls, b);
    }

    @Override
    public com.b.a.k f() {
        return this.bitmapRequest();
    }

    @Override
    public com.b.a.k g() {
        return this.drawableRequest();
    }

    public GlideRequestBuilder<Bitmap> bitmapRequest() {
        return (GlideRequestBuilder) super.f();
    }

    public GlideRequestBuilder<Drawable> drawableRequest() {
        return (GlideRequestBuilder) super.g();
    }
}
