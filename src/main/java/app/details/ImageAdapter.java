/*
 * Shows detail images in a RecyclerView, each with an optional caption, and loads the pictures
 * through the RequestManager passed to the constructor. The public images list is the only data
 * source: getItemCount and binding read it by position, and a tap on any row opens
 * ImageViewPagerActivity on that same list at the tapped row.
 */
package app.details;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.velmevia.mobile.design.imageViewPager.ImageViewPagerActivity;
import com.velmevia.mobile.R;
import com.velmevia.mobile.design.imageViewPager.ImageViewPagerItem;

import app.common.ViewUtils;

import java.util.ArrayList;

public final class ImageAdapter extends RecyclerView.Adapter {
    /**
     * Backing list for every row, and also the list handed to the pager screen when a row is
     * tapped.
     */
    public final ArrayList<ImageViewPagerItem> images = new ArrayList<>();
    public final RequestManager glideManager;

    public ImageListener listener;

    public ImageAdapter(RequestManager glide) {
        glideManager = glide;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_product_detail_img, viewGroup, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ImageViewHolder holder = (ImageViewHolder) viewHolder;
        // A position past the end of the list is skipped, so that row keeps whatever it showed
        // before.
        if (images.size() > position) {
            ImageViewPagerItem item = images.get(position);
            int first = 0;
            int last = 0;
            // Margins come from the bound position.
            int itemPosition = position;
            View itemView = holder.itemView;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // The first row gets 14dp on the left, the last row gets 8dp left and 14dp right, and
            // all others get 8dp left only. With three images that gives 14/0, 8/0 and 8/14. A
            // single image takes the first branch, so it gets 14dp left and no right margin.
            if (itemPosition == 0) {
                first = ViewUtils.dpToPx(14.f);
            } else if (itemPosition == getItemCount() - 1) {
                first = ViewUtils.dpToPx(8.f);
                last = ViewUtils.dpToPx(14.f);
            } else {
                first = ViewUtils.dpToPx(8.f);
            }

            // Both margins are written on every bind, so a recycled view does not keep the margins
            // of its previous position.
            params.leftMargin = first;
            params.rightMargin = last;
            itemView.setLayoutParams(params);
            // The description is made visible only when desc has text.
            ViewUtils.setVisible(holder.descriptionView, !TextUtils.isEmpty(item.desc));
            holder.descriptionView.setText(item.desc);
            // Glide replaces any earlier request aimed at the same ImageView, so a recycled holder
            // does not end up showing the picture of its old row.
            glideManager
                    .load(item.url)
                    .into(holder.imageView);
        }
    }

    public interface ImageListener {}

    public final class ImageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView descriptionView;

        public ImageViewHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_product_detail_img);
            descriptionView = view.findViewById(R.id.tv_product_detail_img_description);
            // getLayoutPosition is read when the tap happens, not when the row is bound, so the
            // index matches where the row is now. The view's context must be a FragmentActivity,
            // or the cast throws ClassCastException.
            view.setOnClickListener(v -> ImageViewPagerActivity.launch((androidx.fragment.app.FragmentActivity) v.getContext(), null, null, images, getLayoutPosition()));
        }
    }
}
