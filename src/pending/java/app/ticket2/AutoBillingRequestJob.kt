/*
 * Runs AutoBillingRequestWorker with the given UI state snapshot on the IO dispatcher, and
 * suspends until it completes.
 */
package app.ticket2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AutoBillingRequestJob(
    private val uiState: MyTicketDetailViewModel.UiState,
    private val viewModel: MyTicketDetailViewModel
) {

    suspend fun run() {
        withContext(Dispatchers.IO) {
            AutoBillingRequestWorker(uiState, viewModel).run()
        }
    }
}
