/*
 * Lists picked image paths as thumbnails, followed by an "add image" slot while there is room for
 * another. maxCount caps the total number of items, the add slot included. listener receives add
 * taps, thumbnail taps with the image path, and delete taps with the removed position. The delete
 * handler updates images itself before calling the listener, then reports the exact range change
 * so the list can animate it. glide must be set for any thumbnail to load.
 */
package com.velmevia.mobile.purchased.view.refund;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;

import app.ui.support.DebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

public final class RefundImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Listener {
        void onAddClick();
        void onImageClick(String path);
        void onImageDelete(int position);
    }

    public final ArrayList<String> images;
    public Listener listener;
    public com.bumptech.glide.RequestManager glide;
    /**
     * Upper bound on the visible item count, add slot included; the constructor sets it to 3.
     */
    public int maxCount;

    public RefundImageAdapter() {
        this.images = new ArrayList<>();
        this.maxCount = 3;
    }

    @Override
    public int getItemCount() {
        // With maxCount 3 and 2 images this returns 3: two thumbnails and the add slot. With 3
        // images it still returns 3, all thumbnails and no add slot. With 5 images set it also
        // returns 3, so images past index 2 are never shown.
        return Math.min(this.maxCount, this.images.size() + 1);
    }

    // 1: trailing "add image" slot, 2: picked image
    @Override
    public int getItemViewType(int position) {
        // The add slot exists only while images.size() is below maxCount, and it is always the
        // last position.
        if ((this.images.size() < this.maxCount && position == (getItemCount() - 1))) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The add slot's holder is not an ImageViewHolder and has nothing to bind. The size check
        // also keeps a position past the list's end from reaching images.get.
        if (!(holder instanceof ImageViewHolder) || this.images.size() <= position) {
            return;
        }
        final ImageViewHolder h = (ImageViewHolder) holder;
        final String path = this.images.get(position);
        final com.bumptech.glide.RequestManager glide = h.getAdapter().glide;
        // While glide is unset, binding loads nothing into the thumbnail.
        if (glide != null) {
            glide.load(path).into(h.thumbnail);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any view type other than 2 gets the add-slot layout, so type 1 falls through to
        // EmptyViewHolder.
        if (viewType == 2) {
            return new ImageViewHolder(inflater.inflate(
                    R.layout.item_refund_input_on_site_image, parent, false));
        }
        return new EmptyViewHolder(inflater.inflate(
                R.layout.item_refund_input_on_site_image_empty, parent, false));
    }

    public void setImages(List<String> images) {
        // A null list is ignored and leaves the current images untouched. Otherwise the contents
        // are copied into this adapter's own list, and the whole list is rebound.
        if (images == null) {
            return;
        }
        this.images.clear();
        this.images.addAll(images);
        notifyDataSetChanged();
    }

    public final class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(
                    new DebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                            final Listener listener = RefundImageAdapter.this.listener;
                            if (listener == null) {
                                return;
                            }
                            listener.onAddClick();
                        }
                    });
        }
    }

    public final class ImageViewHolder extends RecyclerView.ViewHolder {

        public final ImageView thumbnail;

        public ImageViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(
                    new DebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                            final int position = getAdapterPosition();
                            if (position < 0) {
                                return;
                            }
                            final RefundImageAdapter adapter = ImageViewHolder.this.getAdapter();
                            // Guards against a stale position when the list shrank between the
                            // bind and the tap.
                            if (adapter.images.size() <= position) {
                                return;
                            }
                            final Listener listener = adapter.listener;
                            if (listener == null) {
                                return;
                            }
                            final String image = adapter.images.get(position);
                            listener.onImageClick(image);
                        }
                    });

            final ImageView thumbnail = itemView.findViewById(R.id.iv_refund_input_on_site_image);
            // Clips the thumbnail to its outline, so the image follows the view's background shape
            // instead of drawing square corners.
            thumbnail.setClipToOutline(true);
            this.thumbnail = thumbnail;
            itemView
                    .findViewById(R.id.action_delete_refund_input_on_site_image)
                    .setOnClickListener(
                            new DebouncedClickListener() {
                                @Override
                                public void onDebouncedClick(View v) {
                                    final int position = getAdapterPosition();
                                    if (position < 0) {
                                        return;
                                    }
                                    final RefundImageAdapter adapter = getAdapter();
                                    if (adapter.images.size() <= position) {
                                        return;
                                    }
                                    // The count is captured before the removal, because
                                    // getItemCount depends on images.size().
                                    final int oldCount = adapter.getItemCount();
                                    adapter.images.remove(position);
                                    // When the count was at maxCount, removing an image brings
                                    // back the add slot, so that slot is reported inserted too.
                                    adapter.notifyItemRangeRemoved(position, 1);
                                    // With maxCount 3 and 3 images, oldCount is 3. After the
                                    // removal 2 images remain and the count is still 3, so
                                    // position 2, the returning add slot, is reported as inserted.
                                    // With 2 images, oldCount is 3 and the new count is 2, so no
                                    // insert is reported.
                                    if (adapter.getItemCount() == oldCount) {
                                        adapter.notifyItemInserted(oldCount - 1);
                                    }
                                    final Listener listener = adapter.listener;
                                    if (listener == null) {
                                        return;
                                    }
                                    // The listener gets the removed position after images has
                                    // already dropped that entry.
                                    listener.onImageDelete(position);
                                }
                            });
        }

        RefundImageAdapter getAdapter() {
            return RefundImageAdapter.this;
        }
    }
}
