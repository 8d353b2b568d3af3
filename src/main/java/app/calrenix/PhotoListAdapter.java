/*
 * Shows the items of a shared photo list in a RecyclerView, loading each image with Glide and
 * offering a remove button while editing. The list, the editable flag, the callback and the Glide
 * request manager are public fields set by the owning activity; requestManager must be set before
 * any row binds. Each view holder keeps a pointer back to this adapter, which the remove listener
 * uses to change the list and notify the adapter.
 */
package app.calrenix;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.velmevia.mobile.R;

import java.util.ArrayList;

import resident.info.MyResidentInfoImageItem;

public final class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.PhotoViewHolder> {
    /**
     * Other classes change this list directly; each change must be followed by a notify call so
     * the rows match the list.
     */
    public final ArrayList<MyResidentInfoImageItem> photos = new ArrayList<>();
    /**
     * Read on every bind, so a change shows only on rows bound afterwards unless the adapter is
     * notified.
     */
    public boolean editable = false;
    public PhotoActionListener listener;
    public RequestManager requestManager;

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        MyResidentInfoImageItem item = photos.get(position);
        PhotoListAdapter outer = holder.outer;
        if (item != null) {
            // prefer the uploaded image, fall back to the local file
            String url = item.downPath;
            if (TextUtils.isEmpty(url)) {
                url = item.path;
            }
            if (TextUtils.isEmpty(url)) {
                // Clears any pending Glide load on the recycled view so it cannot later replace
                // the placeholder.
                outer.requestManager.clear(holder.imageView);
                holder.imageView.setImageResource(R.drawable.ic_image_add);
            } else {
                // Decodes the image at the slot's pixel size and shows the add icon until the
                // image arrives.
                outer.requestManager.load(url).placeholder(R.drawable.ic_image_add).override(holder.imageSize).into(holder.imageView);
            }
        }
        if (outer.editable) {
            holder.closeButton.setVisibility(View.VISIBLE);
            // A new listener is set on each bind; it looks up the row's position only when the
            // button is clicked.
            holder.closeButton.setOnClickListener(new RemovePhotoClickListener(holder));
        } else {
            holder.closeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_resident_image_list_item, parent, false);
        PhotoViewHolder holder;
        (holder = new PhotoViewHolder(root)).outer = this;
        return holder;
    }

    public interface PhotoActionListener {
        void onPhotosChanged();
    }

    public final class PhotoViewHolder extends RecyclerView.ViewHolder {
        PhotoListAdapter outer;
        public final ImageView imageView;
        public final View closeButton;
        public final int imageSize;

        public PhotoViewHolder(View slot) {
            super(slot);
            imageView = slot.findViewById(R.id.image_view);
            closeButton = slot.findViewById(R.id.close_btn);
            imageSize = slot.getResources().getDimensionPixelSize(R.dimen.resident_info_photo_size);
        }
    }
}
