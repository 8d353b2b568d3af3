package feedback;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import app.common.ActivityUtils;
import app.common.ViewUtils;

import com.velmevia.mobile.R;

import java.lang.ref.WeakReference;

public final class ToastHelper {

    /**
     * Static state shared across all callers; showMessage posts its work to the main thread.
     */
    public static Toast toast;

    public static WeakReference<InAppToast> currentToast;

    public static void showResource(Context context, int resId, int duration) {
        if (context instanceof Activity) {
            if (ActivityUtils.isFinishingOrDestroyed((Activity) context)) {
                return;
            }
        }
        // Finishing or destroyed activities are skipped before getString is called on them.
        showMessage(context, context.getString(resId), duration);
    }

    public static void showMessage(Context context, String message, int duration) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Both runnables are posted to the same main-looper queue, so the current toast is always
        // cancelled before the new toast is shown.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (toast != null) {
                toast.cancel();
            }
        });

        new Handler(Looper.getMainLooper()).post(() -> {
            toast = Toast.makeText(context, message, duration);
            toast.show();
        });
    }

    public static void showResourceAt(View anchor, View parent, int resId) {
        if (anchor != null) {
            Context context = anchor.getContext();
            String message = context.getString(resId);
            showWithAnchor(anchor, message, parent);
        }
    }

    public static void showMessageAt(View anchor, String message) {
        showWithAnchor(anchor, message, null);
    }

    public static void showWithAnchor(View anchor, String message, View parent) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        ViewGroup toastView = null;

        // Walks up from the anchor: the first CoordinatorLayout wins; otherwise the decor content
        // frame is used; otherwise the outermost other FrameLayout seen becomes the fallback.
        View currentView = anchor;
        do {
            if (currentView instanceof CoordinatorLayout) {
                // We've found a CoordinatorLayout, use it
                toastView = (ViewGroup) currentView;
                break;
            } else if (currentView instanceof FrameLayout) {
                if (currentView.getId() == android.R.id.content) {
                    // If we've hit the decor content view, then we didn't find a CoL in the
                    // hierarchy, so use it.
                    toastView = (ViewGroup) currentView;
                    break;
                } else {
                    // It's not the content view but we'll use it as our fallback
                    toastView = (ViewGroup) currentView;
                }
            }

            if (currentView != null) {
                // Else, we will loop and crawl up the view hierarchy and try to find a parent
                final ViewParent parentVal = currentView.getParent();
                currentView = parentVal instanceof View ? (View) parentVal : null;
            }
        } while (currentView != null);

        // No suitable container means no toast; a null anchor ends here as well.
        if (toastView == null) {
            return;
        }

        Context context = anchor.getContext();
        if (context instanceof Activity) {
            if (ActivityUtils.isFinishingOrDestroyed((Activity) context)) {
                return;
            }
        }

        // Dismisses a previous toast only if it is still live and shown or queued, before this
        // toast is built.
        if (currentToast != null) {
            final InAppToast extantToast = currentToast.get();
            if (extantToast != null && extantToast.isShownOrQueued()) {
                extantToast.dismiss();
            }
        }

        final int duration = InAppToast.MODE_DEFAULT;
        final View viewToast = LayoutInflater.from(toastView.getContext())
                .inflate(R.layout.view_toast_in_app, toastView, false);

        final InAppToast.ToastAnimationCallback animcb = new InAppToast.ToastAnimationCallback(viewToast);
        Context context2 = toastView.getContext();
        final InAppToast snackbar = new InAppToast(context2, toastView, viewToast, animcb);
        View snackbarView = snackbar.getView();
        // Removes the bar's own padding and background so only the inflated layout is visible.
        snackbar.setAnimationMode(1);
        snackbarView.setPadding(0, 0, 0, 0);
        Context context3 = toastView.getContext();
        snackbarView.setBackgroundColor(ContextCompat.getColor(context3, android.R.color.transparent));
        // -1 is the short duration.
        snackbar.setDuration(-1);

        final TextView textView = snackbarView.findViewById(R.id.tv_snack_bar);
        textView.setText(message);

        // The margin is counted on both sides. For example, a 16px margin with a 1080px screen
        // caps the width at min(1048, maximum width).
        final int paddingHorz = context2.getResources()
                .getDimensionPixelSize(R.dimen.toast_in_app_horizontal_margin) * 2;
        final int widthMax = Math.min(
                ViewUtils.getScreenWidth() - paddingHorz,
                context2.getResources().getDimensionPixelSize(R.dimen.toast_in_app_maximum_width)
        );

        // Fit the width to the widest line of the message
        int widthText = 0;
        // Width is measured per line, so a multi-line message takes the width of its longest line
        // instead of its total length.
        final String[] lines = message.toString().split("\n");
        for (String line : lines) {
            widthText = Math.max(widthText, (int) textView.getPaint().measureText(line));
        }

        final int requestedWidth = widthText + paddingHorz;
        final int width = Math.min(requestedWidth, widthMax);
        textView.setWidth(width);

        if (parent != null) {
            // Releases the previous anchor before anchoring to the new view.
            snackbar.setAnchorView(parent);
        }

        // Held weakly so a dismissed toast can be collected; the next call finds null and skips
        // the dismissal.
        currentToast = new WeakReference<>(snackbar);
        snackbar.show();
    }
}
