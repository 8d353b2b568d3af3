/*
 * Jetpack Compose UI for a ticket's detail screen and its bottom sheet. TicketDetailScreenContent
 * reads UiState from contentState and stacks everything in one Box: the scrolling detail column,
 * then overlays for a full-screen photo, the applicant form, the FAQ, the use confirmation and a
 * spinner. Later children draw above earlier ones. User actions are not handled here; each one
 * goes to a MyTicketDetailViewModel method, and the UiState that method produces recomposes the
 * screen. TicketDetailSheetLayout picks the sheet content from state.sheetType, and the small
 * private sections hide themselves when their data is empty.
 */
package app.ticket2

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.slideInHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.OutlinedButton
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.lorvofen.RefundReason
import app.ticket2.MyTicketDetailViewModel.SheetContentType
import app.ticket2.MyTicketDetailViewModel.UiState
import app.zoom.BulletItem
import app.zoom.ConfirmDialog
import coil.compose.AsyncImage
import com.velmevia.mobile.R

/**
 * Error of the detail screen's dialog. Request and API errors can be retried; the others close
 * the dialog (FooterInfoNotAvailable) or leave the screen.
 */
sealed class BillingErrorCode {
    object FooterInfoNotAvailable : BillingErrorCode()
    object NotFound : BillingErrorCode()
    /**
     * RequestError and ApiError are the only cases for which getErrorLabel and getErrorDetail
     * return the retry and close labels. Every other case, and null, gets the confirm and cancel
     * labels.
     */
    data class RequestError(val code: Int) : BillingErrorCode()
    data class ApiError(val code: Int) : BillingErrorCode()
}

/** Confirm label of the error dialog. */
fun getErrorLabel(code: BillingErrorCode?): String = when (code) {
    is BillingErrorCode.RequestError, is BillingErrorCode.ApiError -> "다시 시도"
    else -> "확인"
}

/** Dismiss label of the error dialog. */
fun getErrorDetail(code: BillingErrorCode?): String = when (code) {
    is BillingErrorCode.RequestError, is BillingErrorCode.ApiError -> "닫기"
    else -> "취소"
}

/** Main detail, or one of the ticket photos shown full screen. */
sealed class ImageDetailMode {
    object Main : ImageDetailMode()
    /**
     * index is a position in ticket.images. The screen looks it up with getOrNull, so an index out
     * of range shows no viewer instead of throwing.
     */
    data class Image(val index: Int) : ImageDetailMode()
}

/**
 * initialValue is passed as skipHalfExpanded, not as the start value, so the sheet always starts
 * Hidden. With true, opening goes straight to fully expanded.
 */
@Composable
fun rememberSheetState(initialValue: Boolean): ModalBottomSheetState =
    rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = initialValue)

/**
 * Gives the navigation bar inset as padding; its bottom part can keep content above the system
 * navigation bar.
 */
@Composable
fun rememberPaddingValues(): PaddingValues = WindowInsets.navigationBars.asPaddingValues()

/**
 * TextPrimary and DividerColor are the same values as TicketState's default textColor and
 * backgroundColor, so a status with default colours matches the rest of the screen.
 */
private val TextPrimary = Color(0xFF263238)
private val TextSecondary = Color(0xFF6D7D90)
private val Accent = Color(0xFF0099FF)
private val DividerColor = Color(0xFFF0F4F7)

/**
 * The 16dp start padding equals InfoRow's and BulletList's horizontal padding, so titles line up
 * with the rows beneath them.
 */
@Composable
private fun SectionTitle(text: String) {
    Text(
        text = text,
        color = TextPrimary,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 20.dp, bottom = 8.dp)
    )
}

@Composable
private fun InfoRow(title: String, value: String) {
    // An empty value hides the title as well, so callers can pass every field and the rows with no
    // data simply drop out.
    if (value.isEmpty()) return
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp)
    ) {
        // The fixed 96dp title column makes every row's value start at the same x position.
        Text(text = title, color = TextSecondary, fontSize = 14.sp, modifier = Modifier.width(96.dp))
        Text(text = value, color = TextPrimary, fontSize = 14.sp)
    }
}

