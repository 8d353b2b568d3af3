/*
 * Fetches the list of ticket filters on the IO dispatcher and stores it in the UI state, with the
 * first filter selected as current. A failure only sets the dialog message.
 */
package partner.map

import com.velmevia.mobile.data.network.config.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal class FetchTicketFiltersJob(
    private val viewModel: PartnerMapViewModel
) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            // A success whose data is not TicketFilters changes nothing. An empty filter list sets
            // currentTicketFilter to null through firstOrNull.
            when (val result = viewModel.repository.fetchTicketFilters()) {
                is Result.Success -> {
                    (result.data as? TicketFilters)
                        ?.let { info ->
                            viewModel.uiState.update { state ->
                                state.copy(
                                    ticketFilters = info.filters,
                                    currentTicketFilter = info.filters.firstOrNull()
                                )
                            }
                        }
                }

                is Result.Failure -> {
                    // On failure the existing filters and the current selection stay as they were.
                    viewModel.uiState.update { state ->
                        state.copy(dialogMessage = result.message)
                    }
                }
            }
        }
    }
}
