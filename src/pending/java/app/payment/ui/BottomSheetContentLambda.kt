/*
 * Chooses the content of the payment screen's modal bottom sheet from the current
 * UiState.helpSheetType. Each branch wraps the view model in a small action adapter, or sends
 * events to it directly.
 */
package app.payment.ui

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.payment.PaymentAction
import app.payment.SheetType
import app.payment.TicketPaymentViewModel
import app.payment.TicketPaymentViewModel.UiState
import app.zoom.MarketingRecommendLottieView

/**
 * Implements a composable function type with an MdsBottomSheetLayoutScope receiver, so an instance
 * can be used as that content lambda; invoke ignores the scope.
 */
@OptIn(ExperimentalMaterialApi::class)
internal class BottomSheetContentLambda(
    private val stateFlow: State<UiState>,
    private val sheetState: ModalBottomSheetState,
    private val viewModel: TicketPaymentViewModel
) : @Composable MdsBottomSheetLayoutScope.() -> Unit {
    @Composable
    override fun invoke(scope: MdsBottomSheetLayoutScope) {
        // helpSheetType is read from stateFlow.value during composition, so a change to it
        // recomposes this block; any value not matched below falls to else and renders nothing.
        when(stateFlow.value.helpSheetType) {
            SheetType.PredictTimeHelp -> {
                PredictTimeHelpSheet(
                    RetryEventAction(viewModel)
                )
            }
            SheetType.AutoBillingHelp -> {
                AutoBillingSection(false, CloseEventAction(viewModel))
            }
            SheetType.AutoBillingSnack -> {
                AutoBillingSection(true, BackEventAction(viewModel))
            }
            SheetType.ChangeCarNumber -> {
                // The car number sheet needs a selected car; when carInfo.selected or its number
                // is null, the sheet stays empty.
                val carNumber = stateFlow.value.carInfo.selected?.number
                if (carNumber != null) {
                    CarNumberInput(carNumber, EventForwarder(viewModel))
                }
            }
            SheetType.MarketingRecommend -> {
                // The sheet's visibility is passed as isLoading; both choices send
                // SelectMarketingPush, with agree passing the user's choice and neutral passing
                // false.
                MarketingRecommendLottieView(
                    header = "오늘도 주차비 절약에 성공했어요!",
                    content = "다음에도 절약할 수 있게\n할인 쿠폰이 생기면 알려드릴까요?",
                    lottie = "marketing_push_coin.json",
                    isLoading = sheetState.isVisible,
                    onAgreeSelected = { agree->
                        viewModel.onEvent(PaymentAction.SelectMarketingPush(1, agree))
                    },
                    onNeutralSelected = {
                        viewModel.onEvent(PaymentAction.SelectMarketingPush(7, false))
                    }
                )
            }
            else -> {}
        }
    }
}
