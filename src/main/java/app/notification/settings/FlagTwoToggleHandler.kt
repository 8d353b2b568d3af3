/*
 * Forwards the switch's new value to updateSetting under id 2.
 */
package app.notification.settings

class FlagTwoToggleHandler(
    private val viewModel: NotificationSettingViewModel
):(Boolean)->Unit{
    override fun invoke(value:Boolean){
        viewModel.updateSetting(2,value)
    }
}
