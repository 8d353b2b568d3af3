package inbox

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import xm.v0_2

internal class InboxItemClickLambda(
    private val viewModel: InboxViewModel,
    private val context: Context
) : (InboxItem) -> Unit {
    override fun invoke(item: InboxItem) {
        // Each click starts a new scope on that dispatcher, so the launched job is not tied to any
        // lifecycle.
        CoroutineScope(v0_2.b).launch {
            LaunchDeepLinkCoroutine(item, viewModel, context)
        }
    }
}