@Composable
private fun BulletList(items: List<BulletItem>) {
    // Numbering comes from the position in this list, so the third item reads "3." even if earlier
    // items are bullets. Each call starts again at 1.
    items.forEachIndexed { index, item ->
        val bullet = if (item.type == BulletItem.Type.NUMBERED) "${index + 1}." else "•"
        Row(modifier = Modifier.padding(horizontal = 16.dp, vertical = 2.dp)) {
            Text(text = bullet, color = TextSecondary, fontSize = 13.sp, modifier = Modifier.width(16.dp))
            Text(text = item.text, color = TextSecondary, fontSize = 13.sp)
        }
    }
}

@Composable
private fun SectionDivider() {
    // The gap and the thick grey band together separate one section from the next.
    Spacer(modifier = Modifier.height(12.dp))
    Divider(color = DividerColor, thickness = 8.dp)
}

/**
 * The detail screen body: status, usage, action button, auto billing, refund, photos, parking
 * lot, payment and notices.
 */
@Composable
fun TicketDetailScreenContent(
    detail: UiState,
    contentState: State<UiState>,
    stateHolder: MyTicketDetailViewModel,
    onRetry: () -> Unit,
    context: Context,
    sheet: PaddingValues,
) {
    // Everything except the auto-billing section is read from contentState's current value. The
    // auto-billing section reads the detail parameter.
    val data = contentState.value
    // While ticket is null, only the top bar and the spinner can appear, because every other part
    // checks the ticket.
    val ticket = data.detail
    // Children of this Box draw in order, so each overlay declared below covers the detail column.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .statusBarsPadding()
    ) {
        // The applicant form and the FAQ are pages of their own, shown in place of the detail.
        if (!data.showMonthlyInfo && !data.showFaq) Column(modifier = Modifier.fillMaxSize()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                TextButton(onClick = onRetry) { Text(text = "〈", color = TextPrimary, fontSize = 18.sp) }
                Text(text = "주차권 상세", color = TextPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                TextButton(onClick = FaqClickAction { stateHolder.selectMenu(it) }) { Text(text = "문의하기", color = TextPrimary, fontSize = 14.sp) }
            }
            if (ticket != null) {
                // weight(1f) gives the column the height left under the 56dp bar, so it scrolls
                // within that space. The sheet's bottom padding keeps the last section clear of
                // the inset.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .padding(bottom = sheet.calculateBottomPadding())
                ) {
                    TicketSummary(ticket)
                    // ActionButtonSection draws nothing when the button is invisible or has no
                    // title, so the callback can only fire for a shown button.
                    ActionButtonSection(ticket.actionButtonInfo) { stateHolder.onActionButtonClick() }
                    // The divider and the section appear only when autoBillingInfo is non-null.
                    // Switching the toggle on opens the card flow directly. Switching it off only
                    // opens the StopAutoBilling sheet, where the user confirms or stays.
                    detail.autoBillingInfo?.let { info ->
                        SectionDivider()
                        AutoBillingSection(
                            info,
                            onHelpClick = { stateHolder.setSheet(SheetContentType.AutoBillingHelp) },
                            onCheckedChange = { on ->
                                if (on) stateHolder.openAutoBilling() else stateHolder.setSheet(SheetContentType.StopAutoBilling)
                            },
                            onCardClick = { stateHolder.openAutoBilling() },
                            onAgreeClick = { stateHolder.agreeAutoBilling() },
                        )
                    }
                    // Has no divider of its own. It draws nothing unless a refund flag is set or
                    // request text exists.
                    RefundSection(ticket.refundInfo) { stateHolder.onRefundClick() }
                    // The tapped index goes to openImage. The viewer overlay further down shows
                    // the image at data.detailMode's index.
                    if (ticket.images.isNotEmpty()) {
                        SectionTitle("사진")
                        LazyRow(modifier = Modifier.padding(horizontal = 12.dp)) {
                            itemsIndexed(ticket.images) { index, image ->
                                AsyncImage(
                                    model = image.url,
                                    contentDescription = image.desc,
                                    contentScale = ContentScale.Crop,
                                    modifier = Modifier
                                        .padding(horizontal = 4.dp)
                                        .size(140.dp, 100.dp)
                                        .clickable { stateHolder.openImage(index) }
                                )
                            }
                        }
                    }
                    SectionDivider()
                    // Bookmark colour follows data.isBookMarked. The trailing lambda is the tap on
                    // the lot block, which opens the parking detail.
                    ParkinglotSection(
                        ticket.parkinglotInfo,
                        data.isBookMarked,
                        onRoadView = RoadViewAction { stateHolder.selectMenu(it) },
                        onBookmark = { stateHolder.bookmark() },
                    ) { stateHolder.openParkingDetail() }
                    SectionDivider()
                    // A new OpenReceiptLambda is built from the view model and context on each tap
                    // and invoked at once.
                    PaymentSection(ticket.paymentInfo) { OpenReceiptLambda(stateHolder, context).invoke() }
                    SectionDivider()
                    NoticeSection(ticket.noticeInfo)
                    Spacer(modifier = Modifier.height(24.dp))
                }
            }
        }
        val mode = data.detailMode
        // The viewer covers the column, which stays composed underneath. A tap anywhere on it
        // calls navigateBack.
        if (ticket != null && mode is ImageDetailMode.Image) {
            ticket.images.getOrNull(mode.index)?.let { image ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black)
                        .clickable { stateHolder.navigateBack() }
                ) {
                    AsyncImage(
                        model = image.url,
                        contentDescription = image.desc,
                        contentScale = ContentScale.Fit,
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }
        }
        // When showMonthlyInfo is set, the detail column is skipped, so the form takes its place.
        // BackHandler sends system back to the Main menu instead of leaving the screen.
        if (ticket != null && data.showMonthlyInfo) {
            val usage = ticket.usageInfo
            BackHandler { stateHolder.selectMenu(TicketDetailMenuItem.Main) }
            // The third argument prefers the car picked in CarListSheet. For example, after
            // choosing another car the form shows that car's number, while the second argument
            // still holds the ticket's own number.
            showCarInfoEdit(
                usage.userName,
                usage.carNum,
                data.carInfo.selected?.number ?: usage.carNum,
                usage.carModel,
                onCarListOpened = { stateHolder.openCarList() },
                onModify = { name, carNum, carModel -> stateHolder.editMonthlyInfo(name, carNum, carModel) },
                onBackPressed = { stateHolder.selectMenu(TicketDetailMenuItem.Main) }
            )
        }
        if (ticket != null && data.showFaq) {
            // passTypeOf chooses the FAQ topics, the refund action reuses onRefundClick, and the
            // trailing lambda returns to Main.
            FaqHost(passTypeOf(ticket), refundOnSitePaid = { stateHolder.onRefundClick() }) {
                stateHolder.selectMenu(TicketDetailMenuItem.Main)
            }
        }
        if (ticket != null && data.showUseTicketConfirm) {
            // The dialog is shown with the ticket's car number. The user's answer goes to the view
            // model as a Boolean.
            showTicketUseConfirm(ticket.usageInfo.carNum) { confirmed -> stateHolder.onUseTicketConfirm(confirmed) }
        }
        // Declared last, so the spinner draws above every overlay, centred in the Box.
        if (data.isLoading) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        }
    }
}

