/*
 * Turns a flow of enabled flags into a flow of the state's visible items, restarting on each new
 * flag.
 */
package reorder

import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

@OptIn(ExperimentalCoroutinesApi::class)
internal fun <T> ReorderableState<T>.restartableListFlow(
    upstream: Flow<Boolean>,
): Flow<List<T>?> {
    // flatMapLatest cancels the previous inner flow on each new flag, so the snapshot flow stops
    // once disabled.
    return upstream.flatMapLatest { enabled ->
        // While enabled, follow the visible items; otherwise emit a single null
        if (enabled) {
            // snapshotFlow emits again whenever visibleItemsInfo, read as snapshot state, changes.
            snapshotFlow { this.visibleItemsInfo }
        } else flowOf(null)
    }
}
