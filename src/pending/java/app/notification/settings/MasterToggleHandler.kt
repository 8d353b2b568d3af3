package app.notification.settings

import app.analytics.EventBuilder
import app.analytics.ParamKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState
import xm.g0_2
import xm.v0_2

/**
 * Handles the master switch; switching off only restarts the host coroutine and logs analytics, it
 * changes no stored flags.
 */
class MasterToggleHandler(
    private val host: ModalBottomSheetState,
    private val viewModel: NotificationSettingViewModel,
    private val scope: CoroutineScope
):(Boolean)->Unit{
    override fun invoke(value:Boolean) {
        // Launched before any update, so it runs on every toggle, on or off.
        scope.launch(block = NotificationSettingCoroutine(host))
        if (value) {
            val settings = NotificationSettingViewModel.createSettings(
                intArrayOf(4,5,6),false
            )
            // Runs outside the handler's scope, so leaving the screen does not cancel the update.
            g0_2.a(v0_2.b).launch(block = UpdateSettingsCoroutine(viewModel,settings))
        }
        // Analytics: page 5, action 0 when switched on and 1 when switched off
        EventBuilder(32).also {
            it.putInt(ParamKey.PAGE,5)
            it.putInt(ParamKey.ACT,if (value) 0 else 1)
            it.send()
        }
    }
}
