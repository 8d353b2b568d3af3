/*
 * Feeds a ViewPager with image pages built from the items list, and draws each picture with Glide
 * at screen width by 216dp. instantiateItem inflates a page, styles it and loads its image through
 * bindView, attaches an ImageClickListener for that position and records the page in views.
 * destroyItem both detaches the page and removes its record.
 */
package app.details;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.velmevia.mobile.R;
import com.velmevia.mobile.design.imageViewPager.ImageViewPagerItem;

import app.common.ViewUtils;

import java.util.ArrayList;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import com.bumptech.glide.RequestManager;
import androidx.core.content.ContextCompat;

public final class ImagePagerAdapter extends PagerAdapter {
    public final ArrayList<ImageViewPagerItem> items = new ArrayList<>();
    /**
     * Holds only the pages that are attached right now. destroyItem drops the entry for its
     * position.
     */
    public final SparseArray<View> views = new SparseArray<>();
    public final RequestManager glideManager;

    /**
     * Read only at bind time, so a change affects pages bound afterwards or rebound through
     * bindView.
     */
    public boolean bordered = true;
    /**
     * Decode size for Glide, fixed when the adapter is created. A later screen rotation does not
     * change it.
     */
    public final int imageWidth = ViewUtils.getScreenWidth();
    public final int imageHeight = ViewUtils.dpToPx(216.0f);

    public ImagePagerListener listener;

    public ImagePagerAdapter(Context context) {
        glideManager = Glide.with(context);
    }

    /**
     * position must index into items, or ArrayList.get throws IndexOutOfBoundsException. Both
     * style branches set the radius, background and padding, so rebinding a page fully switches
     * its look.
     */
    public void bindView(View view, int position) {
        CardView cardView = view.findViewById(R.id.card_view_item_details_img);
        int padding;
        // Bordered pages get a 4dp corner radius, a white-border background and 1dp padding so the
        // border shows around the card. Unbordered pages reset all three to zero or transparent.
        if (this.bordered) {
            cardView.setRadius(ViewUtils.dpToPx(4.f));
            view.setBackgroundResource(R.drawable.btn_transparent_white_border);
            padding = ViewUtils.dpToPx(1.f);
        } else {
            cardView.setRadius(0);
            view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.transparent));
            padding = 0;
        }

        view.setPadding(padding, padding, padding, padding);
        ImageView imageView = view.findViewById(R.id.iv_item_details_img);
        ImageViewPagerItem item = items.get(position);
        if (item != null) {
            String url = item.url;
            // A null item or a null URL leaves the ImageView untouched, with no placeholder.
            if (url != null) {
                // The request resizes to the fixed page size and caches both the source and the
                // resized result on disk. The thumbnail drawable covers both loading and failure,
                // and the image fades in over 300ms.
                glideManager.load(url).override(imageWidth, imageHeight)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .placeholder(R.drawable.img_thumnail)
                .error(R.drawable.img_thumnail)
                .into(imageView);
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /** Pages are kept in views by position, so a change of border style can rebind them in place. */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_details_img, container, false);
        bindView(view, position);
        // The listener keeps the position it was created with. That is correct because each page
        // is built for one position and is recreated rather than moved.
        view.setOnClickListener(new ImageClickListener(this, position));
        // The page must be in the container before it is returned. ViewPager later matches it back
        // through isViewFromObject.
        container.addView(view);
        views.put(position, view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        views.remove(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page View itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    /** New items need new pages, so every page is recreated. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    public interface ImagePagerListener {}
}
