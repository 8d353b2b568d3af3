/*
 * Dismisses the MainNoticeDialog when its closing circular animation ends, which completes
 * dismissWithReveal.
 */
package app.main.callback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class RevealAnimatorListener extends AnimatorListenerAdapter {
    public final MainNoticeDialog dialog;

    public RevealAnimatorListener(MainNoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        dialog.dismiss();
    }
}
