package app.payment.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.payment.CouponUsage
import app.payment.ParkingTime
import app.payment.PredictTime
import app.payment.TicketPaymentViewModel

@Composable
internal fun BottomSheetContent(
    uiState: State<TicketPaymentViewModel.UiState>,
    viewModel: TicketPaymentViewModel
) {
    // Shows the sheet body for the current sheet type; other types render nothing.
    when (uiState.value.sheetType) {
        SheetType.Car -> {
            CarListScreen(
                carInfo = uiState.value.carInfo,
                onAddNewCar = { viewModel.addCar() },
                onClose = { viewModel.closeCarSelectionScreen() },
                onItemClick = { viewModel.carEntrySelected(it) }
            )
        }

        SheetType.Coupon -> {
            CouponInfoSheet(
                couponInfo = uiState.value.couponInfo,
                onCouponDetailDoneClick = { viewModel.closeCouponDetailScreen() })
        }

        SheetType.UsageTime -> {
            // Only the two share usages show the time list; any other usage renders nothing here.
            when (val usage = uiState.value.basicInfo) {
                is CouponUsage.ShareUsage -> {

                    // A plain share has no start time, so the list starts without a lower bound.
                    ParkingTimeListView(
                        startTime = null,
                        list = usage.dateInfo.list,
                        selectedTime = usage.dateInfo.selected as ParkingTime?,
                        onTimePicked = { viewModel.onUsageTimePicked(it) }
                    )
                }

                is CouponUsage.ShareExtensionUsage -> {
                    // An extension starts counting from the current end time.
                    ParkingTimeListView(
                        startTime = usage.endTime,
                        list = usage.dateInfo.list,
                        selectedTime = usage.dateInfo.selected as ParkingTime?,
                        onTimePicked = { viewModel.onUsageTimePicked(it) }
                    )
                }

                else -> {
                    // do nothing
                }
            }
        }

        SheetType.ParkingTime -> {
            val usage = uiState.value.basicInfo
            // The predicted times appear only for DailyUsage with non-null dateInfo; otherwise the
            // sheet stays empty.
            if (usage is CouponUsage.DailyUsage) {
                usage.dateInfo?.let { timer ->
                    PredictTimeList(
                        list = timer.list,
                        selectedTimer = timer.selected as PredictTime?,
                        onTimeSelected = { viewModel.onUsageTimePicked(it) },
                    )
                }
            }
        }

        else -> {
            // do nothing
        }
    }
}