/**
 * Shows its content sliding in when it appears (the monthly pass's applicant form); once it is in
 * place the focus is cleared and animating runs.
 */
@Composable
fun AppearingContainer(sheetState: FocusManager, content: @Composable () -> Unit, animating: () -> Unit) {
    // The state starts hidden and its target is set to shown on every composition. The slide
    // therefore runs once, on first composition, and later recompositions set the same target
    // again without restarting it.
    val shown = remember { MutableTransitionState(false) }.apply { targetState = true }
    AnimatedVisibility(visibleState = shown, enter = slideInHorizontally { it }) { content() }
    // isIdle is false while the slide runs. When the slide ends, isIdle turns true and the effect
    // relaunches, clearing focus and calling animating once the content is in place.
    LaunchedEffect(shown.isIdle) {
        if (shown.isIdle) {
            sheetState.clearFocus()
            animating()
        }
    }
}

/** The FAQ topics of the ticket's kind. */
private fun passTypeOf(ticket: MyTicketDetailModel): ParkingPassType = when {
    // Type 2 maps to MONTHLY. Any type other than 2 or 3, including unknown values, maps to DAILY.
    // Type 3 is split further: only a ShareTicketInfo with RESIDENT_SECTION gives SHARE_SECTION.
    // PRIVATE, RESIDENT_UNIT, or extension info that is not a ShareTicketInfo gives SHARE.
    ticket.type == 2 -> ParkingPassType.MONTHLY
    ticket.type != 3 -> ParkingPassType.DAILY
    (ticket.extensionInfo as? ShareTicketInfo)?.detailType == ShareTicketInfo.DetailType.RESIDENT_SECTION -> ParkingPassType.SHARE_SECTION
    else -> ParkingPassType.SHARE
}

