/*
 * Returns the ViewModel of the given class from the owner's store, creating one only when the
 * store does not already hold it.
 */
package viewmodel

import androidx.compose.runtime.Composable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

@Composable
fun <T : ViewModel> viewModel(
    modelClass: Class<T>,
    viewModelStoreOwner: ViewModelStoreOwner,
    extras: CreationExtras
): T {
    val viewModelStore = viewModelStoreOwner

    // Owners that have a default factory get it together with the passed extras; other owners use
    // the provider's plain constructor, and the extras are not passed.
    val provider = if (viewModelStore is HasDefaultViewModelProviderFactory) {
        ViewModelProvider(
            viewModelStore.viewModelStore,
            viewModelStore.defaultViewModelProviderFactory,
            extras
        )
    } else {
        ViewModelProvider(viewModelStore)
    }

    return provider[modelClass]
}
