/*
 * Opens the notification settings through the view model, using the held context.
 */
package inbox

import android.content.Context

internal class ViewModelLoadLambda(
    private val viewModel: InboxViewModel,
    private val context: Context
) : () -> Unit {
    override operator fun invoke() {
        viewModel.openNotificationSettings(context)
    }
}
