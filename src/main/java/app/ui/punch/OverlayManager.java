package app.ui.punch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import app.common.ViewUtils;
import app.ui.support.DebouncedClickListener;
import app.task.DispatchRunnable;

/**
 * Tracks the punched dim overlay and the popups shown over it. The shown field is cleared on hide.
 */
public final class OverlayManager {
    public final PunchView overlayView;
    public final ArrayList<PopupWindow> popups;
    public boolean shown;
    public ViewGroup container;

    //! 생성
    public OverlayManager(@NonNull final Context context) {
        popups = new ArrayList<>();
        shown = false;

        overlayView = new PunchView(context);
        overlayView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        overlayView.setTag("overlayView");
    }

    //! 딤 영역을 숨긴다.
    public final void hide(final boolean hideContainer) {
        // The overlay view can be left attached while only the popups are dismissed.
        if (hideContainer && container != null) {
            container.removeView(overlayView);
        }
        // Popups are dismissed but stay in the list.
        for (PopupWindow popup : popups) {
            popup.dismiss();
        }

        shown = false;
    }

    //! 팝업을 보여준다.
    public final void attachPopups(@NonNull final ArrayList<PopupConfig> configs) {
        // An empty list leaves the container unchanged and shows nothing.
        if (configs.isEmpty()) {
            return;
        }

        // All popups are attached to the first anchor's root view. If that root wraps a single
        // FrameLayout, the FrameLayout is used instead.
        container = (ViewGroup) configs.get(0).anchor.getRootView();
        if (1 == container.getChildCount() && container.getChildAt(0) instanceof FrameLayout) {
            container = (ViewGroup) container.getChildAt(0);
        }
        // Posting waits until the container has been laid out before the popups are placed.
        container.post(new DispatchRunnable(this, 10, configs));
    }

    /**
     * 팝업 설정 정보를 담는다.
     */
    public static final class PopupConfig {
        /**
         * Display settings for one popup: anchor view, size, text and style, margins, gravity,
         * animation, click handling, bounds, cancel, timeout and dim amount.
         */
        public View anchor;
        public int width;
        public int height;

        public String text;
        public ViewUtils.FontWeight fontWeight = ViewUtils.FontWeight.MEDIUM;
        public int style;

        public int marginLeft;
        public int marginTop;
        public int marginRight;
        public int marginBottom;
        public int gravity;

        public int animationStyle;
        public DebouncedClickListener clickListener;

        public PopupBounds bounds;
        public boolean cancelable;
        public int timeout;
        public float dimAmount;

        // Read when the popups are placed (DispatchRunnable kind 10): colours, elevation and icon
        // are resource ids with Integer.MIN_VALUE (0 for elevation) as "unset"; ratio is the arrow
        // position along the tooltip; gap is the distance to the anchor and padding the inset from
        // the screen edge; punchShape above 0 cuts the anchor out of the dim with cornerRadius.
        public int backgroundColor = Integer.MIN_VALUE;
        public int textColor = Integer.MIN_VALUE;
        public int elevation;
        public int iconRes = Integer.MIN_VALUE;
        public float ratio;
        public View.OnClickListener onClick;
        public int gap;
        public int padding;
        public boolean centered;
        public int punchShape;
        public int cornerRadius;

        /**
         * 팝업 외곽 범위를 나타낸다
         */
        public static final class PopupBounds {
            public int left;
            public int top;
            public int right;
            public int bottom;
        }
    }
}
