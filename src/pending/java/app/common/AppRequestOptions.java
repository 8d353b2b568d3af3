package app.common;

/**
 * Each override narrows the parent's return type to this class by casting, so chained calls keep
 * this options type.
 */
public final class AppRequestOptions extends s7.g_2 {

    @Override
    public final s7.a_2 A() {
        return (AppRequestOptions) super.A();
    }

    @Override
    public final s7.a_2 C(j7.e_2 transformation) {
        // Passes true as B's second argument rather than calling the parent's C.
        return (AppRequestOptions) B(transformation, true);
    }

    @Override
    public final s7.a_2 G() {
        return (AppRequestOptions) super.G();
    }

    public final AppRequestOptions applyOptions(s7.a_2<?> options) {
        return (AppRequestOptions) super.a(options);
    }

    @Override
    public final s7.a_2 a(s7.a_2 options) {
        return (AppRequestOptions) super.a(options);
    }

    @Override
    public final s7.a_2 c() {
        return (AppRequestOptions) super.c();
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Cloning goes through g_5 so the copy is an AppRequestOptions as well.
        return (AppRequestOptions) super.g_5();
    }

    @Override
    public final s7.a_2 g_5() {
        return (AppRequestOptions) super.g_5();
    }

    @Override
    public final s7.a_2 h(Class type) {
        return (AppRequestOptions) super.h(type);
    }

    @Override
    public final s7.a_2 i(c7.l_2 cacheStrategy) {
        return (AppRequestOptions) super.i(cacheStrategy);
    }

    @Override
    public final s7.a_2 j(j7.k_2 mode) {
        return (AppRequestOptions) super.j(mode);
    }

    @Override
    public final s7.a_2 k(int value) {
        return (AppRequestOptions) super.k(value);
    }

    @Override
    public final s7.a_2 n() {
        // Sets the flag directly and returns this object itself, not a copy.
        t = true;
        return this;
    }

    @Override
    public final s7.a_2 o() {
        return (AppRequestOptions) super.o();
    }

    @Override
    public final s7.a_2 p() {
        return (AppRequestOptions) super.p();
    }

    @Override
    public final s7.a_2 q() {
        return (AppRequestOptions) super.q();
    }

    @Override
    public final s7.a_2 u(int width, int height) {
        return (AppRequestOptions) super.u(width, height);
    }

    @Override
    public final s7.a_2 v(int value) {
        return (AppRequestOptions) super.v(value);
    }

    @Override
    public final s7.a_2 w() {
        return (AppRequestOptions) super.w();
    }

    @Override
    public final s7.a_2 y(a7.f_2 option, Object value) {
        return (AppRequestOptions) super.y(option, value);
    }

    @Override
    public final s7.a_2 z(v7.b_2 key) {
        return (AppRequestOptions) super.z(key);
    }

}
