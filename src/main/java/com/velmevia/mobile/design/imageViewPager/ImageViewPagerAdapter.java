/*
 * RecyclerView adapter for a swipeable image pager whose pages each hold a zoomable TouchImageView
 * and a Lottie progress animation. Binding a page resets its zoom, links the image's scroll
 * callback to the pager, schedules the spinner and starts a Glide bitmap load that an
 * ImageLoadListener watches.
 */
package com.velmevia.mobile.design.imageViewPager;

import android.graphics.Matrix;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velmevia.mobile.R;

import java.util.ArrayList;
import java.util.List;

import app.common.ViewUtils;
import app.common.AppRequestManager;

public final class ImageViewPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public final ArrayList<ImageViewPagerItem> items = new ArrayList<>();
	public final RequestManager requestManager;
	public int lastPosition = -1;

	public ImageViewPagerAdapter(AppRequestManager glide, List<ImageViewPagerItem> items) {
		requestManager = glide;
		this.items.addAll(items);
	}

	@Override
	public final int getItemCount() {
		return items.size();
	}

	/**
	 * Holders are recycled, so any zoom left over from an earlier item is undone before the new
	 * load starts.
	 */
	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ImageViewHolder tempHolder = (ImageViewHolder) holder;
		if (items.size() > position) {
			ImageViewPagerItem item = items.get(position);

			// Reset image
			tempHolder.image.updateTranslation();
			Matrix matrix = tempHolder.image.matrix;
			// This factor takes the current zoom back to minScale, e.g. 1/3 from a 3x zoom, and is
			// applied about the view centre.
			float normalScale = tempHolder.image.minScale / tempHolder.image.currentScale;
			matrix.postScale(normalScale, normalScale,  tempHolder.image.viewWidth / 2, tempHolder.image.viewHeight / 2);
			tempHolder.image.currentScale = tempHolder.image.minScale;
			tempHolder.image.updateOverflow();
			// Clipping and then centring put the image back at its fitted position.
			tempHolder.image.translateWithBounds(0, 0);
			tempHolder.image.fixTranslation();
			tempHolder.image.setImageMatrix(matrix);
			tempHolder.image.invalidate();

			// The pager may take over the drag only while the image is at an edge.
			tempHolder.image.setScrollCallback(disallow -> tempHolder.itemView.getParent().requestDisallowInterceptTouchEvent(disallow));

			// Handle show progress
			tempHolder.progress.postDelayed(tempHolder.progressRunnable, 500);

			//Load image
			if (item != null) {
				// The spinner posted above appears only if this load runs past 500 ms, because
				// ImageLoadListener removes the runnable while it is still pending.
				RequestBuilder<Bitmap> request = requestManager.asBitmap().load(item.url).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
				// With positive dimensions the bitmap is requested at screen width with the item's
				// aspect ratio, e.g. a 2000x1500 item on a 1080 px screen gives 1080x810.
				if (item.width > 0 && item.height > 0) {
					int width = ViewUtils.getScreenWidth();
					request = request.override(width, (int) (width * 1f / item.width * item.height));
				}
				request.listener(new ImageLoadListener(tempHolder)).into(tempHolder.image);
			}
		}
	}

	@NonNull
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_view_detail, parent, false);
		return new ImageViewHolder(itemView);
	}

	public final class ImageViewHolder extends RecyclerView.ViewHolder {
		public final LottieAnimationView progress;
		public final TouchImageView image;
		/**
		 * This is built once per holder, so removeCallbacks in ImageLoadListener matches this
		 * exact instance.
		 */
		public final Runnable progressRunnable;

		public ImageViewHolder(View itemView) {
			super(itemView);
			image = itemView.findViewById(R.id.iv_item_image_detail);
			progress = itemView.findViewById(R.id.lottie_item_image_detail_progress);
			progressRunnable = () -> {
				ViewUtils.setVisible(progress, true);
				progress.playAnimation();
			};
		}
	}
}
