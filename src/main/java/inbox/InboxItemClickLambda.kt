/*
 * Handles an inbox item click by launching a coroutine on the main dispatcher, which asks the view
 * model to open the item's deep link with the held context.
 */
package inbox

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

internal class InboxItemClickLambda(
    private val viewModel: InboxViewModel,
    private val context: Context
) : (InboxItem) -> Unit {
    override fun invoke(item: InboxItem) {
        CoroutineScope(Dispatchers.Main).launch {
            viewModel.launchDeepLink(item, context)
        }
    }
}