/** Opens the chat of the service's KakaoTalk channel (the FAQ screen's inquiry). */
fun openKakaoInquiry(context: Context) {
    // The chat URL comes from a string resource and is opened by any app that handles ACTION_VIEW
    // for it.
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.kakao_inquiry_url))))
}

@Composable
private fun TicketSummary(ticket: MyTicketDetailModel) {
    // The status badge appears only with non-empty statusText. Its colours come from TicketState,
    // so the screen's defaults apply unless the server state sets others.
    val status = ticket.ticketStatus
    Column(modifier = Modifier.padding(top = 8.dp)) {
        if (status.statusText.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .background(status.backgroundColor, RoundedCornerShape(4.dp))
                    .padding(horizontal = 8.dp, vertical = 2.dp)
            ) {
                Text(text = status.statusText, color = status.textColor, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
        }
        Text(
            text = ticket.ticketName,
            color = TextPrimary,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
        )
        if (status.statusDescription.isNotEmpty()) {
            Text(
                text = status.statusDescription,
                color = TextSecondary,
                fontSize = 13.sp,
                modifier = Modifier.padding(horizontal = 16.dp)
            )
        }
        // Each sub text is its own line with no bullet.
        status.statusSubTexts.forEach {
            Text(text = it, color = TextSecondary, fontSize = 13.sp, modifier = Modifier.padding(horizontal = 16.dp))
        }
        val usage = ticket.usageInfo
        // Rows whose field is empty drop out inside InfoRow. For example, a ticket with no
        // predictTime shows one row fewer.
        SectionTitle("이용 정보")
        InfoRow("차량번호", usage.carNum)
        InfoRow("이용자", usage.userName)
        InfoRow("차종", usage.carModel)
        InfoRow("이용 기간", usage.enableDatePeriod)
        InfoRow("이용 시간", usage.enableTimePeriod)
        InfoRow("주차 시간", usage.parkingTime)
        InfoRow("입차 예정", usage.predictTime)
        InfoRow("이용 가능", usage.enableTime)
    }
}

@Composable
private fun ActionButtonSection(info: ActionButtonInfo, onClick: () -> Unit) {
    // A visible but inactive button is still drawn, disabled and with a grey title.
    if (!info.visible || info.title.isEmpty()) return
    OutlinedButton(
        onClick = onClick,
        enabled = info.activated,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(text = info.title, color = if (info.activated) TextPrimary else TextSecondary, fontSize = 15.sp)
            if (info.content.isNotEmpty()) {
                Text(text = info.content, color = TextSecondary, fontSize = 12.sp)
            }
        }
    }
}

@Composable
private fun RefundSection(info: RefundInfo, onClick: () -> Unit) {
    // The red request text shows even when no refund action is offered.
    if (info.requestedContent.isNotEmpty()) {
        Text(
            text = info.requestedContent,
            color = Color(0xFFFF4C4C),
            fontSize = 13.sp,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp)
        )
    }
    // The button appears if any one of the three flags is set. Its label comes from buttonLabel(),
    // and refundBtnContent shows only together with the button.
    if (info.isCancelable || info.isRefundable || info.isOnSiteRefundable) {
        TextButton(onClick = onClick, modifier = Modifier.padding(horizontal = 8.dp)) {
            Text(text = info.buttonLabel(), color = TextSecondary, fontSize = 14.sp)
        }
        if (info.refundBtnContent.isNotEmpty()) {
            Text(
                text = info.refundBtnContent,
                color = TextSecondary,
                fontSize = 12.sp,
                modifier = Modifier.padding(horizontal = 16.dp)
            )
        }
    }
}

