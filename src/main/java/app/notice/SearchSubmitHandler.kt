/*
 * Runs deepLinkCoroutine with the submitted code on the main dispatcher. Each submit launches in a
 * newly created scope that is not tied to any lifecycle.
 */
package app.notice

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

internal class SearchSubmitHandler(
    private val viewModel: NoticeListViewModel,
    private val context: Context
) : Function1<String, Unit> {
    override fun invoke(code: String) {
        CoroutineScope(Dispatchers.Main).launch {
            deepLinkCoroutine(code, context, viewModel)
        }
    }
}
