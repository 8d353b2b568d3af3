/*
 * Holds the terms screen state in a StateFlow: the selected TermType, Service unless given, and
 * every TermType in declaration order.
 */
package policy

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class TermsViewModel(initType: TermType = TermType.Service) : ViewModel() {
    data class UiState(
        val currentType: TermType,
        val types: List<TermType>
    )

    private val _uiState =
        MutableStateFlow(UiState(initType, TermType.values().toList()))

    /**
     * Read-only view of _uiState, so only this view model can change it.
     */
    val uiState: StateFlow<UiState> = _uiState

}
