package app.dispatch

import app.main.callback.BaseMapActivity
import com.naver.maps.map.CameraUpdate

/**
 * Callback chosen by [kind] on [target]. Kind 26: a camera move started by
 * BaseMapActivity.applyPendingCameraUpdate was cancelled; the activity refreshes its location
 * state the same way as when the move finishes.
 */
class IndexedRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any
) : CameraUpdate.CancelCallback {
    override fun onCameraUpdateCancel() {
        (target as BaseMapActivity).onLocationUpdate()
    }
}
