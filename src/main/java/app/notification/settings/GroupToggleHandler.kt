/*
 * Turning on enables ids 4, 5 and 6 together in one update; turning off leaves settings untouched
 * and calls onMarketingPopupRequired instead.
 */
package app.notification.settings


class GroupToggleHandler(
    private val viewModel: NotificationSettingViewModel
):(Boolean)->Unit{
    override fun invoke(value:Boolean){
        if (value) {
            val settings = NotificationSettingViewModel.createSettings(
                intArrayOf(4,5,6),true
            )
            viewModel.updateSettings(settings)
        } else {
            viewModel.onMarketingPopupRequired()
        }
    }
}
