/*
 * Builds the voucher exchange screen in Compose: a header, a scrolling points summary and voucher
 * list, a pinned agreement block with the submit button, and a modal bottom sheet that asks for
 * final confirmation. ExchangeBottomSheet collects ExchangeViewModel state and passes plain values
 * and callbacks down to the stateless show* composables, which only draw and report taps. Taps go
 * back as view model calls (count changes, agreement and notice toggles, the exchange request),
 * and the screen reacts to the resulting state with a snackbar, an error dialog or navigation. The
 * submit button only opens the sheet; the request is sent only when the sheet's apply button is
 * pressed.
 */
package app.gifticon

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.AppTheme
import app.zoom.ButtonContent
import app.zoom.ErrorDialog
import app.zoom.headerBar
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.LaunchedEffect
import app.zoom.clickable
import app.zoom.formatThousands
import app.zoom.highlightText
import com.velmevia.mobile.R
import kotlinx.coroutines.launch

/**
 * Body of the confirmation sheet: the question, a warning with its irreversible part highlighted,
 * and a before/after points box. current is shown as the balance before and change as the balance
 * after, both printed through formatThousands with a P suffix. Each button reports its choice
 * through onClick as false or true, so the caller alone decides what to do and when to hide the
 * sheet.
 */
@Composable
fun showExchangeConfirm(current: Int, change: Int, onClick: (Boolean) -> Unit) {
  val scrollState = rememberScrollState()
  Surface(modifier = Modifier.fillMaxWidth(), color = AppTheme.colors.background) {
    Column {
      Column(modifier = Modifier.verticalScroll(scrollState)) {
        Spacer(modifier = Modifier.height(40.dp))
        Text(text = "상품권 전환을 신청하시겠어요?", modifier = Modifier.padding(start = 24.dp, end = 24.dp).align(Alignment.CenterHorizontally), textAlign = TextAlign.Center, style = AppTheme.typography.body1Style.copy(color = AppTheme.colors.textPrimary, fontWeight = FontWeight.Bold))
        Spacer(modifier = Modifier.height(24.dp))
        Text(text = highlightText("적립금은 신청 직후 바로 차감되며,\n신청 완료 후에는 취소가 불가합니다.", "신청 완료 후에는 취소가 불가"), modifier = Modifier.padding(start = 24.dp, end = 24.dp).align(Alignment.CenterHorizontally), textAlign = TextAlign.Center, style = AppTheme.typography.body3Style.copy(color = AppTheme.colors.textPrimary))
        Spacer(modifier = Modifier.height(24.dp))
        // Outer padding comes before the background, so the gray box is inset 16dp from the edges;
        // the inner padding after it keeps the text 20dp inside the box, and heightIn keeps the
        // box at least 90dp tall even with short content.
        Box(modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth().background(AppTheme.colors.backgroundGray, RoundedCornerShape(8.dp)).heightIn(min = 90.dp).padding(horizontal = 20.dp, vertical = 8.dp)) {
          Column(modifier = Modifier.align(Alignment.Center)) {
            Row {
              Text(text = "전환 전 적립금", modifier = Modifier.align(Alignment.CenterVertically), style = AppTheme.typography.body4Style.copy(color = AppTheme.colors.textPrimary))
              // The weighted spacer pushes the amount to the right edge, and its 16dp minimum
              // keeps label and amount apart when both are long.
              Spacer(modifier = Modifier.weight(1f).widthIn(min = 16.dp))
              Text(text = formatThousands(current) + "P", modifier = Modifier.align(Alignment.CenterVertically), textAlign = TextAlign.End, style = AppTheme.numberTypography.body4Style.copy(color = AppTheme.colors.textPrimary))
            }
            Spacer(modifier = Modifier.height(10.dp))
            Row {
              Text(text = "전환 후 적립금", modifier = Modifier.align(Alignment.CenterVertically), style = AppTheme.typography.body4Style.copy(color = AppTheme.colors.primary, fontWeight = FontWeight.SemiBold))
              Spacer(modifier = Modifier.weight(1f).widthIn(min = 16.dp))
              Text(text = formatThousands(change) + "P", modifier = Modifier.align(Alignment.CenterVertically), textAlign = TextAlign.End, style = AppTheme.numberTypography.body4Style.copy(color = AppTheme.colors.primary, fontWeight = FontWeight.SemiBold))
            }
          }
        }
        Spacer(modifier = Modifier.height(40.dp))
      }
      // Sits outside the scrolling column, so the cancel and apply buttons stay visible however
      // tall the text above grows.
      Row(modifier = Modifier.fillMaxWidth()) {
        Spacer(modifier = Modifier.width(16.dp))
        ButtonContent(modifier = Modifier.weight(1f), text = stringResource(R.string.cancel), textColor = AppTheme.colors.textPrimary, iconColor = AppTheme.colors.buttonSecondary, enabled = true, onClick = { onClick(false) })
        Spacer(modifier = Modifier.width(8.dp))
        ButtonContent(modifier = Modifier.weight(1f), text = stringResource(R.string.apply), textColor = AppTheme.colors.onPrimary, iconColor = AppTheme.colors.primary, enabled = true, onClick = { onClick(true) })
        Spacer(modifier = Modifier.width(16.dp))
      }
      Spacer(modifier = Modifier.height(12.dp))
    }
  }
}

