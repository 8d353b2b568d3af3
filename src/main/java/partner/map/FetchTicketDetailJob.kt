/*
 * Loads one ticket's detail on the IO dispatcher, stores it in the view model's UI state and then
 * sends a ticket-selection analytics event. Before the request, the page switches to Detail with a
 * loading flag. On success the detail is stored and the flag is cleared. On failure the flag is
 * cleared and a dialog message is set. The event payload comes from the stored detail, the
 * account, the log source and the current filters, and it branches on the ticket's type group.
 */
package partner.map

import app.analytics.ClickEvent
import app.analytics.EventBuilder
import app.analytics.ArgCount
import app.analytics.ParamKey
import app.analytics.ScreenName
import com.velmevia.mobile.data.network.config.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal class FetchTicketDetailJob(
    private val viewModel: PartnerMapViewModel,
    private val lotSeq: Long,
    private val ticketSeq: Long
) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            // The Detail page and its loading flag are set before the network call, so they show
            // while the fetch is running.
            viewModel.uiState.update { state ->
                state.copy(
                    currentPage = PageType.Detail,
                    ticketDetailLoading = true
                )
            }
            when (val result = viewModel.repository.fetchTicketDetail(lotSeq, ticketSeq)) {
                is Result.Success -> {
                    val detail = result.data
                    if (detail is TicketDetail) {
                        viewModel.uiState.update { state ->
                            state.copy(
                                ticketDetail = detail,
                                ticketDetailLoading = false
                            )
                        }
                        // The detail is read back from the state rather than taken from the local
                        // value. If another update has cleared ticketDetail in the meantime, no
                        // event is sent.
                        viewModel.uiState.value.ticketDetail?.let { data ->
                            val ticketSource = when {
                                // Type group 10000 builds EventBuilder(2) and every other group
                                // builds EventBuilder(1). The same split picks the extra
                                // parameters below.
                                data.ticketInfo.typeGroup == 10000L -> EventBuilder(2)
                                else -> EventBuilder(1)
                            }
                            val logger = ticketSource.apply {
                                name = "start"
                                putKey(ScreenName.MAP)
                                putKey(ClickEvent.SELECT_TICKET)
                                putLong(ParamKey.PKL_SEQ, data.parkingLotInfo.seq)
                                putString(ParamKey.PKL_NAME, data.parkingLotInfo.name)
                                putLong(ParamKey.COUPON_SEQ, data.ticketInfo.seq)
                                putString(ParamKey.COUPON_NAME, data.ticketInfo.name)
                                putLong(ParamKey.USER_SEQ, viewModel.account.userSeq)
                                putKey(viewModel.logSource)
                            }
                            // Group 10000 adds only STATUS ONE. Other groups add the current
                            // filter's name, which is null when no filter is selected, and a
                            // FILTER_OPTION taken from listFilter's ordinal.
                            when (data.ticketInfo.typeGroup) {
                                10000L -> {
                                    logger.putValue(ParamKey.STATUS, ArgCount.ONE)
                                }

                                else -> {
                                    logger.putString(
                                        ParamKey.FILTER_COUPON,
                                        viewModel.uiState.value.currentTicketFilter?.name
                                    )
                                    logger.putValue(
                                        ParamKey.FILTER_OPTION,
                                        when (viewModel.uiState.value.listFilter.ordinal) {
                                            // Ordinal 0 maps to ONE and ordinal 1 maps to ZERO.
                                            // Any other ordinal throws here, before send is
                                            // reached.
                                            0 -> ArgCount.ONE
                                            1 -> ArgCount.ZERO
                                            else -> throw NoWhenBranchMatchedException()
                                        }
                                    )
                                }
                            }
                            // Sent only after every parameter for the chosen branch has been
                            // added.
                            logger.send()
                        }
                    }
                }

                is Result.Failure -> {
                    // A failure keeps currentPage at Detail, clears the loading flag and shows the
                    // result's message.
                    viewModel.uiState.update { state ->
                        state.copy(
                            ticketDetailLoading = false,
                            dialogMessage = result.message
                        )
                    }
                }

                // The same ticket is already being fetched; that request fills the detail.
                null -> Unit
            }
        }
    }
}
