/*
 * Draws the ticket detail screen from the view model's state flow and turns fields of that state
 * into side effects. Each state emission recomposes the screen. LaunchedEffect watchers react to
 * sheetType, sheet visibility, message and refundRoute, and open other screens either directly or
 * through three result launchers. Routes are one-shot: once a route is handled, ClearLaunchEvent
 * goes back to the view model, either at once or from a launcher's result callback. Results from
 * the opened screens are written back into the view model as an added or selected car, a card
 * refresh or a refund completion.
 */
package app.ticket2

import android.app.Activity
import android.content.Intent
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ticket2.MyTicketDetailViewModel.RefundRoute
import app.ticket2.MyTicketDetailViewModel.RefundStepMapping
import app.ticket2.MyTicketDetailViewModel.SheetContentType
import app.payment.CarInfo
import app.payment.ui.EmailInputField
import app.lorvofen.EntranceStatus
import app.lorvofen.RefundStep
import app.lorvofen.RefundableType
import app.lorvofen.RequestType
import app.theme.AppTheme
import app.zoom.ConfirmDialog
import com.velmevia.mobile.main.search.NaverMapViewerActivity
import app.zoom.ModalSheetLayout
import app.zoom.snackbarHost
import com.velmevia.mobile.car.view.AddCarActivity
import com.velmevia.mobile.creditcard.view.AddNewCreditCardActivity
import com.velmevia.mobile.purchased.data.RequestRefundPayload
import com.velmevia.mobile.purchased.view.refund.RefundRequestCompleteActivity
import com.velmevia.mobile.purchased.view.refund.TicketRefundActivity
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.car.CarBundle
import org.parceler.Parcels
import roadview.RoadViewOpenTask