/**
 * Pinned footer with the consent checkbox, an expandable notice and the main button. It holds no
 * state: checked, notice-open and enabled all come from the caller, and each tap just invokes the
 * matching callback, so the visuals change only once the caller's state updates.
 */
@Composable
fun showAgreementCheckbox(btnText: String, isButtonEnabled: Boolean, isChecked: Boolean, isNoticeVisible: Boolean, onToggled: () -> Unit, onNoticeVisibleChanged: () -> Unit, onClick: () -> Unit) {
  Column(modifier = Modifier.background(AppTheme.colors.backgroundGray)) {
    Spacer(modifier = Modifier.height(8.dp))
    Row {
      // The clickable area covers both the icon and its text, so tapping either toggles consent;
      // the chevron on the right is a separate tap target.
      Row(modifier = Modifier.clickable(onClick = { onToggled() }, isEnabled = true).padding(vertical = 8.dp)) {
        Spacer(modifier = Modifier.width(16.dp))
        Icon(painter = painterResource(if (isChecked) R.drawable.icn_checkbox_rectangle_on_24 else R.drawable.icn_checkbox_rectangle_off_24), contentDescription = null, modifier = Modifier.align(Alignment.CenterVertically), tint = if (isChecked) AppTheme.colors.primary else AppTheme.colors.iconInactive)
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = "제3자 정보제공에 동의합니다.", modifier = Modifier.align(Alignment.CenterVertically), style = AppTheme.typography.body2Style.copy(color = AppTheme.colors.textPrimary))
        Spacer(modifier = Modifier.width(8.dp))
      }
      Spacer(modifier = Modifier.weight(1f))
      Box(modifier = Modifier.clickable(onClick = { onNoticeVisibleChanged() }, isEnabled = true).padding(8.dp).align(Alignment.CenterVertically)) {
        // One icon serves both states; rotating it 180 degrees while the notice is open flips the
        // arrow.
        Icon(painter = painterResource(R.drawable.icn_down_12), contentDescription = null, modifier = Modifier.rotate(if (isNoticeVisible) 180f else 0f), tint = AppTheme.colors.textPrimary)
      }
      Spacer(modifier = Modifier.width(4.dp))
    }
    AnimatedVisibility(visible = isNoticeVisible) {
      // Passes the AnimatedVisibility scope as the receiver, so the notice content is laid out
      // inside the animated region.
      RequestGifticonComposables.noticeContentLambda(this)
    }
    Spacer(modifier = Modifier.height(12.dp))
    // The disabled state changes both colors and the enabled flag, so taps are ignored while
    // isButtonEnabled is false.
    ButtonContent(modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 12.dp).fillMaxWidth(), text = btnText, textColor = if (isButtonEnabled) AppTheme.colors.onPrimary else AppTheme.colors.textDisabled, iconColor = if (isButtonEnabled) AppTheme.colors.primary else AppTheme.colors.background, enabled = isButtonEnabled, onClick = onClick)
  }
}

/**
 * Title on the left, value pushed to the right by a weighted spacer that keeps a gap of at least
 * 16dp.
 */
@Composable
fun showInfoRow(title: String, content: String) {
  Row {
    Text(text = title, style = AppTheme.typography.body4Style.copy(color = AppTheme.colors.textPrimary))
    Spacer(modifier = Modifier.widthIn(min = 16.dp).weight(1f))
    Text(text = content, textAlign = TextAlign.End, style = AppTheme.numberTypography.body4Style.copy(color = AppTheme.colors.textPrimary, fontWeight = FontWeight.SemiBold))
  }
}

