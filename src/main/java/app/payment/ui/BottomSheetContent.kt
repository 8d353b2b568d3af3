/*
 * Chooses the bottom-sheet body from uiState.value.sheetType and connects each body's callbacks to
 * the view model, so user actions go back through viewModel.onEvent or dismissSheet. The
 * parking-time and predict-time steps also depend on the runtime type of basicInfo, and they
 * render nothing when that type does not match.
 */
package app.payment.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.payment.CouponUsage
import app.payment.PaymentAction
import app.payment.SheetStep
import app.payment.TicketPaymentViewModel

@Composable
internal fun BottomSheetContent(
    uiState: State<TicketPaymentViewModel.UiState>,
    viewModel: TicketPaymentViewModel
) {
    // Any sheet step not listed here leaves the sheet empty.
    when (uiState.value.sheetType) {
        SheetStep.Car -> {
            CarListScreen(
                carInfo = uiState.value.carInfo,
                onAddNewCar = { viewModel.onEvent(PaymentAction.OpenCarRegistration) },
                onClose = { viewModel.dismissSheet() },
                onItemClick = { viewModel.onEvent(PaymentAction.SelectCar(it)) }
            )
        }
        SheetStep.Coupon -> {
            CouponInfoSheet(
                couponInfo = uiState.value.couponInfo,
                onActionEvent = { viewModel.onEvent(it) }
            )
        }
        SheetStep.ParkingTime -> {
            // Share passes a null date and ShareExtension passes its endTime. Any other usage type
            // shows nothing for this step.
            when (val usage = uiState.value.basicInfo) {
                is CouponUsage.Share -> {
                    ParkingTimeListView(
                        date = null,
                        parkingTimes = usage.dateInfo.list,
                        selectedTime = usage.dateInfo.selected,
                        onActionEvent = { viewModel.onEvent(it) }
                    )
                }
                is CouponUsage.ShareExtension -> {
                    ParkingTimeListView(
                        date = usage.endTime,
                        parkingTimes = usage.dateInfo.list,
                        selectedTime = usage.dateInfo.selected,
                        onActionEvent = { viewModel.onEvent(it) }
                    )
                }
                else -> {
                }
            }
        }
        SheetStep.PredictTime -> {
            val usage = uiState.value.basicInfo
            // Only a Daily usage supplies predicted times. For any other type, this step stays
            // empty.
            if (usage is CouponUsage.Daily) {
                PredictTimeListView(
                    predictTimes = usage.dateInfo.list,
                    predictTime = usage.dateInfo.selected,
                    onActionEvent = { viewModel.onEvent(it) },
                )
            }
        }
        else -> {
        }
    }
}
