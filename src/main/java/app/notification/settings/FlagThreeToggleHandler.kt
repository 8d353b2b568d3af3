/*
 * Forwards the switch's new value to updateSetting under id 3.
 */
package app.notification.settings

class FlagThreeToggleHandler(
    private val viewModel: NotificationSettingViewModel
):(Boolean)->Unit{
    override fun invoke(value:Boolean){
        viewModel.updateSetting(3,value)
    }
}
