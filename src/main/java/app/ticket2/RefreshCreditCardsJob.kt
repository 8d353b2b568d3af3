/*
 * Runs RefreshCreditCardsWorker for the given view model and ticket id on the IO dispatcher, and
 * suspends the caller until the refresh ends.
 */
package app.ticket2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RefreshCreditCardsJob(
    private val viewModel: MyTicketDetailViewModel,
    private val ticketId: Long?
) {

    suspend fun run() {
        withContext(Dispatchers.IO) {
            RefreshCreditCardsWorker(viewModel, ticketId).run()
        }
    }
}
