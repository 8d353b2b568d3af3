package feedback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.ContentViewCallback;

import java.lang.ref.WeakReference;

/**
 * A bottom bar whose content fades in and out.
 */
public final class InAppToast extends BaseTransientBottomBar<InAppToast> {

    public static final int MODE_DEFAULT = 0;

    public InAppToast(
            final Context context,
            final ViewGroup parent,
            final View content,
            final ContentViewCallback callback
    ) {
        super(context, parent, content, callback);
    }

    /** Fades the toast content in and out. */
    public static final class ToastAnimationCallback implements ContentViewCallback {

        public final WeakReference<View> viewRef;

        public ToastAnimationCallback(final View view) {
            this.viewRef = new WeakReference<>(view);
        }

        /**
         * Fade out: starts fully opaque and animates alpha to zero with no delay; mode is the
         * duration.
         */
        @Override
        public final void animateContentOut(int delay, int mode) {
            final View view = viewRef.get();
            // The view is weakly held, so the callback does nothing once the view has been
            // collected.
            if (view == null) {
                return;
            }

            // Alpha is reset first so the fade always starts from full opacity even if a previous
            // animation was interrupted.
            view.setAlpha(1.0f);

            final ViewPropertyAnimatorCompat animatorViewCompat = ViewCompat.animate(view);
            animatorViewCompat.alpha(0.0f);
            animatorViewCompat.setDuration(mode);

            final long startDelay = 0;
            animatorViewCompat.setStartDelay(startDelay);
        }

        /**
         * Fade in: starts transparent and animates alpha to one; initialMode is used as the start
         * delay and targetMode is the duration.
         */
        @Override
        public final void animateContentIn(int initialMode, int targetMode) {
            final View view = viewRef.get();
            if (view == null) return;

            view.setAlpha(0.0f);

            final ViewPropertyAnimatorCompat animatorViewCompat = ViewCompat.animate(view);
            animatorViewCompat.alpha(1.0f);
            animatorViewCompat.setDuration(targetMode);

            final long startDelay = initialMode;
            animatorViewCompat.setStartDelay(startDelay);
        }
    }
}
