/*
 * Registers an app-wide Glide module whose default request options cache both source data and
 * transformed resources on disk for every image load that does not override them.
 */
package com.velmevia.mobile.util;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

public class GlideModuleApp extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Default request options with the app's disk cache strategy
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        builder.setDefaultRequestOptions(requestOptions);
    }
}