/** The ticket's lot: its map, road view and bookmark (stored at once, removed after the lot sheet's question). */
@Composable
private fun ParkinglotSection(info: ParkinglotInfo, bookmarked: Boolean, onRoadView: () -> Unit, onBookmark: () -> Unit, onClick: () -> Unit) {
    // askRemove is local to this section and returns to false when the dialog is answered either
    // way.
    var askRemove by remember { mutableStateOf(false) }
    Row(verticalAlignment = Alignment.CenterVertically) {
        SectionTitle("주차장 정보")
        Spacer(modifier = Modifier.weight(1f))
        val colour = if (bookmarked) Accent else TextSecondary
        // The same onBookmark callback handles both directions. Adding calls it at once; removing
        // calls it only after the dialog's confirm.
        TextButton(onClick = { if (bookmarked) askRemove = true else onBookmark() }, modifier = Modifier.padding(end = 8.dp)) {
            Icon(painterResource(R.drawable.icn_bookmark_24), null, Modifier.size(20.dp), tint = colour)
            Text(text = "즐겨찾기", color = colour, fontSize = 13.sp)
        }
    }
    // The whole name and address block is the click target. "위치 보기" is plain text inside it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 4.dp)
    ) {
        Text(text = info.name, color = TextPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        Text(text = info.address, color = TextSecondary, fontSize = 13.sp)
        Text(text = "위치 보기", color = Accent, fontSize = 13.sp)
    }
    TextButton(onClick = onRoadView, modifier = Modifier.padding(horizontal = 8.dp)) {
        Text(text = "로드뷰 보기", color = Accent, fontSize = 13.sp)
    }
    if (askRemove) {
        ConfirmDialog(
            stringResource(R.string.bookmark_delete_title),
            stringResource(R.string.bookmark_delete_message),
            confirmText = stringResource(R.string.bookmark_delete_btn_ok),
            dismissText = stringResource(R.string.close),
            dismissible = true,
        ) { remove ->
            askRemove = false
            if (remove) onBookmark()
        }
    }
}

@Composable
private fun PaymentSection(info: PaymentInfo, onReceiptClick: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        SectionTitle("결제 정보")
        Spacer(modifier = Modifier.weight(1f))
        TextButton(onClick = onReceiptClick, modifier = Modifier.padding(end = 8.dp)) {
            Text(text = "영수증", color = TextPrimary, fontSize = 13.sp)
        }
    }
    // %,d groups thousands using the default locale, so a price of 15000 reads "15,000원". %d needs
    // an integral price. Because the text is never empty, the amount row always shows, while the
    // method row hides when type is empty.
    InfoRow("결제 금액", "%,d원".format(info.price))
    InfoRow("결제 수단", info.type)
}

@Composable
private fun NoticeSection(info: NoticeInfo) {
    // Each list gets its title only when it has items.
    if (info.shareList.isNotEmpty()) {
        SectionTitle("이용 유형 안내")
        BulletList(info.shareList)
    }
    if (info.guideList.isNotEmpty()) {
        SectionTitle("이용 방법")
        BulletList(info.guideList)
    }
    if (info.noticeList.isNotEmpty()) {
        SectionTitle("유의 사항")
        BulletList(info.noticeList)
    }
    // The caution list has no title, so it follows the notice list directly.
    if (info.cautionList.isNotEmpty()) {
        BulletList(info.cautionList)
    }
}

/**
 * Bottom sheet of the detail screen; its content follows state.sheetType.
 */
