package partner.map

import analytics.Action
import analytics.AnalyticsEvent
import analytics.Flag
import analytics.Param
import analytics.Screen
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
        // The whole job, state updates included, runs on the IO dispatcher.
        withContext(Dispatchers.IO) {
            // Detail mode and the loading flag are set before the request, so the screen shows
            // loading at once.
            viewModel.uiState.update { state ->
                state.copy(
                    mode = MapMode.Detail,
                    ticketDetailLoading = true
                )
            }
            when (val result = viewModel.repository.fetchTicketDetail(lotSeq, ticketSeq)) {
                is Result.Success -> {
                    val detail = result.data
                    // A success whose data is not a TicketDetail leaves the loading flag set and
                    // logs nothing.
                    if (detail is TicketDetail) {
                        viewModel.uiState.update { state ->
                            state.copy(
                                ticketDetail = detail,
                                ticketDetailLoading = false
                            )
                        }
                        // Reads back the value just stored; it is null only if another update
                        // cleared it in between.
                        viewModel.uiState.value.ticketDetail?.let { data ->
                            val ticketSource = when {
                                // sellSeq 10000 picks event type 2 and a STATUS flag; any other
                                // value picks type 1 and the filter parameters.
                                data.coupon.sellSeq == 10000L -> AnalyticsEvent(2)
                                else -> AnalyticsEvent(1)
                            }
                            val logger = ticketSource.apply {
                                // Every event carries the lot, coupon, user and log source,
                                // whatever the sellSeq branch.
                                step = "start"
                                tag(Screen.MAP)
                                tag(Action.SELECT_TICKET)
                                putLong(Param.PKL_SEQ, data.parkingLot.seq)
                                putString(Param.PKL_NAME, data.parkingLot.name)
                                putLong(Param.COUPON_SEQ, data.coupon.seq)
                                putString(Param.COUPON_NAME, data.coupon.name)
                                putLong(Param.USER_SEQ, viewModel.account.userSeq())
                                tag(viewModel.logSource)
                            }
                            when (data.coupon.sellSeq) {
                                10000L -> {
                                    logger.putFlag(Param.STATUS, Flag.ONE)
                                }

                                else -> {
                                    // The filter name may be null when no filter is selected.
                                    logger.putString(
                                        Param.FILTER_COUPON,
                                        viewModel.uiState.value.currentTicketFilter?.name
                                    )
                                    logger.putFlag(
                                        Param.FILTER_OPTION,
                                        when (viewModel.uiState.value.sortOption.ordinal) {
                                            0 -> Flag.ONE
                                            1 -> Flag.ZERO
                                            else -> throw NoWhenBranchMatchedException()
                                        }
                                    )
                                }
                            }
                            logger.send()
                        }
                    }
                }

                is Result.Failure -> {
                    // On failure the loading flag is cleared, mode stays Detail and the message is
                    // stored for display.
                    viewModel.uiState.update { state ->
                        state.copy(
                            ticketDetailLoading = false,
                            errorMessage = result.message
                        )
                    }
                }
            }
        }
    }
}
