/*
 * Click handler for one pager page. It reaches the DetailsSheet behind the adapter's listener and
 * opens the full-screen image pager at this page's index, using the images of the sheet's
 * parkingLot model.
 */
package app.details;

import android.view.View;

import app.callback2.IndexedCallback;

import com.velmevia.mobile.design.imageViewPager.ImageViewPagerActivity;
import com.velmevia.mobile.design.imageViewPager.ImageViewPagerItem;
import com.velmevia.mobile.main.details.model.PoiDetailViewModel;

import java.util.List;

import app.ticket4.DetailsSheet;

public final class ImageClickListener implements View.OnClickListener {
    public final ImagePagerAdapter owner;
    public final int position;

    public ImageClickListener(ImagePagerAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        final ImagePagerAdapter.ImagePagerListener listener = owner.listener;
        if (listener != null) {
            // The listener must be an IndexedCallback whose target is a DetailsSheet. Any other
            // listener type fails the cast.
            DetailsSheet sheet = (DetailsSheet) ((IndexedCallback) listener).target;
            // When the sheet's hasImages flag is set, the tap does nothing.
            if (sheet.hasImages) return;
            PoiDetailViewModel model = sheet.parkingLot;
            if (model != null) {
                List<ImageViewPagerItem> images = model.images;
                ImageViewPagerActivity.launch(sheet.activity, null, null, images, position);
            }
        }
    }
}