/**
 * Shows the balance as a formatted P amount and the phone number exactly as given.
 */
@Composable
fun showPointsSummary(points: Int, phoneNumber: String) {
  Column(modifier = Modifier.padding(horizontal = 16.dp)) {
    Spacer(modifier = Modifier.height(24.dp))
    showInfoRow("현재 보유 적립금", formatThousands(points) + "P")
    Spacer(modifier = Modifier.height(12.dp))
    showInfoRow("상품권 전송 번호", phoneNumber)
    Spacer(modifier = Modifier.height(24.dp))
  }
}

/**
 * One voucher row with an icon chosen by price, the name, and minus, count and plus controls. Both
 * buttons call onCountChanged with the item and a direction flag (false for minus, true for plus);
 * the new count comes back through the item on the next recomposition.
 */
@Composable
fun showVoucherItem(item: Gifticon, onCountChanged: (Gifticon, Boolean) -> Unit) {
  Row(modifier = Modifier.fillMaxWidth().heightIn(min = 68.dp)) {
    Spacer(modifier = Modifier.width(16.dp))
    // Price buckets: 5000 falls in 0 until 10000 and gets the first icon, 10000 and 29999 get the
    // second, and 30000 or more, as well as any negative price, fall to the third.
    val icon = when (item.price) {
      in 0 until 10000 -> R.drawable.icn_voucher_one_32
      in 10000 until 30000 -> R.drawable.icn_voucher_two_32
      else -> R.drawable.icn_voucher_three_32
    }
    Image(painter = painterResource(icon), contentDescription = null, modifier = Modifier.align(Alignment.CenterVertically))
    Spacer(modifier = Modifier.width(10.dp))
    Text(text = item.name, modifier = Modifier.align(Alignment.CenterVertically).padding(vertical = 8.dp), style = AppTheme.typography.body2Style.copy(color = AppTheme.colors.textPrimary))
    Spacer(modifier = Modifier.widthIn(min = 12.dp).weight(1f))
    // The minus button stays clickable at zero; only its tint switches to disabled when quantity
    // is 0, so any lower bound is left to the callback.
    Box(modifier = Modifier.clickable(onClick = { onCountChanged(item, false) }, isEnabled = true).border(1.dp, AppTheme.colors.border, CircleShape).size(24.dp).align(Alignment.CenterVertically)) {
      Icon(painter = painterResource(R.drawable.icn_minus_16), contentDescription = null, modifier = Modifier.align(Alignment.Center), tint = if (item.quantity > 0) AppTheme.colors.textPrimary else AppTheme.colors.textDisabled)
    }
    // A 50dp minimum width keeps the buttons from shifting as the count gains digits.
    Text(text = item.quantity.toString(), modifier = Modifier.widthIn(min = 50.dp).align(Alignment.CenterVertically), textAlign = TextAlign.Center, style = AppTheme.numberTypography.body2Style.copy(color = AppTheme.colors.textPrimary))
    Box(modifier = Modifier.clickable(onClick = { onCountChanged(item, true) }, isEnabled = true).border(1.dp, AppTheme.colors.border, CircleShape).size(24.dp).align(Alignment.CenterVertically)) {
      Icon(painter = painterResource(R.drawable.icn_plus_16), contentDescription = null, modifier = Modifier.align(Alignment.Center), tint = AppTheme.colors.textPrimary)
    }
    Spacer(modifier = Modifier.width(16.dp))
  }
}

/**
 * Renders one row per item in list order under a section title, handing the same count callback to
 * each row.
 */
@Composable
fun showVoucherList(items: List<Gifticon>, onItemCountChanged: (Gifticon, Boolean) -> Unit) {
  Column {
    Spacer(modifier = Modifier.height(32.dp))
    Text(text = "상품권 종류 및 수량 선택", modifier = Modifier.padding(horizontal = 16.dp), style = AppTheme.typography.body1Style.copy(color = AppTheme.colors.textPrimary, fontWeight = FontWeight.Bold))
    Spacer(modifier = Modifier.height(8.dp))
    items.forEach { item -> showVoucherItem(item, onItemCountChanged) }
  }
}

