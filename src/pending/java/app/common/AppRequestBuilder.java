package app.common;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.velmevia.mobile.design.imageViewPager.ImageLoadListener;

/**
 * Overrides only cast the parent's results to this builder so chains keep this type; the behaviour
 * comes from the parent.
 */
public final class AppRequestBuilder<TranscodeType> extends RequestBuilder {

    // Always fails; builders are created through the four-argument constructor.
    public AppRequestBuilder() {
        super(null, null, null, null);
        throw null;
    }

    public AppRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public final s7.a_2 A() {
        return (AppRequestBuilder) super.A();
    }

    @Override
    public final s7.a_2 C(j7.e_2 transformation) {
        return (AppRequestBuilder) B(transformation, true);
    }

    @Override
    public final s7.a_2 G() {
        return (AppRequestBuilder) super.G();
    }

    @Override
    public final RequestBuilder I(s7.f_2 listener) {
        return (AppRequestBuilder) super.I(listener);
    }

    @Override
    public final RequestBuilder J_2(s7.a_2 options) {
        return (AppRequestBuilder) super.J_2(options);
    }

    @Override
    public final RequestBuilder L_2() {
        return (AppRequestBuilder) super.L_2();
    }

    @Override
    public final RequestBuilder P(ImageLoadListener listener) {
        return (AppRequestBuilder) super.P(listener);
    }

    @Override
    public final RequestBuilder Q(Drawable drawable) {
        return (AppRequestBuilder) super.Q(drawable);
    }

    @Override
    public final RequestBuilder R(String string) {
        // String and model loads both go through T, the same load path.
        return (AppRequestBuilder) T(string);
    }

    @Override
    public final RequestBuilder S(z6.a_2 model) {
        return (AppRequestBuilder) T(model);
    }

    @Override
    public final RequestBuilder U(l7.d_2 options) {
        return (AppRequestBuilder) super.U(options);
    }

    public final AppRequestBuilder<TranscodeType> override(int width, int height) {
        // Returns this builder type so callers need no cast after setting a size.
        return (AppRequestBuilder) super.u(width, height);
    }

    @Override
    public final s7.a_2 a(s7.a_2 options) {
        // a is routed to J_2 so options applied either way take the same path.
        return (AppRequestBuilder) super.J_2(options);
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // clone and g_5 both go through L_2, so every copy is an AppRequestBuilder.
        return (AppRequestBuilder) super.L_2();
    }

    @Override
    public final s7.a_2 d() {
        return (AppRequestBuilder) super.d();
    }

    @Override
    public final s7.a_2 f() {
        return (AppRequestBuilder) super.f();
    }

    @Override
    public final s7.a_2 g_5() {
        return (AppRequestBuilder) super.L_2();
    }

    @Override
    public final s7.a_2 h(Class type) {
        return (AppRequestBuilder) super.h(type);
    }

    @Override
    public final s7.a_2 i(c7.l_2 cacheStrategy) {
        return (AppRequestBuilder) super.i(cacheStrategy);
    }

    @Override
    public final s7.a_2 j(j7.k_2 mode) {
        return (AppRequestBuilder) super.j(mode);
    }

    @Override
    public final s7.a_2 k(int value) {
        return (AppRequestBuilder) super.k(value);
    }

    @Override
    public final s7.a_2 n() {
        // Sets the flag on this builder and returns it unchanged, with no copy made.
        t = true;
        return this;
    }

    @Override
    public final s7.a_2 o() {
        return (AppRequestBuilder) super.o();
    }

    @Override
    public final s7.a_2 p() {
        return (AppRequestBuilder) super.p();
    }

    @Override
    public final s7.a_2 q() {
        return (AppRequestBuilder) super.q();
    }

    @Override
    public final s7.a_2 t(int size) {
        // A single size becomes a square override, for example 64 gives 64 by 64.
        return (AppRequestBuilder) super.u(size, size);
    }

    @Override
    public final s7.a_2 u(int width, int height) {
        return (AppRequestBuilder) super.u(width, height);
    }

    @Override
    public final s7.a_2 v(int value) {
        return (AppRequestBuilder) super.v(value);
    }

    @Override
    public final s7.a_2 w() {
        return (AppRequestBuilder) super.w();
    }

    @Override
    public final s7.a_2 y(a7.f_2 option, Object value) {
        return (AppRequestBuilder) super.y(option, value);
    }

    @Override
    public final s7.a_2 z(v7.b_2 key) {
        return (AppRequestBuilder) super.z(key);
    }

}
