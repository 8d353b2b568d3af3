/*
 * Glide request options whose chainable setters each delegate to RequestOptions and cast the
 * result back to AppRequestOptions. Option chains therefore keep this class, and AppRequestManager
 * can store them as defaults. No setter adds logic. Each cast needs the parent to return this
 * object or a copy of this class, and throws ClassCastException otherwise.
 */
package app.common;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions {

    @Override
    public final AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    @Override
    public final AppRequestOptions transform(Transformation<Bitmap> transformation) {
        // Takes a Bitmap-only transformation, narrower than the raw Transformation that
        // AppRequestBuilder accepts.
        return (AppRequestOptions) super.transform(transformation);
    }

    @Override
    public final AppRequestOptions circleCrop() {
        return (AppRequestOptions) super.circleCrop();
    }

    /**
     * Does the same as apply. AppRequestManager uses this name to copy other options into a fresh
     * instance. Values set in options override ones already set here.
     */
    public final AppRequestOptions applyOptions(BaseRequestOptions<?> options) {
        return (AppRequestOptions) super.apply(options);
    }

    @Override
    public final AppRequestOptions apply(BaseRequestOptions<?> options) {
        return (AppRequestOptions) super.apply(options);
    }

    @Override
    public final AppRequestOptions centerInside() {
        return (AppRequestOptions) super.centerInside();
    }

    @Override
    public final AppRequestOptions clone() {
        // The copy is an AppRequestOptions as well.
        return (AppRequestOptions) super.clone();
    }

    @Override
    public final AppRequestOptions decode(Class type) {
        // Class of resource to decode into, such as Bitmap.
        return (AppRequestOptions) super.decode(type);
    }

    @Override
    public final AppRequestOptions diskCacheStrategy(DiskCacheStrategy cacheStrategy) {
        return (AppRequestOptions) super.diskCacheStrategy(cacheStrategy);
    }

    @Override
    public final AppRequestOptions downsample(DownsampleStrategy mode) {
        return (AppRequestOptions) super.downsample(mode);
    }

    @Override
    public final AppRequestOptions error(int value) {
        // Drawable resource id shown when the load fails.
        return (AppRequestOptions) super.error(value);
    }

    @Override
    public final AppRequestOptions lock() {
        // Sets the locked flag and returns this object itself, not a copy.
        return (AppRequestOptions) super.lock();
    }

    @Override
    public final AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public final AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @Override
    public final AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    @Override
    public final AppRequestOptions override(int width, int height) {
        // Target size in pixels; override(300, 200) asks for a 300 by 200 image regardless of the
        // view size.
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    public final AppRequestOptions placeholder(int value) {
        // Drawable resource id shown while loading.
        return (AppRequestOptions) super.placeholder(value);
    }

    @Override
    public final AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    @Override
    public final AppRequestOptions set(Option option, Object value) {
        // Setting an Option already present replaces its value.
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    public final AppRequestOptions signature(Key key) {
        // The key joins the cache key, so a new key makes Glide load afresh rather than reuse a
        // cached result.
        return (AppRequestOptions) super.signature(key);
    }

}
