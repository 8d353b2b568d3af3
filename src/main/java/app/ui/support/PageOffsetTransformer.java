package app.ui.support;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.common.ViewUtils;

public final class PageOffsetTransformer implements ViewPager2.PageTransformer {

    public final int margin;
    public final int offset;

    /**
     * Offset is half the space left beside a centered page, minus the margin, e.g. screen 1080,
     * page 900, margin 20 gives 90 - 20 = 70.
     */
    public PageOffsetTransformer(int margin, int pageWidth) {
        this.margin = margin;

        final int screenWidth = ViewUtils.getScreenWidth();
        final int half = (screenWidth - pageWidth) / 2;
        // 실제 screenWidth 와 해당 글 넓이의 절반을 계산하고, margin 만큼 더 뺀값을 처리.
        offset = half - margin;
    }

    /**
     * Pulls the neighbouring pages in so that only margin separates them from the centred page.
     */
    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(-(2 * offset + margin) * position);
    }
}
