/*
 * Shows an auto-pay notice screen made of three parts, which onCreate builds in order: a
 * navigation bar whose only active button is back, a banner image loaded at its drawable's own
 * size, and a two-page ViewPager2 tied to a TabLayout. start() launches it from a
 * FragmentActivity. The TabLayoutMediator sets the tab titles once when it attaches. After that, a
 * selection listener updates the titles and changes the pager's bottom padding. Position
 * DEFAULT_TAB_POSITION always maps to the apply title, and every other position maps to the
 * benefit title.
 */
package com.velmevia.mobile.main.autopay;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.velmevia.mobile.R;
import com.velmevia.mobile.design.widget.NavigationBarView;

import app.base.BaseActivity;

import app.common.ActivityUtils;
import app.common.Size;
import app.common.ViewUtils;

public class AutoPayNoticeActivity extends BaseActivity {

    /**
     * Tab position that the title and padding logic below treats as the apply tab; every other
     * position is handled as the benefit tab.
     */
    public static final int DEFAULT_TAB_POSITION;

    static {
        DEFAULT_TAB_POSITION = 0;  // non-constant
    }

    public static void start(FragmentActivity context) {
        // Returns without launching anything when ActivityUtils reports the caller unavailable.
        if (ActivityUtils.isUnavailable(context)) {
            return;
        }

        Intent intent = new Intent(context, AutoPayNoticeActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP makes Android close activities stacked above an existing
        // instance of this screen rather than pushing a second copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_pay_notice);

        {   // 네비게이션바 세팅
            NavigationBarView navigationBarView = findViewById(R.id.navigation_bar_auto_pay_notice);
            // Only back does anything, and it finishes this screen; text and action taps are
            // ignored.
            navigationBarView.setEventListener(new NavigationBarView.NavigationListener() {
                @Override
                public void onBackClick() {
                    finish();
                }

                @Override
                public void onTextClick() {
                    // no_op
                }

                @Override
                public void onActionClick() {
                    // no_op
                }
            });
        }

        {   // 자동결제 배너 세팅
            ImageView imageMain = findViewById(R.id.iv_auto_pay_notice_main);
            Drawable imageMainDrawable = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.img_mpassmain_large);
            Size imageMainSize = ViewUtils.getDrawableSize(imageMainDrawable);
            // The image is loaded only when a size can be taken from the drawable; with a null
            // size the ImageView keeps what the layout defines. override() makes Glide size the
            // image to the drawable's measured width and height rather than to the view.
            if (imageMainSize != null) {
                Glide.with(this).load(imageMainDrawable)
                        .override(imageMainSize.width, imageMainSize.height)
                        .into(imageMain);
            }
        }

        {   // 탭 세팅
            TabLayout tabTitle = findViewById(R.id.tl_auto_pay_notice);
            ViewPager2 tabFragment = findViewById(R.id.vp_auto_pay_notice);
            tabFragment.setUserInputEnabled(false);  // 스와이프 비활성화
            tabFragment.setAdapter(new zg.AutoPayPagerAdapter(this));
            // Runs once per page as the mediator attaches. The selected flag is true only for the
            // default position, which matches ViewPager2's starting page of 0.
            new TabLayoutMediator(tabTitle, tabFragment, (tab, position) -> {
                boolean selected = (position == DEFAULT_TAB_POSITION);
                ViewUtils.setTabTitle(this, tab, position == DEFAULT_TAB_POSITION ? R.string.autopay_notice_tab_apply_title : R.string.autopay_notice_tab_benefit_title, selected);
            }).attach();

            // This listener is added after attach(), so the first tab's initial selection does not
            // pass through it, and its bottom padding stays as the layout sets it until a tab is
            // selected.
            tabTitle.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    boolean selected = false;
                    ViewUtils.setTabTitle(AutoPayNoticeActivity.this, tab, tab.getPosition() == DEFAULT_TAB_POSITION ? R.string.autopay_notice_tab_apply_title : R.string.autopay_notice_tab_benefit_title, selected);
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    boolean selected = true;
                    ViewUtils.setTabTitle(AutoPayNoticeActivity.this, tab, tab.getPosition() == DEFAULT_TAB_POSITION ? R.string.autopay_notice_tab_apply_title : R.string.autopay_notice_tab_benefit_title, selected);

                    // Uses 44dp of bottom padding for the default tab and 100dp for any other,
                    // converted to pixels. setPadding also resets the left, top and right padding
                    // to 0.
                    final int bottomPadding = ViewUtils.dpToPx(tab.getPosition() == DEFAULT_TAB_POSITION ? 44.f : 100.f);
                    tabFragment.setPadding(0, 0, 0, bottomPadding);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    // no_op
                }
            });
        }
    }
}
