/*
 * Reacts to an app bar's vertical offset in one of two modes chosen by kind. Kind 0 moves the
 * details sheet header down and grows its bottom padding in proportion to how far the bar has
 * collapsed, but only while the bottom sheet is expanded. Any other kind fades the product details
 * header and navigation bar at fixed collapse thresholds. Flags on the activity make each fade
 * start once per threshold crossing rather than on every offset event.
 */
package app.ticket4;

import android.widget.RelativeLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.velmevia.mobile.main.details.ProductDetailsActivity;

import app.common.ViewUtils;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final int kind;
    public final Object owner;

    public AppBarOffsetListener(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        int i2 = this.kind;
        Object obj = this.owner;
        switch (i2) {
            case 0:
                DetailsSheet detailsSheet = (DetailsSheet) obj;
                BottomSheetBehavior bottomSheetBehavior = detailsSheet.bottomSheet;
                // State 3 is BottomSheetBehavior.STATE_EXPANDED. In any other state the header is
                // left untouched and lastScrollY is not updated.
                if (bottomSheetBehavior != null && bottomSheetBehavior.getState() == 3) {
                    detailsSheet.lastScrollY = i;
                    // Fraction of the bar's measured height scrolled away. Bottom padding runs
                    // from 2dp at 0 to 16dp at 1. For example, offset -150 on a 300px bar gives
                    // 0.5, which sets a top margin of half the header height and 9dp of bottom
                    // padding.
                    float fAbs = Math.abs((i * 1.0f) / appBarLayout.getMeasuredHeight());
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) detailsSheet.detailsHeader.getLayoutParams();
                    layoutParams.topMargin = (int) (ViewUtils.getHeaderHeight(detailsSheet.activity.getResources()) * fAbs);
                    detailsSheet.detailsHeader.setPadding(ViewUtils.dpToPx(16.0f), ViewUtils.dpToPx(16.0f), ViewUtils.dpToPx(16.0f), ViewUtils.dpToPx((fAbs * 14.0f) + 2.0f));
                    detailsSheet.detailsHeader.setLayoutParams(layoutParams);
                    break;
                }
                break;
            default:
                ProductDetailsActivity productDetailsActivity = (ProductDetailsActivity) obj;
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                // Collapse fraction over the total scroll range. For example, offset -120 on a
                // 200px range gives 0.6, which fades the header out and, being at or above 0.3,
                // fades the navigation bar in.
                float f = (float) Math.abs(i) / totalScrollRange;
                // enabled records whether the header is currently shown, so animateAlpha runs only
                // when the fraction crosses 0.6 in either direction.
                if (f >= 0.6f) {
                    if (productDetailsActivity.enabled) {
                        productDetailsActivity.enabled = false;
                        ProductDetailsActivity.animateAlpha(productDetailsActivity.headerContainer, false);
                    }
                } else if (!productDetailsActivity.enabled) {
                    productDetailsActivity.enabled = true;
                    ProductDetailsActivity.animateAlpha(productDetailsActivity.headerContainer, true);
                }
                // finishOnBack plays the same role for the navigation bar at the lower 0.3
                // threshold: at or above it the bar fades in, below it the bar fades out.
                if (f >= 0.3f) {
                    if (!productDetailsActivity.finishOnBack) {
                        productDetailsActivity.finishOnBack = true;
                        ProductDetailsActivity.animateAlpha(productDetailsActivity.navigationBar, true);
                        break;
                    }
                } else if (productDetailsActivity.finishOnBack) {
                    productDetailsActivity.finishOnBack = false;
                    ProductDetailsActivity.animateAlpha(productDetailsActivity.navigationBar, false);
                    break;
                }
                break;
        }
    }
}
