/*
 * Full-screen image viewer: launch packs a wrapped photo list, a start index, a title and a
 * subtitle into an Intent, and onCreate reads them back under the same keys. When photos exist, a
 * ViewPager2 pages through them; each page change refreshes the "n of total" label and the
 * description through showPageInfo and posts a PageSelectTask. The photos field is shared by the
 * adapter and by showPageInfo, so it must be set before either runs.
 */
package com.velmevia.mobile.design.imageViewPager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.common.ActivityUtils;
import app.common.AppRequestManager;

import com.velmevia.mobile.R;

import app.base.BaseActivity;

import imagepager.PageSelectTask;

import java.util.List;

import org.parceler.Parcels;

public class ImageViewPagerActivity extends BaseActivity {

    public static final int defaultIndex = 0;
    public ViewPager2 viewPager;
    public TextView pageNumberView;
    public TextView descriptionView;
    public List<ImageViewPagerItem> photos;
    public ImageViewPagerAdapter pagerAdapter;

    /** @noinspection ExtractMethodRecommender */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view_pager);

        // Parcels.unwrap reverses the Parcels.wrap call in launch; the keys here must match the
        // ones launch uses.
        photos = (List<ImageViewPagerItem>) Parcels.unwrap(getIntent().getParcelableExtra("photosArray"));
        int imageViewPagerIndex = getIntent().getIntExtra("imageViewPagerIndex", 0);
        String title = getIntent().getStringExtra(("title"));
        String subTitle = getIntent().getStringExtra("sub_title");

        pageNumberView = findViewById(R.id.page_number);
        descriptionView = findViewById(R.id.description);

        findViewById(R.id.btn_image_detail_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_image_detail_title)).setText(title);

        TextView tv_image_detail_sub_title = (TextView) findViewById(R.id.tv_image_detail_sub_title);
        // A subtitle that is null or empty hides its view entirely instead of leaving a blank
        // line.
        if (TextUtils.isEmpty(subTitle)) {
            tv_image_detail_sub_title.setVisibility(View.GONE);
        } else {
            tv_image_detail_sub_title.setText(subTitle);
            tv_image_detail_sub_title.setVisibility(View.VISIBLE);
        }

        // With no photos, no adapter or callback is set up and the page label and description are
        // never filled in.
        if (photos != null && photos.size() != 0) {
            pagerAdapter = new ImageViewPagerAdapter(
                    (AppRequestManager) com.bumptech.glide.Glide.with(this),
                    photos
            );

            viewPager = findViewById(R.id.vp_image_detail);
            // Keeps three pages on each side of the current one alive so that neighbouring images
            // stay loaded.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setAdapter(pagerAdapter);
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public final void onPageSelected(int position) {
                    showPageInfo(position);
                    // Posting runs PageSelectTask after the current work on the pager's message
                    // queue, not inside the callback itself.
                    viewPager.post(new PageSelectTask(ImageViewPagerActivity.this, position));
                }
            });

            // Jumps straight to the requested page without animation, then fills in the labels
            // directly so they do not depend on the callback firing for the first page.
            viewPager.setCurrentItem(imageViewPagerIndex, false);
            showPageInfo(imageViewPagerIndex);
        }
    }

    public final void showPageInfo(int position) {
        // An out-of-range position leaves the label and description unchanged; positions are
        // zero-based, so position 2 of 5 photos displays 3 and 5 through the format string.
        if (photos.size() > position) {
            pageNumberView.setText(
                    getString(R.string.picture_count_format, position + 1, photos.size())
            );
            ImageViewPagerItem item = photos.get(position);
            if (TextUtils.isEmpty(item.desc)) {
                descriptionView.setVisibility(View.GONE);
            } else {
                descriptionView.setVisibility(View.VISIBLE);
                descriptionView.setText(item.desc);
            }
        }
    }

    public static void launch(FragmentActivity activity, String title, String subTitle, List photos, int imageViewPagerIndex) {
        // Nothing is started when ActivityUtils reports that the caller is finishing.
        if (ActivityUtils.isFinishing(activity)) return;

        Intent intent = new Intent(activity, ImageViewPagerActivity.class);
        intent.putExtra("photosArray", Parcels.wrap(photos));
        intent.putExtra("imageViewPagerIndex", imageViewPagerIndex);
        intent.putExtra("title", title);
        intent.putExtra("sub_title", subTitle);
        // If an ImageViewPagerActivity already exists in the task, CLEAR_TOP removes the
        // activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        activity.startActivity(intent);
    }
}
