/*
 * Removes the clicked photo from the adapter's list, updates the RecyclerView and then calls the
 * adapter's change callback; the base class debounces the clicks.
 */
package app.calrenix;

import android.view.View;

import resident.info.MyResidentInfoImageItem;

import app.ui.support.DebouncedClickListener;

public final class RemovePhotoClickListener extends DebouncedClickListener {
    public final PhotoListAdapter.PhotoViewHolder h;

    public RemovePhotoClickListener(PhotoListAdapter.PhotoViewHolder holder) {
        h = holder;
    }

    @Override
    public void onDebouncedClick(View view) {
        PhotoListAdapter.PhotoViewHolder holder = h;
        // Read at click time, so it reflects any moves since binding. It is negative when the
        // holder is no longer bound, which the check below filters out.
        int position = holder.getBindingAdapterPosition();
        PhotoListAdapter outer = holder.outer;
        if (position >= 0 && outer.photos.size() > position) {
            MyResidentInfoImageItem removed = outer.photos.get(position);
            outer.photos.remove(removed);
            outer.notifyItemRangeRemoved(position, 1);
            PhotoListAdapter.PhotoActionListener listener = outer.listener;
            if (listener != null)
                listener.onPhotosChanged();
        }
    }
}
