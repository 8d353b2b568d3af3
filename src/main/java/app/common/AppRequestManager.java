/*
 * Glide request manager that hands out AppRequestBuilder for typed loads and keeps its default
 * options as AppRequestOptions. The casts here rely on the parent's asBitmap and load methods
 * building through as() or asDrawable(), which both end in the app builder.
 */
package app.common;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestManager extends RequestManager {

    public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public final RequestBuilder as(Class resourceClass) {
        // Passing this manager ties each builder to the manager's lifecycle.
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public final RequestBuilder asBitmap() {
        return (AppRequestBuilder) super.asBitmap();
    }

    @Override
    public final RequestBuilder asDrawable() {
        // Drawable loads reuse as() so they get the same builder type.
        return (AppRequestBuilder) as(Drawable.class);
    }

    @Override
    public final RequestBuilder load(Drawable drawable) {
        return (AppRequestBuilder) super.load(drawable);
    }

    @Override
    public final RequestBuilder load(String string) {
        return (AppRequestBuilder) super.load(string);
    }

    @Override
    protected final void setRequestOptions(RequestOptions toOptions) {
        // Options of any other class are copied into a new AppRequestOptions, so the stored
        // defaults always have that subclass.
        if (toOptions instanceof AppRequestOptions) {
            super.setRequestOptions(toOptions);
        } else {
            super.setRequestOptions(new AppRequestOptions().applyOptions(toOptions));
        }
    }

    /**
     * Typed wrapper around load, for callers that want AppRequestBuilder without casting it
     * themselves.
     */
    public final AppRequestBuilder<Drawable> loadDrawable(Drawable drawable) {
        return (AppRequestBuilder) super.load(drawable);
    }

    public final AppRequestBuilder<Drawable> loadString(String string) {
        return (AppRequestBuilder) super.load(string);
    }

}
