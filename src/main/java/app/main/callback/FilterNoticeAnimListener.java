/*
 * Reacts to the end of the filter-mode notice animation by scheduling message 40301 on the main
 * controller's auto-slide handler three seconds later.
 */
package app.main.callback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velmevia.mobile.main.MainController;

public final class FilterNoticeAnimListener extends AnimatorListenerAdapter {
    public final MainController presenter;

    public FilterNoticeAnimListener(MainController mainController) {
        super();
        this.presenter = mainController;
    }

    @Override // android.animation.AnimatorListenerAdapter
    public final void onAnimationEnd(Animator animation) {
        MainController mainController = this.presenter;
        // An absent isFilterModeNotice_v2 key reads as false, so in that case nothing is
        // scheduled.
        if (mainController.userSession.prefs.getBoolean("isFilterModeNotice_v2", false)) {
            mainController.autoSlideHandler.sendEmptyMessageDelayed(40301, 3000L);
        }
    }
}