@Composable
fun TicketDetailSheetLayout(
    state: UiState,
    sheetState: ModalBottomSheetState,
    viewModel: MyTicketDetailViewModel,
) {
    // The 16dp padding surrounds whichever content the sheet type selects.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        // Dismiss and any other unlisted type fall to the else branch, whose 1dp spacer gives the
        // sheet some height while no content is chosen.
        when (state.sheetType) {
            SheetContentType.CancelConfirm -> CancelSheet(state, viewModel)
            // isActive follows whether the sheet is visible. Staying only dismisses the sheet;
            // stopping calls stopAutoBilling.
            SheetContentType.StopAutoBilling -> StopAutoBillingDialog(
                isActive = sheetState.isVisible,
                onStop = { viewModel.stopAutoBilling() },
                onStay = { viewModel.setSheet(SheetContentType.Dismiss) }
            )

            // The qualified name selects the payment package's section rather than the one used in
            // the detail column. It is shown collapsed, and its callback dismisses the sheet.
            SheetContentType.AutoBillingHelp -> app.payment.ui.AutoBillingSection(expanded = false) {
                viewModel.setSheet(SheetContentType.Dismiss)
            }

            SheetContentType.CarList -> CarListSheet(state, viewModel)
            // Card choice, adding a card, the receipt-email toggle and its popup, and the final
            // request are each separate view model calls. Only onRequest submits.
            SheetContentType.AutoBilling -> AutoBillingCardSection(
                state.cardInfo,
                state.receiptEmailInfo,
                onCardChanged = { viewModel.selectCard(it) },
                onAddNewCard = { viewModel.addNewCard() },
                onEmailCheckChanged = { viewModel.toggleReceiptEmail() },
                onEmailClick = { viewModel.showReceiptEmailPopup(true) },
                onRequest = { viewModel.requestAutoBilling() }
            )
            else -> Spacer(modifier = Modifier.height(1.dp))
        }
    }
}

/**
 * Cancel sits on the left and confirm on the right, with equal widths from weight(1f).
 */
@Composable
private fun ConfirmSheet(title: String, description: String, onConfirm: () -> Unit, onCancel: () -> Unit) {
    Text(text = title, color = TextPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
    Spacer(modifier = Modifier.height(8.dp))
    Text(text = description, color = TextSecondary, fontSize = 14.sp)
    Spacer(modifier = Modifier.height(16.dp))
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedButton(onClick = onCancel, modifier = Modifier.weight(1f)) { Text("취소") }
        Button(onClick = onConfirm, modifier = Modifier.weight(1f)) { Text("확인") }
    }
}

/**
 * Share tickets pick a cancel reason (sent as the report type); other tickets only confirm.
 */
@Composable
private fun CancelSheet(state: UiState, viewModel: MyTicketDetailViewModel) {
    // selected is local and starts empty each time this sheet enters composition. The submit
    // button stays disabled until a reason is chosen, then sends that reason's code.
    if (state.detail?.extensionInfo is ShareTicketInfo) {
        var selected by remember { mutableStateOf<RefundReason?>(null) }
        Text(text = "취소 사유를 선택해 주세요", color = TextPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        RefundReason.getSelectableReasons().forEach { reason ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { selected = reason },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Tapping the row and tapping the radio both set the same selection.
                RadioButton(selected = selected == reason, onClick = { selected = reason })
                Text(text = stringResource(reason.labelResId), color = TextPrimary, fontSize = 14.sp)
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        Button(
            onClick = { selected?.let { viewModel.cancelTicket(it.code) } },
            enabled = selected != null,
            modifier = Modifier.fillMaxWidth()
        ) { Text("결제 취소") }
    } else {
        // Non-share tickets skip the reason list and pass 0 as the code.
        ConfirmSheet(
            title = "결제를 취소할까요?",
            description = "취소한 주차권은 비활성화되며, 이용 내역에서 확인할 수 있습니다.",
            onConfirm = { viewModel.cancelTicket(0) },
            onCancel = { viewModel.setSheet(SheetContentType.Dismiss) }
        )
    }
}

@Composable
private fun CarListSheet(state: UiState, viewModel: MyTicketDetailViewModel) {
    Text(text = "차량 선택", color = TextPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
    Spacer(modifier = Modifier.height(8.dp))
    state.carInfo.list.forEach { car ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { viewModel.selectCar(car) }
                .padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The selection is matched by seq, not by object, so a car from a reloaded list still
            // shows as selected.
            RadioButton(selected = state.carInfo.selected?.seq == car.seq, onClick = { viewModel.selectCar(car) })
            Column {
                Text(text = car.number, color = TextPrimary, fontSize = 15.sp)
                // The nickname line appears only when one is set.
                if (car.nickName.isNotEmpty()) Text(text = car.nickName, color = TextSecondary, fontSize = 12.sp)
            }
        }
    }
    TextButton(onClick = { viewModel.addNewCar() }) { Text(text = "+ 차량 추가", color = Accent) }
}
