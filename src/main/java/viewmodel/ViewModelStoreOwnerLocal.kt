/*
 * Supplies the ViewModelStoreOwner for composables: a composition local that defaults to null, and
 * a lookup that prefers that local and otherwise searches the current view's tree.
 */
package viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner

val LocalViewModelStoreOwner = compositionLocalOf<ViewModelStoreOwner?>(defaultFactory = DefaultOwnerProvider)

/**
 * This is the local's default factory, so reading the local with no provider gives null instead of
 * throwing.
 */
private object DefaultOwnerProvider : () -> ViewModelStoreOwner? {
    override fun invoke(): ViewModelStoreOwner? {
        return null
    }
}

/**
 * Get view model store owner
 *
 * @return [current][LocalViewModelStoreOwner.current], null일 경우 [current][findViewTreeViewModelStoreOwner] 반환
 */
@Composable
fun getViewModelStoreOwner(): ViewModelStoreOwner? {
    return LocalViewModelStoreOwner.current ?: LocalView.current.findViewTreeViewModelStoreOwner()
}
