/*
 * Compose screens for managing saved credit cards. CreditCardManageScreen reads state from
 * CreditCardManageViewModel and passes it to CreditCardManageContent. It turns the state's
 * launchEvent into an activity start and then sends Dismiss. It also reloads the view model when
 * the add-card activity returns RESULT_OK. CreditCardItem draws one card row that reports edit and
 * remove taps through callbacks. NickNameEditDialog wraps an input dialog that returns the typed
 * nickname, or null when cancelled.
 */
package creditcard

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.velmevia.mobile.R
import com.velmevia.mobile.creditcard.view.AddNewCreditCardActivity
import com.velmevia.mobile.purchased.view.detail.AutoPayDetailActivity
import com.velmevia.mobile.purchased.view.list.TicketActiveListActivity
import app.zoom.InputDialog
import app.zoom.clickableSwitch
import app.theme.AppTheme
import app.theme.LocalAppColors

/**
 * One bordered card row. Tapping anywhere on it calls onEdit, and the trailing delete label calls
 * onRemove, both with the same card instance.
 */
@Composable
fun CreditCardItem(card : CreditCard, onEdit : (CreditCard) -> Unit, onRemove : (CreditCard) -> Unit) {
    Box(modifier = Modifier
        .padding(horizontal = 16.dp, vertical = 4.dp)
        .clickableSwitch(onClick = { onEdit(card) })
        .border(1.dp, AppTheme.colors.cardBorder, RoundedCornerShape(10.dp))) {
        Row(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically)
                .padding(16.dp)) {
                Row {
                    // A null or empty nickname falls back to the fixed default label. The text
                    // color is chosen by comparing the nickname with the empty string.
                    Text(
                        text = card.nickname.orEmpty().ifEmpty { "나의 카드" },
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = AppTheme.typography.title.copy(
                            color = if (card.nickname == "") AppTheme.colors.textSecondary else AppTheme.colors.textPrimary
                        )
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Icon(
                        painter = painterResource(id = R.drawable.icn_edit_16),
                        contentDescription = null,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        tint = AppTheme.colors.iconTint
                    )
                }
                Spacer(modifier = Modifier.height(8.dp))
                Row {
                    Image(painter = painterResource(id = card.type.smallLogoRes), contentDescription = null, modifier = Modifier.size(24.dp))
                    Spacer(modifier = Modifier.width(6.dp))
                    // Only the last four digits are shown: non-digits are stripped first, so
                    // "1234-5678-9012-3456" gives "3456", a number with fewer than four digits
                    // shows whole, and a null number shows as empty parentheses.
                    Text(
                        text = "${card.companyName}(${card.number.orEmpty().replace("\\D".toRegex(), "").takeLast(4)})",
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = AppTheme.typography.body.copy(color = AppTheme.colors.textPrimary, fontWeight = FontWeight.SemiBold)
                    )
                    // Corporate cards get an extra rounded badge after the number.
                    if(card.isCorp) {
                        Box(modifier = Modifier
                            .padding(4.dp)
                            .border(1.dp, AppTheme.colors.badgeBorder, RoundedCornerShape(10.dp))
                            .padding(horizontal = 8.dp, vertical = 1.dp)
                            .align(Alignment.CenterVertically)) {
                            Text(
                                text = "법인",
                                modifier = Modifier.align(Alignment.Center),
                                style = AppTheme.typography.caption.copy(color = AppTheme.colors.textPrimary)
                            )
                        }
                    }
                }
            }
            // Separate tap target for removal, padded to 8dp around its label.
            Box(modifier = Modifier
                .clickableSwitch(onClick = { onRemove(card) })
                .align(Alignment.CenterVertically)) {
                Text(
                    text = "삭제",
                    modifier = Modifier.align(Alignment.Center).padding(8.dp),
                    style = AppTheme.typography.title.copy(color = AppTheme.colors.textSecondary)
                )
            }
            Spacer(modifier = Modifier.width(8.dp))
        }
    }
}

