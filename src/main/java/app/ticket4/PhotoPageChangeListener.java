/*
 * Keeps the photo counter of a DetailsSheet in step with its image pager, and updates it only when
 * a page is selected.
 */
package app.ticket4;

import androidx.viewpager.widget.ViewPager;

import com.velmevia.mobile.R;

public final class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {

    public final DetailsSheet detailFragment;

    public PhotoPageChangeListener(DetailsSheet detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public void onPageSelected(int position) {
        DetailsSheet sheet = detailFragment;
        // Position is zero-based, so selecting the first of 4 images formats 1 and 4 into the
        // counter string.
        sheet.pageCountText.setText(sheet.activity.getString(R.string.picture_count_format,
                position + 1, sheet.imagePagerAdapter.items.size()));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
