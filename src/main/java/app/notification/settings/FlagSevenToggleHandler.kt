/*
 * Forwards the switch's new value to updateSetting under id 7.
 */
package app.notification.settings

class FlagSevenToggleHandler(
    private val viewModel: NotificationSettingViewModel
):(Boolean)->Unit{
    override fun invoke(value:Boolean){
        viewModel.updateSetting(7,value)
    }
}
