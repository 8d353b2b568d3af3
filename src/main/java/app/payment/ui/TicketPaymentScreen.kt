/*
 * Renders the ticket payment flow and connects a TicketPaymentViewModel's state to activity
 * launches, two bottom sheets, dialogs and analytics. The view model's uiState is collected once
 * and is read both through the delegated ticketPaymentState and as a State handed to the layout
 * and sheet content. User input goes back as PaymentAction events through onEvent. A launchEvent
 * in state starts another activity through one shared result launcher, whose callback turns
 * returned extras into further actions and then clears the event with emitLaunchEvent(null).
 * EmailInputField collects and checks a receipt email address.
 */
package app.payment.ui

import android.app.Activity
import android.content.Intent
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentActivity
import app.analytics.EventBuilder
import app.car.CarBundle
import app.navigation.NavigationStarter
import app.payment.CouponUsage
import app.payment.CarInfo
import app.payment.CouponSheetState
import app.payment.PaymentAction
import app.payment.PaymentScreen
import app.payment.PaymentStage
import app.payment.SheetStep
import app.payment.TicketPaymentViewModel
import app.theme.AppTheme
import app.zoom.ErrorDialog
import app.zoom.InputDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.Column
import app.zoom.ModalSheet
import app.zoom.snackbarHost
import com.velmevia.mobile.R
import com.velmevia.mobile.car.view.AddCarActivity
import com.velmevia.mobile.creditcard.view.AddNewCreditCardActivity
import com.velmevia.mobile.main.MainActivity
import com.velmevia.mobile.purchase.point.ChargePointActivity
import com.velmevia.mobile.purchase.ticket.PaymentWebActivity
import java.util.regex.Pattern

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TicketPaymentScreen(viewModel: TicketPaymentViewModel, onFinish: () -> Unit) {
    val context = LocalContext.current
    // Kept as a State object so child composables can read it lazily; the next line gives this
    // function a plain delegated read of the same flow.
    val uiState = viewModel.uiState.collectAsState()
    val ticketPaymentState by uiState
    val dialogState = remember { SnackbarHostState() }
    val modalState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    val helpSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    val focusManager = LocalFocusManager.current

    // Every activity launched from this screen shares this launcher, so this one callback must
    // handle the result of any of them.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
        val resultCode = activityResult.resultCode
        // Any result other than RESULT_OK sends ResultCanceled first, including the custom code 99
        // handled further down.
        if (resultCode != Activity.RESULT_OK) {
            viewModel.onEvent(PaymentAction.ResultCanceled)
        }

        val data = activityResult.data
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Missing extras read as 0 and fail the > 0 check. If both couSeq and parkingSeq
                // are present, SuccessPaymentInWeb is sent twice.
                val seq = data.getLongExtra("couSeq", 0)
                if (seq > 0) {
                    viewModel.onEvent(PaymentAction.SuccessPaymentInWeb(seq))
                }

                val parkingSeq = data.getLongExtra("parkingSeq", 0)
                if (parkingSeq > 0) {
                    viewModel.onEvent(PaymentAction.SuccessPaymentInWeb(parkingSeq))
                }

                // On API 33 and later the typed overload is used; older releases need the
                // deprecated untyped call.
                val carBundle = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    data.getParcelableExtra("carBundle", CarBundle::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    data.getParcelableExtra<CarBundle>("carBundle")
                }
                if (carBundle != null) {
                    // A null number or name becomes an empty string so CarEntry always gets
                    // non-null text.
                    val carEntry = CarInfo.CarEntry(carBundle.seq, carBundle.number ?: "", carBundle.name ?: "")
                    viewModel.onEvent(PaymentAction.InputCar(carEntry))
                }

                // Only these two action strings cause a follow-up event; any other action, or
                // none, is ignored here.
                when (data.action) {
                    "ACTION_CHARGE_POINT" -> viewModel.onEvent(PaymentAction.PointCharged)
                    "action_add_new_card" -> {
                        val billSeq = data.getLongExtra("billSeq", 0)
                        viewModel.onEvent(PaymentAction.RefreshCardList(billSeq))
                    }
                }

                val msg = data.getStringExtra("message")
                msg?.let {
                    viewModel.onEvent(PaymentAction.ShowToastMessage(it))
                }
            }
        } else if (resultCode == 99) { // an already registered car was picked
            if (data != null) {
                val carNum = data.getStringExtra("carNum") ?: ""
                val selectCar = ticketPaymentState.carInfo.list.firstOrNull { it.number == carNum }
                viewModel.onEvent(PaymentAction.SelectCar(selectCar))
            }
        }
        // Clearing the event after every result lets the launch-event effect fire again if the
        // same event is emitted later, because that effect is keyed on launchEvent.
        viewModel.emitLaunchEvent(null)
    }

    AppTheme {
        // The outer ModalSheet is driven by modalState and shows the help content, while the
        // layout receives helpSheetState for its own sheet.
        ModalSheet(
            sheetState = modalState,
            sheetContent = { HelpSheetContent(uiState, viewModel) }
        ) {
            TicketPaymentLayout(helpSheetState, uiState, viewModel, focusManager, onBack = onFinish)
        }

        // This overlay is padded for the navigation bar and keyboard, so dialogs and the snackbar
        // stay above them.
        Box(Modifier.fillMaxSize().navigationBarsPadding().imePadding()) {
            if (ticketPaymentState.emailDialog.isVisible) {
                EmailInputField(ticketPaymentState.emailDialog.email) { viewModel.onEmailInput(it) }
            }


            // A failed payment's message; without a ticket there is nothing to retry.
            ErrorDialog(ticketPaymentState.dialogMessage) {
                if (ticketPaymentState.basicInfo == CouponUsage.EmptyUsage) viewModel.onEvent(PaymentAction.Close) else viewModel.showDialog("")
            }
            snackbarHost(dialogState)

            // showSnackbar suspends until the snackbar is gone. Clearing afterwards resets
            // toastMessage to null, so the same text can be shown again later.
            LaunchedEffect(ticketPaymentState.toastMessage) {
                ticketPaymentState.toastMessage?.let {
                    dialogState.showSnackbar(it)
                    viewModel.clearToastMessage()
                }
            }

            // The spinner and its caption are drawn over the layout for as long as isProceeding is
            // true.
            if (ticketPaymentState.isProceeding) {
                Column(Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                    CircularProgressIndicator()
                    Text(stringResource(R.string.purchase_ticket_progress))
                }
            }
        }
    }

    BackHandler {
        // The view model returns true when it has handled back itself; only a false result closes
        // the screen.
        if (!viewModel.onBackPressed()) {
            onFinish()
        }
    }

    // the sheet was closed by the user while a sheet type is still set
    LaunchedEffect(helpSheetState.isVisible) {
        if (ticketPaymentState.sheetType != null && !helpSheetState.isVisible) {
            viewModel.onEvent(PaymentAction.SheetDismissed)
        }
    }

    LaunchedEffect(key1 = ticketPaymentState.sheetType) {
        if (ticketPaymentState.sheetType != null) {
            focusManager.clearFocus()
            val sheetStep = ticketPaymentState.sheetType
            // PayMethod is not shown in the sheet: the sheet is hidden and the view model is told
            // to open the pay method instead.
            if (sheetStep == SheetStep.PayMethod) {
                helpSheetState.hide()
                viewModel.onEvent(PaymentAction.OpenPayMethod)
            } else {
                helpSheetState.show()
            }
        }
    }

    // Mirrors the effect above for the help sheet: a user close while helpSheetType is still set
    // is reported as HelpSheetDismissed.
    LaunchedEffect(modalState.isVisible) {
        if (ticketPaymentState.helpSheetType != null && !modalState.isVisible) {
            viewModel.onEvent(PaymentAction.HelpSheetDismissed)
        }
    }

    LaunchedEffect(key1 = ticketPaymentState.helpSheetType) {
        if (ticketPaymentState.helpSheetType != null) {
            val sheetState = ticketPaymentState.helpSheetType
            // Closed is a real value here, not null, so hiding is driven by state as well as
            // showing.
            if (sheetState == CouponSheetState.Closed) {
                modalState.hide()
            } else {
                modalState.show()
            }
        }
    }

    // Branches that launch through the launcher rely on its callback to clear the event.
    // PaymentStart and PaymentRetry clear it here themselves. The other branches finish the
    // screen.
    LaunchedEffect(key1 = ticketPaymentState.launchEvent) {
        val launchEvent = ticketPaymentState.launchEvent

        when {
            launchEvent is PaymentScreen.MyTicketDetail2 -> {
                val intent = Intent(context, MainActivity::class.java)
                intent.action = "ACTION_PURCHASE_COMPLETE"
                // couSeq is added only when the event carries a seq; type is always added.
                launchEvent.seq?.let { intent.putExtra("couSeq", it) }
                intent.putExtra("type", launchEvent.type)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                context.startActivity(intent)
                onFinish()
            }

            launchEvent is PaymentScreen.PaymentWeb -> {
                val intent = PaymentWebActivity.newIntent(context, launchEvent.share, launchEvent.redirectUrl, launchEvent.successUrl)
                launcher.launch(intent)
            }

            launchEvent == PaymentScreen.PaymentStart -> {
                val registeredCars = ticketPaymentState.carInfo.list.map { it.number }
                // If the context is not a FragmentActivity, null is passed on for the activity.
                AddCarActivity.showAddCarWarning(launcher, context as? FragmentActivity, ArrayList(registeredCars))
                viewModel.emitLaunchEvent(null)
            }

            launchEvent == PaymentScreen.PaymentProgress -> {
                val intent = Intent(context, AddNewCreditCardActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                launcher.launch(intent)
            }

            launchEvent == PaymentScreen.PaymentComplete -> {
                val intent = Intent(context, ChargePointActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                launcher.launch(intent)
            }

            launchEvent == PaymentScreen.PaymentRetry -> {
                if (context is FragmentActivity) {
                    // Navigation starts only with a FragmentActivity context and known parking lot
                    // info, but the event is cleared in every case.
                    val parkingLot = ticketPaymentState.basicInfo.getParkingLotInfo()
                    if (parkingLot != null) {
                        NavigationStarter.startNavigation(context, parkingLot.name, parkingLot.lat, parkingLot.lng, parkingLot.address)
                    }
                }
                viewModel.emitLaunchEvent(null)
            }

            launchEvent == PaymentScreen.PaymentCancel -> {
                onFinish()
            }

            launchEvent == PaymentScreen.PaymentError -> {
                val intent = Intent(context, MainActivity::class.java)
                intent.action = "ACTION_PURCHASE_COMPLETE"
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                context.startActivity(intent)
                onFinish()
            }
        }
    }

    // Builds the analytics screen name from the sheet and step. ConfirmCar is checked first, so it
    // wins over any step. For example, ConfirmCar with Monthly usage sends "PY/CarNum_Monthly",
    // and the Payment step with Daily usage sends "PY/PayInfo_Partner".
    LaunchedEffect(ticketPaymentState.sheetType, ticketPaymentState.helpSheetType, ticketPaymentState.currentStep) {
        val screen = when {
            ticketPaymentState.helpSheetType == CouponSheetState.ConfirmCar -> "CarNum"
            ticketPaymentState.sheetType == SheetStep.ParkingTime ||
                ticketPaymentState.sheetType == SheetStep.PredictTime ||
                ticketPaymentState.currentStep == PaymentStage.MonthlyAvailDate -> {
                "EnterTime"
            }

            ticketPaymentState.currentStep == PaymentStage.MonthlyInput -> "EnrollInfo"
            ticketPaymentState.currentStep == PaymentStage.Payment -> "PayInfo"
            ticketPaymentState.currentStep == PaymentStage.Complete -> "PaySuccess"
            else -> null
        }

        if (screen != null) {
            // Usage is read from mutableUiState.value at the moment the effect runs, not from the
            // collected state.
            val category: String? = when (viewModel.mutableUiState.value.basicInfo) {
                is CouponUsage.Daily -> "Partner"
                is CouponUsage.Monthly, is CouponUsage.MonthlyExtension -> "Monthly"
                is CouponUsage.Share, is CouponUsage.ShareExtension -> "Share"
                // With EmptyUsage there is no category, so no screen event is sent even when a
                // screen name was found.
                CouponUsage.EmptyUsage -> null
            }

            if (category != null) {
                EventBuilder.sendScreen("PY/" + screen + "_" + category)
            }
        }
    }

    // Keyed on Unit, so times and the expected date are requested once when the screen enters
    // composition.
    LaunchedEffect(Unit) {
        viewModel.refreshTimes()
        viewModel.fetchExpectedDate()
    }
}

@Composable
fun EmailInputField(value: String?, onClick: (String?) -> Unit) {
    // remember has no key, so only the first value passed in seeds the field, and later changes to
    // value are ignored.
    val valueState = remember { mutableStateOf(value ?: "") }
    val email = valueState.value
    val ptn = Pattern.compile("^[a-zA-Z0-9!#\$%&'*_+/=?`{|}~^-]+(?:\\.[a-zA-Z0-9!#\$%&'*_+/=?`{|}~^-]+)*@(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,6}\$")
    val isValid = ptn.matcher(email).matches()
    // Empty input shows no error text, although isError below is still true because empty input
    // does not match.
    val errorDescription =
        if (email.isNotEmpty() && !isValid) "올바른 이메일 형식을 입력해 주세요." else ""

    // onValueChange drops any edit that would exceed 50 characters, so the text keeps its last
    // accepted value.
    InputDialog(
        title = "이메일을 입력해 주세요",
        value = email,
        hint = "name@email.example",
        maxLines = 1,
        isPassword = isValid,
        isError = !isValid,
        errorText = errorDescription,
        supportingText = "입력한 이메일로 영수증을 전송합니다.",
        onValueChange = { if (it.length <= 50) valueState.value = it },
        onClick = { okButtonClicked ->
            if (okButtonClicked) {
                // OK passes the text as currently typed; any other button passes null.
                onClick(valueState.value)
            } else {
                onClick(null)
            }
        }
    )
}
