/*
 * Glide request builder whose chainable option and load methods each call the parent and cast the
 * result back to AppRequestBuilder. A chain started from AppRequestManager therefore keeps this
 * type from start to end. No method adds state or behaviour of its own. The only differences from
 * the parent are override(int), which uses one value for both sides, and the no-argument
 * constructor, which never produces an instance. Every cast needs the parent call to return this
 * builder or an object of this class; anything else throws ClassCastException at that call.
 */
package app.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public final class AppRequestBuilder<TranscodeType> extends RequestBuilder {

    // Always fails; builders are created through the four-argument constructor.
    public AppRequestBuilder() {
        super(null, null, null, null);
        // throw null raises a NullPointerException, so this constructor never completes even if
        // the parent accepts the nulls.
        throw null;
    }

    /**
     * AppRequestManager.as builds through this constructor; the arguments go to Glide unchanged.
     */
    public AppRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public final AppRequestBuilder centerCrop() {
        // Same pattern as every method below: delegate, then narrow the returned type.
        return (AppRequestBuilder) super.centerCrop();
    }

    @Override
    public final AppRequestBuilder transform(Transformation transformation) {
        return (AppRequestBuilder) super.transform(transformation);
    }

    @Override
    public final AppRequestBuilder circleCrop() {
        return (AppRequestBuilder) super.circleCrop();
    }

    @Override
    public final AppRequestBuilder addListener(RequestListener listener) {
        // addListener adds to the listeners set so far, while listener below replaces them; both
        // return this builder type.
        return (AppRequestBuilder) super.addListener(listener);
    }

    @Override
    public final AppRequestBuilder apply(BaseRequestOptions options) {
        return (AppRequestBuilder) super.apply(options);
    }

    @Override
    public final AppRequestBuilder listener(RequestListener listener) {
        return (AppRequestBuilder) super.listener(listener);
    }

    @Override
    public final AppRequestBuilder load(Drawable drawable) {
        return (AppRequestBuilder) super.load(drawable);
    }

    @Override
    public final AppRequestBuilder load(String string) {
        // String and model loads both go through the same load path.
        return (AppRequestBuilder) super.load(string);
    }

    @Override
    public final AppRequestBuilder load(Uri model) {
        return (AppRequestBuilder) super.load(model);
    }

    @Override
    public final AppRequestBuilder transition(TransitionOptions options) {
        return (AppRequestBuilder) super.transition(options);
    }

    /**
     * Returns the generic type, unlike the raw returns elsewhere, so a typed caller keeps its type
     * parameter.
     */
    public final AppRequestBuilder<TranscodeType> override(int width, int height) {
        return (AppRequestBuilder) super.override(width, height);
    }

    @Override
    public final AppRequestBuilder clone() {
        // Every copy is an AppRequestBuilder.
        return (AppRequestBuilder) super.clone();
    }

    @Override
    public final AppRequestBuilder dontAnimate() {
        return (AppRequestBuilder) super.dontAnimate();
    }

    @Override
    public final AppRequestBuilder dontTransform() {
        return (AppRequestBuilder) super.dontTransform();
    }

    @Override
    public final AppRequestBuilder decode(Class type) {
        return (AppRequestBuilder) super.decode(type);
    }

    @Override
    public final AppRequestBuilder diskCacheStrategy(DiskCacheStrategy cacheStrategy) {
        return (AppRequestBuilder) super.diskCacheStrategy(cacheStrategy);
    }

    @Override
    public final AppRequestBuilder downsample(DownsampleStrategy mode) {
        return (AppRequestBuilder) super.downsample(mode);
    }

    @Override
    public final AppRequestBuilder error(int value) {
        // The int is a drawable resource id, shown when the load fails.
        return (AppRequestBuilder) super.error(value);
    }

    @Override
    public final AppRequestBuilder lock() {
        // Sets the locked flag on this builder and returns it unchanged, with no copy made.
        return (AppRequestBuilder) super.lock();
    }

    @Override
    public final AppRequestBuilder optionalCenterCrop() {
        return (AppRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    public final AppRequestBuilder optionalCenterInside() {
        return (AppRequestBuilder) super.optionalCenterInside();
    }

    @Override
    public final AppRequestBuilder optionalFitCenter() {
        return (AppRequestBuilder) super.optionalFitCenter();
    }

    @Override
    public final AppRequestBuilder override(int size) {
        // One value for both sides: override(120) targets a 120 by 120 image, the same as
        // override(120, 120).
        return (AppRequestBuilder) super.override(size, size);
    }

    @Override
    public final AppRequestBuilder placeholder(int value) {
        // Drawable resource id shown while the load is in progress.
        return (AppRequestBuilder) super.placeholder(value);
    }

    @Override
    public final AppRequestBuilder fitCenter() {
        return (AppRequestBuilder) super.fitCenter();
    }

    @Override
    public final AppRequestBuilder set(Option option, Object value) {
        // Options are keyed by the Option object, so setting the same Option twice keeps the later
        // value.
        return (AppRequestBuilder) super.set(option, value);
    }

    @Override
    public final AppRequestBuilder signature(Key key) {
        // The key becomes part of the cache key, so changing it makes Glide treat the load as a
        // new one.
        return (AppRequestBuilder) super.signature(key);
    }

}
