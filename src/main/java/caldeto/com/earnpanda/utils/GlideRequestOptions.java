/*
 * Subclasses e so that option chains return GlideRequestOptions. Every overridden single-letter
 * method forwards to a typed, named method, and that method calls the superclass version directly
 * and casts the result, so a chain keeps the subclass type throughout. The named methods must keep
 * calling super rather than the unqualified name: the overrides call the named methods, so an
 * unqualified call would loop until the stack overflows. Each cast succeeds only when the
 * inherited method returns a GlideRequestOptions.
 */
package caldeto.com.earnpanda.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.b.a.i_2;

public final class GlideRequestOptions extends com.b.a.g.e implements Cloneable {

    /**
     * copy is reached in three ways: through the a() override, through clone, and by direct calls.
     * All three end in super.a().
     */
    public final GlideRequestOptions copy() {
        return (GlideRequestOptions) super.a();
    }

    /**
     * The no-argument presets d through i each map to one named method; for example, g() maps to
     * centerCrop and i() maps to fitCenter.
     */
    public final GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.d();
    }

    public final GlideRequestOptions dontTransform() {
        return (GlideRequestOptions) super.e();
    }

    public final GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.f();
    }

    public final GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.g();
    }

    public final GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.h();
    }

    public final GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.i();
    }

    @Override
    public com.b.a.g.e a() {
        return this.copy();
    }

    @Override
    public com.b.a.g.e a(float f) {
        return this.thumbnail(f);
    }

    @Override
    public com.b.a.g.e a(int width, int height) {
        return this.override(width, height);
    }

    @Override
    public com.b.a.g.e a(android.graphics.drawable.Drawable drawable) {
        return this.placeholder(drawable);
    }

    @Override
    public com.b.a.g.e a(com.b.a.c.d.a.j strategy) {
        return this.downsample(strategy);
    }

    @Override
    public com.b.a.g.e a(com.b.a.c.i option, Object value) {
        return this.setOption(option, value);
    }

    @Override
    public com.b.a.g.e a(com.b.a.c.m transformation) {
        return this.transform(transformation);
    }

    @Override
    public com.b.a.g.e a(com.b.a.g.e options) {
        return this.apply(options);
    }

    @Override
    public com.b.a.g.e a(i_2 priority) {
        return this.priority(priority);
    }

    @Override
    public com.b.a.g.e a(boolean value) {
        return this.setAnimated(value);
    }

    @Override
    public com.b.a.g.e b(com.b.a.c.b.i strategy) {
        return this.diskCacheStrategy(strategy);
    }

    @Override
    public com.b.a.g.e b(com.b.a.c.h value) {
        return this.decode(value);
    }

    @Override
    public com.b.a.g.e b(Class cls) {
        return this.decodeType(cls);
    }

    @Override
    public com.b.a.g.e b(boolean value) {
        return this.setDiskCacheable(value);
    }

    public final GlideRequestOptions thumbnail(float multiplier) {
        return (GlideRequestOptions) super.a(multiplier);
    }

    public final GlideRequestOptions override(int width, int height) {
        return (GlideRequestOptions) super.a(width, height);
    }

    public final GlideRequestOptions placeholder(Drawable drawable) {
        return (GlideRequestOptions) super.a(drawable);
    }

    public final GlideRequestOptions downsample(com.b.a.c.d.a.j strategy) {
        return (GlideRequestOptions) super.a(strategy);
    }

    /**
     * The generic T ties the value type to the option's type parameter, while the raw override
     * above passes any Object through unchecked.
     */
    public final <T> GlideRequestOptions setOption(com.b.a.c.i<T> option, T value) {
        return (GlideRequestOptions) super.a(option, value);
    }

    /**
     * transform accepts only a Bitmap transformation, while the raw a(m) override forwards
     * whatever m it receives.
     */
    public final GlideRequestOptions transform(com.b.a.c.m<Bitmap> transformation) {
        return (GlideRequestOptions) super.a(transformation);
    }

    public final GlideRequestOptions apply(com.b.a.g.e options) {
        return (GlideRequestOptions) super.a(options);
    }

    public final GlideRequestOptions priority(i_2 priority) {
        return (GlideRequestOptions) super.a(priority);
    }

    public final GlideRequestOptions diskCacheStrategy(com.b.a.c.b.i strategy) {
        return (GlideRequestOptions) super.b(strategy);
    }

    public final GlideRequestOptions decode(com.b.a.c.h value) {
        return (GlideRequestOptions) super.b(value);
    }

    public final GlideRequestOptions decodeType(Class<?> cls) {
        return (GlideRequestOptions) super.b(cls);
    }

    /**
     * The two boolean overloads differ only by letter: setAnimated goes to super.a(boolean) and
     * setDiskCacheable goes to super.b(boolean), so each name is bound to a different inherited
     * method.
     */
    public final GlideRequestOptions setAnimated(boolean value) {
        return (GlideRequestOptions) super.a(value);
    }

    /**
     * Yields copy()'s result, so cloning goes through the superclass copy rather than
     * Object.clone.
     */
    @Override
    public Object clone() {
        return this.copy();
    }

    @Override
    public com.b.a.g.e d() {
        return this.dontAnimate();
    }

    public final GlideRequestOptions setDiskCacheable(boolean value) {
        return (GlideRequestOptions) super.b(value);
    }

    @Override
    public com.b.a.g.e e() {
        return this.dontTransform();
    }

    @Override
    public com.b.a.g.e f() {
        return this.optionalCenterCrop();
    }

    @Override
    public com.b.a.g.e g() {
        return this.centerCrop();
    }

    @Override
    public com.b.a.g.e h() {
        return this.optionalFitCenter();
    }

    @Override
    public com.b.a.g.e i() {
        return this.fitCenter();
    }
}
