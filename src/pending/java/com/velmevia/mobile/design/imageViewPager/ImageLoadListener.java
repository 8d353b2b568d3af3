package com.velmevia.mobile.design.imageViewPager;

import android.graphics.Bitmap;

import app.dispatch3.IndexedListener;

import imageload.ImageCallback;

/**
 * Both outcomes drop the progressRunnable still waiting on its 500 ms delay from onBindViewHolder.
 * They then post follow-up work to the progress view.
 */
public final class ImageLoadListener implements ImageCallback<Bitmap> {
    public final ImageViewPagerAdapter.ImageViewHolder holder;

    public ImageLoadListener(ImageViewPagerAdapter.ImageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onReady(Bitmap image) {
        holder.progress.removeCallbacks(holder.progressRunnable);
        holder.progress.post(new IndexedListener(25, this));
    }

    @Override
    public final void onCleared() {
        holder.progress.removeCallbacks(holder.progressRunnable);
        holder.progress.post(new IndexedListener(25, this));
    }
}
