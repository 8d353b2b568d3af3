/*
 * Shows the popup window at the top of the screen, filling its width. It then either fades the
 * anchor in from transparent or shows it at once, and keeps any running animator in the shared
 * Popup state.
 */
package popup

import android.view.Gravity
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListenerAdapter

class ShowPopupRunnable(val state: Popup) : Runnable {
    override fun run() {
        state.window.apply {
            showAtLocation(state.anchor, Gravity.TOP or Gravity.FILL_HORIZONTAL, 0, 0)
        }
        // Cancels any fade still running from an earlier show before a new one is stored.
        state.animator?.cancel()

        val container = state.container
        // The fade is skipped when animation is off or the container is null or not yet laid out,
        // so the anchor appears at once.
        val showWithAnimation = state.animate && container != null && ViewCompat.isLaidOut(container)
        if (showWithAnimation) {
            state.anchor.alpha = 0.0F
            state.animator = ViewCompat.animate(state.anchor).apply {
                alpha(1.0F)
                setListener(object : ViewPropertyAnimatorListenerAdapter() {
                    override fun onAnimationStart(view: View?) {
                        state.anchor.visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(view: View?) {
                        state.anchor.alpha = 1.0F
                        state.animator!!.setListener(null)
                        state.animator = null
                    }
                })
            }
        } else {
            state.anchor.alpha = 1.0F
            state.anchor.visibility = View.VISIBLE
        }
    }
}
