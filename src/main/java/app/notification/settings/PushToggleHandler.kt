/*
 * Forwards the switch's new value to updateSetting under id 1.
 */
package app.notification.settings

class PushToggleHandler(
    private val viewModel: NotificationSettingViewModel
):(Boolean)->Unit{
    override fun invoke(value:Boolean){
        viewModel.updateSetting(1,value)
    }
}