@Composable
fun MyTicketDetailScreen(
    viewModel: MyTicketDetailViewModel = viewModel(),
    onBackPressed: () -> Unit
) {
    // Collecting here makes every emission of the view model's state trigger recomposition; the
    // State object itself is also passed down as contentState.
    val state = viewModel.state.collectAsState()
    val context = LocalContext.current
    val sheetState = rememberSheetState(initialValue = true)
    val snackbarHostState = remember { SnackbarHostState() }
    val paddingValues = rememberPaddingValues()

    // On RESULT_OK the completion screen opens with the current seq, refund type name and
    // updatedAt; the launch event is cleared whatever the result code.
    val refundLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val activity = context as? Activity
            if (activity != null) {
                // This reads the view model's current state rather than the composed snapshot, so
                // the values are those at the moment the result arrives.
                val detail = viewModel.mutableState.value
                RefundRequestCompleteActivity.start(
                    activity,
                    detail.seq,
                    detail.refundableType.getRefundTypeName(),
                    detail.updatedAt,
                    null
                )
            }
        }
        viewModel.sendEvent(MyTicketDetailViewModel.AutoBillingEvent.ClearLaunchEvent)
    }

    val creditCardLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            val result = it.data
            // billSeq is null when the result carries no Intent and 0 when the Intent lacks the
            // extra; either value is handed to the refresh job as it is.
            val billSeq = result?.getLongExtra("billSeq", 0)
            // The refresh runs in the view model's scope, so leaving composition does not cancel
            // it.
            viewModel.viewModelScope.launch {
                RefreshCreditCardsJob(viewModel, billSeq).run()
            }
        }
        viewModel.sendEvent(MyTicketDetailViewModel.AutoBillingEvent.ClearLaunchEvent)
    }

    val carLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result: ActivityResult ->
        val data = result.data
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                if (data != null) {
                    // From Android 13 the typed getParcelableExtra is used; earlier versions use the
                    // untyped one under the key "carBundle".
                    val carBundle = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        data.getParcelableExtra("carBundle", CarBundle::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        data.getParcelableExtra<CarBundle?>("carBundle")
                    }
                    if (carBundle != null) {
                        // A missing number or name becomes an empty string before the car is
                        // added.
                        viewModel.addCar(
                            CarInfo.CarEntry(
                                carBundle.seq,
                                carBundle.number ?: "",
                                carBundle.name ?: ""
                            )
                        )
                    }
                }
            }
            // Result code 99 returns a car number under carNum instead of a CarBundle.
            99 -> {
                if (data != null) {
                    val number = data.getStringExtra("carNum")
                    // Select the registered car with the returned number, if there is one
                    viewModel.mutableState.update {
                        // If no listed car has that number, the state is returned unchanged, but
                        // the sheet is still dismissed below.
                        val selected = it.carInfo.list.find { entry -> entry.number == number }
                        if (selected != null) {
                            it.copy(
                                carInfo = it.carInfo.copy(
                                    selected = selected)
                            )
                        } else {
                            it
                        }
                    }
                    viewModel.setSheet(SheetContentType.Dismiss)
                }
            }
            else -> {
            }
        }
        viewModel.sendEvent(MyTicketDetailViewModel.AutoBillingEvent.ClearLaunchEvent)

    }

    // One snapshot of the state serves the whole composition pass, and the effects below capture
    // the same snapshot.
    val data = state.value
    AppTheme {
        ModalSheetLayout(
            sheetState = sheetState,
            sheetContent = { TicketDetailSheetLayout(state = data, sheetState, viewModel) }
        ) {
            // Retry on the content goes back rather than reloading.
            TicketDetailScreenContent(
                detail = data,
                contentState = state,
                stateHolder = viewModel,
                onRetry = { onBackPressed() },
                context = context,
                sheet = paddingValues
            )
        }
        Box (modifier = Modifier.fillMaxSize().navigationBarsPadding().imePadding()) {
            // A non-empty errorContent is what makes the error dialog appear.
            if (data.errorContent.isNotEmpty()) {
                val label = getErrorLabel(data.errorCode)
                val detail = getErrorDetail(data.errorCode)
                ConfirmDialog(
                    title = data.errorTitle,
                    message = data.errorContent,
                    confirmText = label,
                    dismissText = detail,
                ) { _ ->
                    val errorCode = data.errorCode
                    // errorCode was read before this call, so the branch below still sees the
                    // cleared error's code: FooterInfoNotAvailable only closes the dialog, request
                    // and API errors reload, and any other code leaves the screen.
                    viewModel.clearError()
                    if (errorCode == BillingErrorCode.FooterInfoNotAvailable) {
                        // no-op
                    } else if (errorCode is BillingErrorCode.RequestError) {
                        viewModel.refresh()
                    } else if (errorCode is BillingErrorCode.ApiError) {
                        viewModel.refresh()
                    } else {
                        onBackPressed()
                    }
                }
            }

            val receiptEmailInfo = data.receiptEmailInfo
            if (receiptEmailInfo.showPopup) {
                EmailInputField(
                    receiptEmailInfo.email,
                    UserNameUpdateHandler(viewModel)
                )
            }
            snackbarHost(snackbarHostState)
            // Keyed on message, so the snackbar job restarts each time the message changes,
            // including on first composition.
            LaunchedEffect(data.message) {
                DismissDialogSuspend(data, snackbarHostState, viewModel)()
            }
        }
    }

    // Watchers
    LaunchedEffect(data.sheetType) {
        // A null sheetType leaves the sheet as it is; Dismiss hides it and any other type shows
        // it.
        if (data.sheetType != null) {
            when (data.sheetType) {
                SheetContentType.Dismiss -> {
                    sheetState.hide()
                }
                else -> {
                    sheetState.show()
                }
            }
        }
    }

    // This reports a dismissal when the sheet turns hidden while the state still names a sheet,
    // for example after a swipe down. It also runs on first composition if the sheet starts hidden
    // with a sheetType set.
    LaunchedEffect(sheetState.isVisible) {
        if (data.sheetType != null && !sheetState.isVisible) {
            viewModel.sendEvent(MyTicketDetailViewModel.AutoBillingEvent.DismissSheet)
        }
    }

    // The effect restarts only when refundRoute changes, so the same route value is not handled
    // again until the route has changed in between.
    LaunchedEffect(data.refundRoute) {
        when (data.refundRoute) {
            RefundRoute.ToRefund -> {
                val activity = context as? Activity
                if (activity != null) {
                    val detail = viewModel.mutableState.value

                    val refundInfo = detail.refundInfo
                    val refundType = detail.refundableType
                    // Only ALL_IN_DAY_TICKET refunds are sent as SHARE requests; every other type
                    // sends no request type.
                    val requestType: RequestType? = when (refundType) {
                        ServerTypeCodes.ALL_IN_DAY_TICKET -> RequestType.SHARE
                        else -> null
                    }
                    val refundableType: RefundableType =
                        RefundableType.fromKey(refundType.getRefundTypeName())
                    val template = detail.refundRequestInfo?.template
                    val keyMap = HashMap<String, Any?>()
                    // Every template key starts with a null value, and a key listed twice keeps a
                    // single entry.
                    detail.refundRequestInfo?.keyList?.forEach {
                        keyMap[it.key] = null
                    }

                    val entranceStatus: EntranceStatus = detail.ticketStatus.enterState.entranceStatus
                    // Types that the mapping reports as REFUND_NOTICE open the refund flow at the
                    // notice step; all others start at type choice.
                    val refundStep = when(RefundStepMapping.getRefundStep(refundType)) {
                        RefundStepMapping.REFUND_NOTICE -> RefundStep.NOTICE
                        else -> RefundStep.TYPE_CHOICE
                    }

                    val requestRefundPayload = RequestRefundPayload()
                    requestRefundPayload.refundableSeq = detail.seq
                    requestRefundPayload.isTicketRefundable = refundInfo.isRefundable
                    requestRefundPayload.isOnSiteRefundable = refundInfo.isOnSiteRefundable
                    requestRefundPayload.refundableType = refundableType
                    requestRefundPayload.requestType = requestType
                    requestRefundPayload.requestTemplate = template
                    // The map is wrapped with Parceler so it can travel inside the payload.
                    requestRefundPayload.requestKeyMap =
                        Parcels.wrap(keyMap)
                    requestRefundPayload.requestReason = null
                    requestRefundPayload.updatedAt = detail.updatedAt
                    requestRefundPayload.comment = null
                    requestRefundPayload.entranceStatus = entranceStatus
                    // When createIntent returns null nothing is launched. The event is still
                    // cleared below, and after a result the launcher's callback clears it a second
                    // time.
                    TicketRefundActivity.createIntent(
                        activity, requestRefundPayload, refundStep
                    )?.let {
                        refundLauncher.launch(it)
                    }
                }
                viewModel.sendEvent(MyTicketDetailViewModel.AutoBillingEvent.ClearLaunchEvent)
            }
            RefundRoute.ToParkingDetail -> {
                val localContext = context as? FragmentActivity

                if (localContext != null) {
                    // Only a FragmentActivity context opens the map viewer; otherwise the route is
                    // just cleared.
                    val detail = viewModel.mutableState.value.parkingLot
                    val intent = Intent(localContext, NaverMapViewerActivity::class.java)
                    intent.putExtra("name", detail.name)
                    intent.putExtra("latitude", detail.lat)
                    intent.putExtra("longitude", detail.lng)
                    intent.putExtra("address", detail.address)
                    localContext.startActivity(intent)
                }
                viewModel.sendEvent(MyTicketDetailViewModel.AutoBillingEvent.ClearLaunchEvent)
            }
            // The lot's road view, opened as the lot sheet opens it.
            RefundRoute.ToRoadView -> {
                // A context that is not an Activity skips the road view but still clears the
                // route.
                val lot = viewModel.mutableState.value.parkingLot
                (context as? Activity)?.let { RoadViewOpenTask(it, lot.lat, lot.lng, null).invoke(this) }
                viewModel.sendEvent(MyTicketDetailViewModel.AutoBillingEvent.ClearLaunchEvent)
            }
            // Unlike the other routes, this one sends no ClearLaunchEvent here. The card
            // launcher's callback sends it once the card screen returns, whatever its result.
            RefundRoute.ToNewCard -> {
                val intentNewCard = Intent(context, AddNewCreditCardActivity::class.java)
                intentNewCard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                creditCardLauncher.launch(intentNewCard)
            }
            RefundRoute.ToNewCar -> {
                val localContext = context as? FragmentActivity
                // The numbers of the cars already listed go to the add-car warning together with
                // the car launcher, whose callback handles what comes back.
                val registeredCarNumbers = data.carInfo.list.map {
                    it.number
                }
                AddCarActivity.showAddCarWarning(
                    carLauncher,
                    localContext,
                    registeredCarNumbers,
                )

                viewModel.sendEvent(MyTicketDetailViewModel.AutoBillingEvent.ClearLaunchEvent)
            }
            else -> {
                // do nothing
            }
        }
    }

    // Back closes an open sheet first. With no sheet open, it leaves the screen in Main detail
    // mode and otherwise steps back inside the view model.
    BackHandler {
        if (data.sheetType != null && data.sheetType != SheetContentType.Dismiss) {
            viewModel.sendEvent(MyTicketDetailViewModel.AutoBillingEvent.DismissSheet)
        } else if (data.detailMode == ImageDetailMode.Main) {
            onBackPressed()
        } else {
            viewModel.navigateBack()
        }
    }
}