/**
 * Hosts the card list and owns every navigation side effect, so the content composable only sees
 * state and the view model.
 */
@Composable
fun CreditCardManageScreen(
    viewModel: CreditCardManageViewModel = viewModel(),
    onBackPressed: () -> Unit
) {
    val context = LocalContext.current
    val uiState = viewModel.uiStateFlow.collectAsState().value
    val snackbarHostState = remember { SnackbarHostState() }
    // Launcher for the add-card activity. Only a RESULT_OK return triggers Reload, so a cancelled
    // add leaves the list untouched.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            viewModel.handleEvent(CreditCardAction.Reload)
        }
    }
    AppTheme {
        Surface(color = LocalAppColors.current.background) {
            CreditCardManageContent(
                state = uiState,
                snackbarHostState = snackbarHostState,
                onAddCard = onBackPressed,
                viewModel = viewModel,
                uiState = viewModel.uiStateFlow.collectAsState()
            )
        }
    }
    // Keyed on launchEvent, so the effect runs again only when the event value changes. A null
    // event does nothing.
    LaunchedEffect(uiState.launchEvent) {
        uiState.launchEvent?.let {
            // Each MpassState variant maps to one destination: Idle to the active ticket list,
            // Loading to the add-card form through the launcher, and MpassDetail to the auto-pay
            // detail for its autopayParkSeq.
            when(it) {
                is MpassState.Idle -> TicketActiveListActivity.start(context as Activity)
                is MpassState.Loading -> {
                    Intent(context, AddNewCreditCardActivity::class.java).let { intent ->
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        launcher.launch(intent)
                    }
                }
                is MpassState.MpassDetail -> AutoPayDetailActivity.start(context as? Activity, it.autopayParkSeq)
            }
            // Sent after every handled event, once the activity has been started or queued.
            viewModel.handleEvent(CreditCardAction.Dismiss)
        }
    }
    // The handler always consumes back. It leaves the screen only when neither an alert dialog nor
    // a toast message is showing, and otherwise back does nothing here.
    BackHandler {
        // Reads the flow's current value at press time rather than the snapshot captured during
        // composition.
        val value = viewModel.uiStateFlow.value
        if(value.alertDialogState == null && value.toastMessage == null) {
            onBackPressed()
        }
    }
}

/**
 * Reports the result through a single callback: the edited text on confirm, null on cancel.
 */
@Composable
fun NickNameEditDialog(nickname: String, errorMessage: String, onClick: (String?) -> Unit) {
    // Seeded from nickname only on first composition, so a later change to the parameter does not
    // reset what the user is typing.
    var inputData by remember { mutableStateOf(nickname) }
    InputDialog(
        title = stringResource(id = R.string.edit_card_nick_name_title),
        value = inputData,
        hint = stringResource(id = R.string.edit_card_nick_name_hint),
        maxLength = 6,
        isError = true,
        errorMessage = errorMessage,
        confirmText = stringResource(id = R.string.edit_card_nick_name_confirm),
        onValueChange = { inputData = it },
        onClick = { if(it) {
            onClick(inputData)
        } else {
            onClick(null)
        }}
    )
}

/**
 * The nickname dialog's form of [app.zoom.InputDialog]: input longer than maxLength is cut, the error text shows below
 * the field, and confirm stays enabled (InputDialog's isPassword gates the confirm button).
 */
@Composable
private fun InputDialog(title: String, value: String, hint: String, maxLength: Int, isError: Boolean, errorMessage: String, confirmText: String, onValueChange: (String) -> Unit, onClick: (Boolean) -> Unit) =
    app.zoom.InputDialog(title = title, value = value, hint = hint, maxLines = 1, isPassword = true, isError = isError, errorText = errorMessage,
        confirmText = confirmText, onValueChange = { onValueChange(it.take(maxLength)) }, onClick = onClick)