/**
 * Screen entry point that wires ExchangeViewModel state into the layout. state is collected from
 * viewModel.state, so each emission recomposes the summary, the list, the footer and the sheet.
 * The sheet starts hidden and skips the half-expanded stop, so show() opens it fully. The view
 * model defaults to viewModel(), scoped to the current owner, unless the caller passes one.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ExchangeBottomSheet(exchangeViewModel: ExchangeViewModel = viewModel(), onNavToGifticonComplete: () -> Unit, onClose: () -> Unit) {
  val viewModel = exchangeViewModel
  val state by viewModel.state.collectAsState()
  val snackbarHostState = remember { SnackbarHostState() }
  val scrollState = rememberScrollState()
  val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
  val scope = rememberCoroutineScope()
  // Either sheet button hides the sheet in a coroutine, and a confirmed choice calls
  // requestExchange right away, without waiting for the hide animation. Example for the after
  // figure: items at 10000 x 2 and 5000 x 1 give a total of 25000, so 30000 points become 5000.
  ModalBottomSheetLayout(
    sheetContent = {
      val current = viewModel.mutableState.value
      // points left after subtracting the selected vouchers
      val total = current.items.sumOf { item -> item.price * item.quantity }
      showExchangeConfirm(state.points, current.points - total, onClick = { isConfirmed ->
        scope.launch { sheetState.hide() }
        if (isConfirmed) viewModel.requestExchange()
      })
    },
    sheetState = sheetState,
    sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
    sheetBackgroundColor = AppTheme.colors.background
  ) {
    Surface(color = AppTheme.colors.background) {
      Column(modifier = Modifier.fillMaxSize()) {
        headerBar(title = "문화상품권 전환", onIconClick = onClose)
        // Only the summary and the list scroll; the agreement and the button stay at the bottom.
        Column(modifier = Modifier.weight(1f).verticalScroll(scrollState)) {
          showPointsSummary(state.points, state.phone)
          Spacer(modifier = Modifier.fillMaxWidth().height(10.dp).background(AppTheme.colors.backgroundGray))
          // Each plus or minus tap goes straight to onItemCountChanged, and the updated quantities
          // come back through state.items.
          showVoucherList(state.items) { item, isIncrease -> viewModel.onItemCountChanged(item, isIncrease) }
          Spacer(modifier = Modifier.height(16.dp))
        }
        // isChecked is fed from canSelectAll and isNoticeVisible from isFlagOn; the button's
        // onClick only shows the confirm sheet, so no request is sent from here.
        showAgreementCheckbox(
          btnText = state.totalText,
          isButtonEnabled = state.canExchange,
          isChecked = state.canSelectAll,
          isNoticeVisible = state.isFlagOn,
          onToggled = { viewModel.toggleAgreement() },
          onNoticeVisibleChanged = { viewModel.toggleNotice() },
          onClick = { scope.launch { sheetState.show() } }
        )
      }
      // Declared after the column inside the Surface, so snackbars are drawn over the screen
      // content.
      SnackbarHost(hostState = snackbarHostState)
    }
  }
  // The dialog is shown for as long as errorMessage is non-empty, and its confirm action calls
  // clearError.
  if (state.errorMessage.isNotEmpty()) {
    ErrorDialog(errorMessage = state.errorMessage, confirmText = state.errorDialogBtnText) {
      viewModel.clearError()
    }
  }
  // Keyed on showSnackbar, so the effect restarts only when that flag changes. Any visible
  // snackbar is dismissed first, and showSnackbar suspends until the new one is gone, so
  // consumeSnackbar runs only after that; if the flag changes in the meantime, the coroutine is
  // cancelled and consumeSnackbar is skipped.
  LaunchedEffect(state.showSnackbar) {
    if (state.showSnackbar && state.snackbarMessage.isNotEmpty()) {
      snackbarHostState.currentSnackbarData?.dismiss()
      snackbarHostState.showSnackbar(state.snackbarMessage)
      viewModel.consumeSnackbar()
    }
  }
  // Fires once when the exchange request has succeeded.
  LaunchedEffect(state.isDone) {
    // Also runs on first composition, so a state that is already done navigates at once.
    if (state.isDone) onNavToGifticonComplete()
  }
  // Back closes the confirm sheet first when it is visible; only a back press with the sheet
  // hidden leaves the screen through onClose.
  BackHandler {
    if (sheetState.isVisible) scope.launch { sheetState.hide() } else onClose()
  }
}
