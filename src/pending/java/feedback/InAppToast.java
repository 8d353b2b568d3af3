package feedback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import java.lang.ref.WeakReference;

import r3.i0_2;
import r3.q0_2;

/**
 * A bottom bar whose content fades in and out.
 */
public final class InAppToast extends BaseTransientBottomBar<InAppToast> {

    public static final int MODE_DEFAULT = 0;

    public InAppToast(
            final Context context,
            final ViewGroup parent,
            final View content,
            final bb.f_2 callback
    ) {
        super(context, parent, content, callback);
    }

    /** Fades the toast content in and out. */
    public static final class ToastAnimationCallback implements bb.f_2 {

        public final WeakReference<View> viewRef;

        public ToastAnimationCallback(final View view) {
            this.viewRef = new WeakReference<>(view);
        }

        /**
         * Fade out: starts fully opaque and animates alpha to zero with no delay; mode is passed
         * on to c.
         */
        @Override
        public final void a(int mode) {
            final View view = viewRef.get();
            // The view is weakly held, so the callback does nothing once the view has been
            // collected.
            if (view == null) {
                return;
            }

            // Alpha is reset first so the fade always starts from full opacity even if a previous
            // animation was interrupted.
            view.setAlpha(1.0f);

            final q0_2 animatorViewCompat = i0_2.a(view);
            animatorViewCompat.a(0.0f);
            animatorViewCompat.c(mode);

            final long startDelay = 0;
            final View animatedView = animatorViewCompat.a.get();
            if (animatedView != null) {
                animatedView.animate().setStartDelay(startDelay);
            }
        }

        /**
         * Fade in: starts transparent and animates alpha to one; initialMode is used as the start
         * delay and targetMode is passed on to c.
         */
        @Override
        public final void b(int initialMode, int targetMode) {
            final View view = viewRef.get();
            if (view == null) return;

            view.setAlpha(0.0f);

            final q0_2 animatorViewCompat = i0_2.a(view);
            animatorViewCompat.a(1.0f);
            animatorViewCompat.c(targetMode);

            final long startDelay = initialMode;
            final View animatedView = animatorViewCompat.a.get();
            if (animatedView != null) {
                animatedView.animate().setStartDelay(startDelay);
            }
        }
    }
}
