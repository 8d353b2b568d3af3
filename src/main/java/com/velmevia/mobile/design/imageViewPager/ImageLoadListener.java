/*
 * Cancels the holder's pending delayed spinner task when a Glide bitmap load succeeds or fails,
 * then posts an IndexedListener onto the progress view. Returning false in both callbacks lets
 * Glide still hand the bitmap or error to its target as usual.
 */
package com.velmevia.mobile.design.imageViewPager;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.dispatch3.IndexedListener;

public final class ImageLoadListener implements RequestListener<Bitmap> {
    public final ImageViewPagerAdapter.ImageViewHolder holder;

    public ImageLoadListener(ImageViewPagerAdapter.ImageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onResourceReady(Bitmap image, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        // Removing the runnable first means a load that finishes within the adapter's 500 ms delay
        // never shows the spinner.
        holder.progress.removeCallbacks(holder.progressRunnable);
        holder.progress.post(new IndexedListener(25, this));
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        holder.progress.removeCallbacks(holder.progressRunnable);
        holder.progress.post(new IndexedListener(25, this));
        return false;
    }
}
