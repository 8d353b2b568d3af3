package app.common;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public final class AppRequestManager extends RequestManager {

    public AppRequestManager(Glide glide, p7.h_2 lifecycle, p7.o_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public final RequestBuilder k(Class resourceClass) {
        // Every builder this manager creates is an AppRequestBuilder, which makes the casts below
        // valid.
        return new AppRequestBuilder<>(a, this, resourceClass, b);
    }

    @Override
    public final RequestBuilder l() {
        return (AppRequestBuilder) super.l();
    }

    @Override
    public final RequestBuilder m() {
        // Drawable loads reuse k so they get the same builder type.
        return (AppRequestBuilder) k(Drawable.class);
    }

    @Override
    public final RequestBuilder o(Drawable drawable) {
        return (AppRequestBuilder) super.o(drawable);
    }

    @Override
    public final RequestBuilder p(String string) {
        return (AppRequestBuilder) super.p(string);
    }

    @Override
    public final void s(s7.g_2 toOptions) {
        // Options of any other type are copied into an AppRequestOptions first, so stored options
        // are always this type.
        if (toOptions instanceof AppRequestOptions) {
            super.s(toOptions);
        } else {
            super.s(new AppRequestOptions().applyOptions(toOptions));
        }
    }

    public final AppRequestBuilder<Drawable> loadDrawable(Drawable drawable) {
        return (AppRequestBuilder) super.o(drawable);
    }

    public final AppRequestBuilder<Drawable> loadString(String string) {
        return (AppRequestBuilder) super.p(string);
    }

}
