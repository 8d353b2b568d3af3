/*
 * Handles the master switch: hides the bottom sheet, builds settings for ids 4, 5 and 6 with false
 * when switched on, and logs an analytics event either way.
 */
package app.notification.settings

import app.analytics.EventBuilder
import app.analytics.ParamKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState

class MasterToggleHandler(
    private val host: ModalBottomSheetState,
    private val viewModel: NotificationSettingViewModel,
    private val scope: CoroutineScope
):(Boolean)->Unit{
    override fun invoke(value:Boolean) {
        // The hide runs in its own coroutine, so the settings update and the event below go ahead
        // without waiting for the animation.
        scope.launch { host.hide() }
        if (value) {
            val settings = NotificationSettingViewModel.createSettings(
                intArrayOf(4,5,6),false
            )
            viewModel.updateSettings(settings)
        }
        // Analytics: page 5, action 0 when switched on and 1 when switched off
        EventBuilder(32).also {
            it.putInt(ParamKey.PAGE,5)
            it.putInt(ParamKey.ACT,if (value) 0 else 1)
            it.send()
        }
    }
}
