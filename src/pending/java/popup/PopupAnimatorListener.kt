/*
 * When the popup's animation starts, this listener makes the anchor visible and asks the anchor's
 * parent to reapply window insets. When it ends, it sets alpha to 1 and clears the animator from
 * the shared state.
 */
package popup

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListenerAdapter

class PopupAnimatorListener(
    val state: Popup,
) : ViewPropertyAnimatorListenerAdapter() {
    override fun onAnimationStart(view: View?) {
        state.anchor.visibility = View.VISIBLE
        val container = state.anchor.parent
        if (container is View) {
            ViewCompat.requestApplyInsets(container)
        }
    }

    override fun onAnimationEnd(view: View?) {
        state.anchor.alpha = 1.0F
        state.animator!!.setListener(null)
        state.animator = null
    }
}
