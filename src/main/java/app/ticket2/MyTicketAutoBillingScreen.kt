/*
 * Compose UI for the auto-renewal flow of a ticket: a registration screen, a card-selection
 * section, a status section with an on/off switch, a prompt to re-agree after a price change, and
 * a confirmation dialog for stopping renewal. Every composable takes its data as parameters and
 * reports user actions through callbacks. The only state kept here is UI-local: scroll positions,
 * pager position and animation progress. Card choice in both the registration screen and the card
 * section goes through CreditCardPager. That pager keeps its current page and the caller's
 * selected card in step in both directions, and draws each card with CreditCardItem.
 * TitleValueRow, the dashed-border modifier and the property aliases at the end are shared
 * helpers.
 */
package app.ticket2

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.payment.CardInfo
import app.payment.ReceiptEmailInfo
import app.payment.ui.emailReceiptSection as ReceiptEmailSection
import app.theme.AppTheme
import app.zoom.headerBar
import app.zoom.StringList
import app.zoom.ButtonContent as Button2
import app.zoom.TextActionButton as SelectionHelp
import common.toFormattedString as formatDate
import app.zoom.formatThousands
import app.zoom.noRippleClickable
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieAnimatable
import com.airbnb.lottie.compose.rememberLottieComposition
import com.velmevia.mobile.R
import creditcard.CreditCard
import creditcard.BankCode
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import java.util.Date

/**
 * Prompt asking the user to renew their agreement after a ticket price change. It shows the ticket
 * name, new price, agreement deadline and next payment date in a grey box, then three explanatory
 * notes. Close and agree buttons sit side by side, with an underlined text link below them for
 * stopping renewal. It keeps no state. The three callbacks are invoked directly and nothing is
 * recorded.
 */
@Composable
internal fun AutoBillingExtensionAgreement(
    ticketName: String,
    price: Int,
    agreementDueDate: Date?,
    nextPayDate: Date,
    onClose: () -> Unit,
    onAgree: () -> Unit,
    onStop: () -> Unit,
) {
    // The 16dp horizontal padding here applies to every child, so the total side inset of the grey
    // box below is 24dp.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        Spacer(modifier = Modifier.height(40.dp))
        Text(
            text = "정기권 가격 변경에 따라 자동연장 이용 동의 업데이트가 필요합니다.",
            textAlign = TextAlign.Center,
            style = AppTheme.typography.body1Style.copy(
                color = AppTheme.colors.textPrimary,
                fontWeight = FontWeight.Bold
            ),
        )
        Spacer(modifier = Modifier.height(16.dp))
        // Modifier order matters: the first padding creates an 8dp gap outside the rounded
        // background, and the second padding insets the rows 16dp inside it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp)
                .background(AppTheme.colors.grayBackground, RoundedCornerShape(10.dp))
                .padding(16.dp)
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                TitleValueRow(title = "주차권명", content = ticketName)
                Spacer(modifier = Modifier.height(4.dp))
                // The won suffix is appended to whatever formatThousands returns for the integer
                // price. No range check is made, so zero or negative prices pass straight through.
                TitleValueRow(title = "변경 가격", content = formatThousands(price).plus("원"))
                Spacer(modifier = Modifier.height(4.dp))
                // When agreementDueDate is null the row is still drawn, with an empty value on the
                // right, so the layout height does not change.
                TitleValueRow(
                    title = "동의 기한",
                    content = agreementDueDate?.formatDate("yy.MM.dd(E) HH:mm까지") ?: ""
                )
                Spacer(modifier = Modifier.height(4.dp))
                // nextPayDate is non-null, so this row always has a value. It uses the same date
                // pattern as the status section, without the time part that the deadline row
                // shows.
                TitleValueRow(title = "동의 시 다음 결제일", content = nextPayDate.formatDate("yy.MM.dd(E)"))
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        // StringList renders these three notes in the order given.
        StringList(
            items = arrayOf(
                "동의 시 자동연장 이용이 유지되고 다음 결제 예정일에 결제가 진행됩니다.",
                "이용 중단 시 자동연장이 즉시 해제됩니다. 이용중인 정기권은 종료일까지 이용 가능합니다.",
                "기한 내 동의를 하지 않을 경우 기한 종료 후 자동연장이 해제됩니다."
            )
        )
        Spacer(modifier = Modifier.height(16.dp))
        // The weights split the row 2:3 after the 8dp spacer. For example, on a 360dp-wide screen
        // the column is 328dp wide, leaving 320dp, so close gets 128dp and agree gets 192dp.
        Row(modifier = Modifier.fillMaxWidth()) {
            Button2(
                modifier = Modifier.weight(2f),
                text = "닫기",
                textColor = AppTheme.colors.textPrimary,
                iconColor = AppTheme.colors.buttonGray,
                enabled = true,
                onClick = onClose
            )
            Spacer(modifier = Modifier.width(8.dp))
            Button2(
                modifier = Modifier.weight(3f),
                text = "동의하기",
                textColor = AppTheme.colors.onPrimary,
                iconColor = AppTheme.colors.primary,
                enabled = true,
                onClick = onAgree
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        // The clickable is on this wrapping Box rather than on a full-width row, so only the
        // text's own bounds react to taps. align centres the Box within the Column.
        Box(
            modifier = Modifier
                .noRippleClickable { onStop() }
                .align(Alignment.CenterHorizontally)
        ) {
            Text(
                text = "자동연장 이용중단",
                textDecoration = TextDecoration.Underline,
                style = AppTheme.typography.body2Style.copy(color = AppTheme.colors.gray),
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
    }
}

/**
 * Card-selection section: a heading, a note that only credit or debit cards qualify, the card
 * pager, then the receipt-email section and a confirm button. The email section and the button sit
 * outside the scrolling area. onCardChanged and onAddNewCard are handed to CreditCardPager, and
 * the email callbacks are handed to ReceiptEmailSection unchanged.
 */
@Composable
internal fun AutoBillingCardSection(
    cardInfo: CardInfo,
    receiptEmailInfo: ReceiptEmailInfo,
    onCardChanged: (CreditCard?) -> Unit,
    onAddNewCard: () -> Unit,
    onEmailCheckChanged: () -> Unit,
    onEmailClick: (String) -> Unit,
    onRequest: () -> Unit
) {

    Column(modifier = Modifier.fillMaxWidth()) {
        // weight(1f, fill = false) lets this scrolling column shrink to its content when space
        // allows, but caps it at the remaining height when it doesn't. That keeps the email
        // section and the confirm button below it on screen. It relies on the parent giving this
        // Column a bounded height.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f, fill = false)
                .verticalScroll(rememberScrollState())
        ) {
            Spacer(modifier = Modifier.height(40.dp))
            Text(
                text = "결제 카드를 선택해 주세요.",
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(horizontal = 16.dp),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.body1Style.copy(
                    color = AppTheme.colors.textPrimary,
                    fontWeight = FontWeight.Bold
                )
            )
            Spacer(modifier = Modifier.height(6.dp))
            Row(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(horizontal = 16.dp)
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.icn_guid_18),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    tint = AppTheme.colors.gray
                )
                Spacer(modifier = Modifier.width(2.dp))
                Text(
                    text = "자동연장은 신용/체크 카드 결제만 가능합니다.",
                    modifier = Modifier.align(Alignment.CenterVertically),
                    style = AppTheme.typography.body3Style.copy(color = AppTheme.colors.gray)
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
            // The pager receives both the list and the current selection. Its swipes come back
            // through onCardChanged, and a changed cardInfo.selected on the next composition
            // scrolls the pager to match.
            CreditCardPager(
                cardList = cardInfo.list,
                selectedCard = cardInfo.selected,
                onCardChanged = onCardChanged,
                onAddNewCard = onAddNewCard
            )
            Spacer(modifier = Modifier.height(20.dp))
        }
        // The receipt-email controls are driven entirely by receiptEmailInfo. Toggling only calls
        // onEmailCheckChanged, so the checkbox changes only after the caller updates that info.
        ReceiptEmailSection(
            enabled = receiptEmailInfo.enabled,
            checked = receiptEmailInfo.selected,
            email = receiptEmailInfo.email,
            onCheckChanged = onEmailCheckChanged,
            onEmailClick = onEmailClick
        )
        // The confirm action is enabled only when a card is selected. Swiping to the add-card page
        // sets the selection to null through the pager, which disables it again.
        SelectionHelp(
            enabled = cardInfo.selected != null,
            text = "선택 완료",
            onClick = onRequest
        )
    }

}

/**
 * Status block for auto-renewal. It has a header row with a help link and a switch. When active,
 * it shows the next payment date (or a paused badge) and the payment card. When isCorp holds, it
 * also shows a notice that re-agreement is needed. When inactive, it shows an explanatory sentence
 * instead.
 */
@Composable
internal fun AutoBillingSection(
    autoBillingInfo: AutoBillingInfo,
    onHelpClick: () -> Unit,
    onCheckedChange: (Boolean) -> Unit,
    onCardClick: () -> Unit,
    onAgreeClick: () -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Spacer(modifier = Modifier.height(24.dp))
        Row(modifier = Modifier.fillMaxWidth()) {
            Spacer(modifier = Modifier.width(16.dp))
            // Only the title and the help icon together form the tap target for onHelpClick. The
            // switch is a separate control.
            Row(
                modifier = Modifier
                    .noRippleClickable { onHelpClick() }
                    .align(Alignment.CenterVertically)
            ) {
                Text(
                    text = "자동연장 사용하기",
                    modifier = Modifier.align(Alignment.CenterVertically),
                    style = AppTheme.typography.h3.copy(
                        color = AppTheme.colors.textPrimary,
                        fontWeight = FontWeight.Bold
                    )
                )
                Spacer(modifier = Modifier.width(4.dp))
                Icon(
                    painter = painterResource(id = R.drawable.icn_help_18),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    tint = AppTheme.colors.iconGray
                )
            }
            // This weighted spacer pushes the switch to the far end of the row, after the 16dp
            // leading inset.
            Spacer(modifier = Modifier.weight(1f))
            // The switch is controlled. It shows autoBillingInfo.isActive and only reports taps
            // through onCheckedChange, so it visually flips only once the caller supplies a new
            // autoBillingInfo.
            Switch(
                checked = autoBillingInfo.isActive,
                onCheckedChange = onCheckedChange,
                modifier = Modifier
                    .size(40.dp, 26.dp)
                    .align(Alignment.CenterVertically),
                colors = SwitchDefaults.colors(
                    checkedThumbColor = AppTheme.colors.primary,
                    checkedTrackColor = AppTheme.colors.primary,
                    checkedTrackAlpha = 0.38f,
                    uncheckedThumbColor = AppTheme.colors.white,
                    uncheckedTrackColor = AppTheme.colors.lightGray,
                    uncheckedTrackAlpha = 0.38f
                )
            )
            Spacer(modifier = Modifier.width(16.dp))
        }
        if (autoBillingInfo.isActive) {
            // isCorp is true only when status equals 3. That single flag switches three things
            // below: the date becomes a badge, card-row taps reroute, and the notice box appears.
            val isCorp = autoBillingInfo.status == 3
            Spacer(modifier = Modifier.height(16.dp))
            Row(modifier = Modifier.padding(horizontal = 16.dp)) {
                Text(
                    text = "다음 결제 예정일",
                    modifier = Modifier.align(Alignment.CenterVertically),
                    style = AppTheme.typography.body2Style.copy(color = AppTheme.colors.gray)
                )
                // A weighted spacer with a 16dp minimum keeps the label left and the value right,
                // with a 16dp gap kept between them when the value is long.
                Spacer(
                    modifier = Modifier
                        .widthIn(min = 16.dp)
                        .weight(1f)
                )
                // In the isCorp case the expected pay date is not shown at all. A paused badge
                // takes its place.
                if (isCorp) {
                    Box(
                        modifier = Modifier
                            .background(AppTheme.colors.pausedBackground, RoundedCornerShape(4.dp))
                            .align(Alignment.CenterVertically)
                            .padding(horizontal = 6.dp, vertical = 3.dp)
                    ) {
                        Text(
                            text = "결제 일시중지",
                            modifier = Modifier.align(Alignment.Center),
                            style = AppTheme.typography.caption1Style.copy(color = AppTheme.colors.pausedText)
                        )
                    }
                } else {
                    Text(
                        text = autoBillingInfo.expectedPayDate.formatDate("yy.MM.dd(E)"),
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = AppTheme.typography.body2Style.copy(color = AppTheme.colors.textPrimary)
                    )
                }
            }
            // The card row is omitted entirely when cardInfo is null, even while auto-renewal is
            // active.
            autoBillingInfo.cardInfo?.let { card ->
                Spacer(modifier = Modifier.height(10.dp))
                Row(modifier = Modifier.padding(horizontal = 16.dp)) {
                    Text(
                        text = "결제카드",
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = AppTheme.typography.body2Style.copy(color = AppTheme.colors.gray)
                    )
                    Spacer(
                        modifier = Modifier
                            .widthIn(min = 16.dp)
                            .weight(1f)
                    )
                    Row(
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .noRippleClickable {
                                // In the isCorp case, tapping the card leads to the agreement flow
                                // instead of card change, so the card cannot be switched until
                                // agreement is renewed.
                                if (isCorp) {
                                    onAgreeClick()
                                } else {
                                    onCardClick()
                                }
                            }
                    ) {
                        // The issuer icon comes through the iconRes alias, which resolves to the
                        // bank code's small logo.
                        Image(
                            painter = painterResource(id = card.bank.iconRes),
                            contentDescription = null,
                            modifier = Modifier
                                .size(24.dp)
                                .align(Alignment.CenterVertically)
                        )
                        Spacer(modifier = Modifier.width(2.dp))
                        Text(
                            text = card.name,
                            modifier = Modifier.align(Alignment.CenterVertically),
                            style = AppTheme.typography.body2Style.copy(
                                color = AppTheme.colors.textPrimary,
                                fontWeight = FontWeight.SemiBold
                            )
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                        Icon(
                            painter = painterResource(id = R.drawable.icn_down_12),
                            contentDescription = null,
                            modifier = Modifier.align(Alignment.CenterVertically),
                            tint = AppTheme.colors.iconGray
                        )
                    }
                }
            }
            // The notice box appears only for isCorp and is tappable as a whole, calling
            // onAgreeClick, the same target as the card row in this state.
            if (isCorp) {
                Spacer(modifier = Modifier.height(20.dp))
                // The 16dp horizontal padding comes before noRippleClickable, so the side margins
                // are outside the tap area. The inner 10dp vertical padding comes after the
                // border, so it is inside it.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .noRippleClickable { onAgreeClick() }
                        .background(AppTheme.colors.noticeBackground, RoundedCornerShape(4.dp))
                        .border(1.dp, AppTheme.colors.noticeBorder, RoundedCornerShape(4.dp))
                        .padding(vertical = 10.dp)
                ) {
                    // The text takes the weighted middle space, so a long message wraps between
                    // the leading guide icon and the trailing arrow instead of pushing the arrow
                    // off.
                    Row(modifier = Modifier.fillMaxWidth()) {
                        Spacer(modifier = Modifier.width(16.dp))
                        Icon(
                            painter = painterResource(id = R.drawable.icn_guid_18),
                            contentDescription = null,
                            modifier = Modifier.align(Alignment.CenterVertically),
                            tint = AppTheme.colors.iconGray
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        Text(
                            text = "자동연장 이용 동의 업데이트가 필요합니다.",
                            modifier = Modifier
                                .weight(1f)
                                .align(Alignment.CenterVertically),
                            style = AppTheme.typography.body3Style.copy(color = AppTheme.colors.textPrimary)
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        Icon(
                            painter = painterResource(id = R.drawable.icn_arrow_right_16),
                            contentDescription = null,
                            modifier = Modifier.align(Alignment.CenterVertically),
                            tint = AppTheme.colors.iconGray
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                }
            }
        } else {
            Spacer(modifier = Modifier.height(18.dp))
            // The embedded newline fixes a line break in the sentence regardless of screen width.
            Text(
                text = "자동연장 사용 시 정기권 종료일 12일 전 자동으로 \n연장 결제를 진행하여 이용기간을 연장합니다.",
                modifier = Modifier.padding(horizontal = 16.dp),
                style = AppTheme.typography.body2Style.copy(color = AppTheme.colors.gray)
            )
        }
        Spacer(modifier = Modifier.height(24.dp))
    }
}

/**
 * Confirmation dialog content for stopping auto-renewal: a Lottie animation, a question, an
 * explanation, and stop and keep buttons split 2:3. isActive controls only whether the animation
 * plays. The buttons invoke onStop and onStay directly.
 */
@Composable
internal fun StopAutoBillingDialog(
    isActive: Boolean,
    onStop: () -> Unit,
    onStay: () -> Unit
) {
    // The animation is loaded asynchronously from the app's assets, and compositionResult.value
    // stays null until loading completes.
    val compositionResult = rememberLottieComposition(LottieCompositionSpec.Asset("marketing_push_emoji.json"))
    // The animatable is remembered apart from the composition, so its progress survives
    // recomposition and the effect below can drive it.
    val lottieAnimatable = rememberLottieAnimatable()
    // Play the animation once the dialog is shown
    LaunchedEffect(isActive) {
        if (isActive) {
            // await suspends until the asset is parsed, so the animation starts as soon as it is
            // ready. Changing isActive cancels and restarts this block. When isActive is false,
            // the block does nothing and progress stays where it was.
            lottieAnimatable.animate(compositionResult.await())
        }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        Spacer(modifier = Modifier.height(40.dp))
        // Progress is passed as a lambda, so it is read at draw time. Frame-by-frame progress
        // changes then redraw the animation without recomposing this Column.
        LottieAnimation(
            compositionResult.value,
            { lottieAnimatable.progress },
            Modifier.align(Alignment.CenterHorizontally)
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = "자동연장 이용을 중단하시겠어요?",
            modifier = Modifier.align(Alignment.CenterHorizontally),
            textAlign = TextAlign.Center,
            style = AppTheme.typography.body1Style.copy(
                color = AppTheme.colors.textPrimary,
                fontWeight = FontWeight.Bold
            )
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = "이용 중단 시 다음 연장 결제는\n자동으로 진행되지 않습니다.",
            modifier = Modifier.align(Alignment.CenterHorizontally),
            textAlign = TextAlign.Center,
            style = AppTheme.typography.body2Style.copy(color = AppTheme.colors.textPrimary)
        )
        Spacer(modifier = Modifier.height(40.dp))
        // Here the less prominent gray button is the stop action and the wider primary-colored
        // button keeps renewal, the same 2:3 split as in the agreement prompt.
        Row(modifier = Modifier.fillMaxWidth()) {
            Button2(
                modifier = Modifier.weight(2f),
                text = "중단하기",
                textColor = AppTheme.colors.textPrimary,
                iconColor = AppTheme.colors.buttonGray,
                enabled = true,
                onClick = onStop
            )
            Spacer(modifier = Modifier.width(8.dp))
            Button2(
                modifier = Modifier.weight(3f),
                text = "유지하기",
                textColor = AppTheme.colors.onPrimary,
                iconColor = AppTheme.colors.primary,
                enabled = true,
                onClick = onStay
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
    }
}

/**
 * Label and value row used inside the agreement prompt. The gray title sits on the left and the
 * primary-coloured value is pushed to the right edge.
 */
@Composable
internal fun TitleValueRow(title: String, content: String) {
    Row(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = title,
            modifier = Modifier.align(Alignment.CenterVertically),
            style = AppTheme.typography.body3Style.copy(color = AppTheme.colors.gray)
        )
        // The weighted spacer takes the free width and keeps at least 8dp between the two texts.
        // textAlign End right-aligns the value's lines if it wraps.
        Spacer(modifier = Modifier
            .widthIn(min = 8.dp)
            .weight(1f))
        Text(
            text = content,
            modifier = Modifier.align(Alignment.CenterVertically),
            textAlign = TextAlign.End,
            style = AppTheme.typography.body3Style.copy(color = AppTheme.colors.textPrimary)
        )
    }
}


/**
 * Full registration screen for auto-renewal, with a fixed header bar and a single scrolling column
 * below it. The column holds the next period and car number, the amount and expected pay date, the
 * payment method with the card pager, the receipt-email section, and the register button. All
 * displayed values come in as parameters, and all actions go out through the callbacks.
 */
@Composable
fun AutoBillingRegistrationScreen(
    parkinglotName: String,
    nextPeriod: String,
    carNum: String,
    price: Int,
    expectedPayDate: Date,
    cardInfo: CardInfo,
    receiptEmailInfo: ReceiptEmailInfo,
    onCardChanged: (CreditCard?) -> Unit,
    onAddNewCard: () -> Unit,
    onEmailCheckChanged: () -> Unit,
    onEmailClick: (String) -> Unit,
    onRequest: () -> Unit,
    onBackPressed: () -> Unit,
) {

    Column(modifier = Modifier.fillMaxSize()) {
        // The header bar sits outside the scroll area, so the title and back action stay visible.
        // Its icon invokes onBackPressed.
        headerBar(title = parkinglotName, onIconClick = onBackPressed)
        // weight(1f) gives the scrolling column all height left under the header. Unlike
        // AutoBillingCardSection, the register button is inside this scroll, so it may need
        // scrolling to reach.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = "자동연장 등록",
                modifier = Modifier.padding(horizontal = 16.dp),
                style = AppTheme.typography.body1Style.copy(
                    color = AppTheme.colors.textPrimary,
                    fontWeight = FontWeight.Bold
                )
            )
            Spacer(modifier = Modifier.height(10.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            ) {
                Text(
                    text = "다음 이용기간",
                    modifier = Modifier.align(Alignment.CenterVertically),
                    style = AppTheme.typography.h3.copy(color = AppTheme.colors.gray)
                )
                // The same weighted spacer with an 8dp minimum right-aligns each value in these
                // label and value rows.
                Spacer(modifier = Modifier.widthIn(min = 8.dp).weight(1f))
                Text(
                    text = nextPeriod,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    style = AppTheme.typography.h3.copy(color = AppTheme.colors.textPrimary)
                )
            }
            Spacer(modifier = Modifier.height(10.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            ) {
                Text(
                    text = "차량번호",
                    modifier = Modifier.align(Alignment.CenterVertically),
                    style = AppTheme.typography.h3.copy(color = AppTheme.colors.gray)
                )
                Spacer(modifier = Modifier.widthIn(min = 8.dp).weight(1f))
                Text(
                    text = carNum,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    style = AppTheme.typography.h3.copy(color = AppTheme.colors.textPrimary)
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
            Divider(color = AppTheme.colors.divider, thickness = 10.dp)
            Spacer(modifier = Modifier.height(24.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            ) {
                Text(
                    text = "결제 예정 금액",
                    modifier = Modifier.align(Alignment.CenterVertically),
                    style = AppTheme.typography.h3.copy(
                        color = AppTheme.colors.textPrimary,
                        fontWeight = FontWeight.Bold
                    )
                )
                Spacer(modifier = Modifier.widthIn(min = 8.dp).weight(1f))
                // The amount uses the larger h2 style, and "원" is appended to
                // formatThousands(price), as in the agreement prompt.
                Text(
                    text = formatThousands(price).plus("원"),
                    modifier = Modifier.align(Alignment.CenterVertically),
                    style = AppTheme.typography.h2.copy(
                        color = AppTheme.colors.textPrimary,
                        fontWeight = FontWeight.Bold
                    )
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            ) {
                Text(
                    text = "다음 예상 결제일",
                    modifier = Modifier.align(Alignment.CenterVertically),
                    style = AppTheme.typography.h3.copy(color = AppTheme.colors.primary)
                )
                Spacer(modifier = Modifier.widthIn(min = 8.dp).weight(1f))
                // The expected pay date uses the same pattern as the other date rows, with no time
                // component.
                Text(
                    text = expectedPayDate.formatDate("yy.MM.dd(E)"),
                    modifier = Modifier.align(Alignment.CenterVertically),
                    style = AppTheme.typography.h3.copy(color = AppTheme.colors.textPrimary)
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
            Divider(color = AppTheme.colors.divider, thickness = 10.dp)
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = "결제 수단",
                modifier = Modifier.padding(horizontal = 16.dp),
                style = AppTheme.typography.h3.copy(
                    color = AppTheme.colors.textPrimary,
                    fontWeight = FontWeight.Bold
                )
            )
            Spacer(modifier = Modifier.height(8.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.icn_guid_18),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    tint = AppTheme.colors.gray
                )
                Spacer(modifier = Modifier.width(6.dp))
                Text(
                    text = "자동연장 사용 시 신용/체크 카드 결제만 가능합니다.",
                    modifier = Modifier.align(Alignment.CenterVertically),
                    style = AppTheme.typography.body3Style.copy(color = AppTheme.colors.gray)
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            // The 20dp circle with a 6dp border is a static, always-filled radio mark. Credit or
            // debit card is the only method offered, so it has no click handling.
            Row {
                Spacer(modifier = Modifier.width(16.dp))
                Box(
                    modifier = Modifier
                        .size(20.dp)
                        .border(6.dp, AppTheme.colors.primary, CircleShape)
                        .align(Alignment.CenterVertically)
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = "신용/체크카드",
                    modifier = Modifier.align(Alignment.CenterVertically),
                    style = AppTheme.typography.h3.copy(color = AppTheme.colors.textPrimary)
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            // The pager is wired exactly as in AutoBillingCardSection, so the two screens share
            // the selection and sync behaviour.
            CreditCardPager(
                cardList = cardInfo.list,
                selectedCard = cardInfo.selected,
                onCardChanged = onCardChanged,
                onAddNewCard = onAddNewCard
            )
            Spacer(modifier = Modifier.height(20.dp))
            Divider(color = AppTheme.colors.lineGray, thickness = 1.dp)
            ReceiptEmailSection(
                enabled = receiptEmailInfo.enabled,
                checked = receiptEmailInfo.selected,
                email = receiptEmailInfo.email,
                onCheckChanged = onEmailCheckChanged,
                onEmailClick = onEmailClick
            )
            Spacer(modifier = Modifier.height(12.dp))
            // This button is enabled without regard to cardInfo.selected, so onRequest can be
            // called while no card is selected.
            SelectionHelp(enabled = true, text = "자동연장 등록하기", onClick = onRequest)
        }
    }
}

/**
 * Horizontal pager of card tiles followed by one extra "add card" tile, with up to five indicator
 * dots. Two effects keep the pager and the caller's selection aligned. Settling on a page reports
 * that page's card, or null for the add tile. When the caller changes selectedCard, the pager
 * scrolls to that card's page.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun CreditCardPager(
    cardList: List<CreditCard>,
    selectedCard: CreditCard?,
    onCardChanged: (CreditCard?) -> Unit,
    onAddNewCard: () -> Unit
) {

    // initialPage is used only when the state is first created. If selectedCard is null or missing
    // from the list, indexOf gives -1 and the pager starts at page 0. The page count is
    // cardList.size + 1 for the trailing add tile. For example, 3 cards give pages 0 to 3, and
    // page 3 is the add tile.
    val pagerState = rememberPagerState(
        initialPage = cardList.indexOf(selectedCard).takeIf { it > -1 } ?: 0
    ) { cardList.size + 1 }
    // The screen width in dp, converted to Float for the centering arithmetic below.
    val screenWidth = LocalConfiguration.current.screenWidthDp.toFloat()
    Column(modifier = Modifier.fillMaxWidth()) {
        // The fixed page width in dp. It is 10dp wider than the 246dp tiles, which leaves spacing
        // between neighbouring cards.
        val pageWidth = 256f
        // Worked example: on a 360dp screen, (360 - 256) / 2 = 52dp padding on each side. On
        // screens narrower than 256dp the value would be negative. beyondViewportPageCount = 1
        // keeps one extra page composed on each side of the visible ones.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth(),
            // Centers the fixed-width page on screen
            contentPadding = PaddingValues(horizontal = ((screenWidth - pageWidth) / 2).dp),
            pageSize = PageSize.Fixed(pageWidth.dp),
            beyondViewportPageCount = 1
        ) { page ->
            if (page < cardList.size) {
                // Pages below cardList.size map one-to-one to cards. The tile's selected flag
                // compares each card with selectedCard by equality.
                val card = cardList[page]
                // Tapping a tile reports that card through the same onCardChanged used for swipes,
                // and the selectedCard effect below then scrolls to it.
                CreditCardItem(card, card == selectedCard, onCardChanged)
            } else {
                Spacer(modifier = Modifier.width(5.dp))
                // The add tile matches the 246 by 152dp card size, and its whole area calls
                // onAddNewCard. The dashed outline uses a 1dp stroke, 8dp corners, 10dp dashes and
                // 5dp gaps.
                Box(
                    modifier = Modifier
                        .noRippleClickable { onAddNewCard() }
                        .width(246.dp)
                        .height(152.dp)
                        .drawDashedBorder(1.dp, 8.dp, 10.dp, 5.dp, AppTheme.colors.dashedBorder)
                ) {
                    Column(modifier = Modifier.align(Alignment.Center)) {
                        Icon(
                            painter = painterResource(id = R.drawable.icn_plus_32),
                            contentDescription = null,
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            tint = AppTheme.colors.lineGray
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            text = "결제카드 등록하기",
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            style = AppTheme.typography.body3Style.copy(color = AppTheme.colors.gray)
                        )
                    }
                }
            }
        }

        // Page indicator dots, at most five
        if (pagerState.pageCount > 1) {
            Spacer(modifier = Modifier.height(12.dp))
            Row(modifier = Modifier.align(Alignment.CenterHorizontally)) {
                // Only min(5, pageCount) dots are drawn, and with no cards (one page) the dot row
                // is replaced by an 8dp spacer. Example with 7 cards: pageCount is 8, so five dots
                // show. Pages 0 to 3 light their own dot, and pages 4 to 7 all light the fifth
                // dot.
                repeat(minOf(5, pagerState.pageCount)) { index ->
                    val color = if (pagerState.currentPage > 4 && index == 4) {
                        AppTheme.colors.indicatorActive
                    } else if (pagerState.currentPage == index) {
                        AppTheme.colors.indicatorActive
                    } else {
                        AppTheme.colors.lineGray
                    }
                    Box(
                        modifier = Modifier
                            .padding(4.dp)
                            .size(6.dp)
                            .background(color, CircleShape)
                            .align(Alignment.CenterVertically)
                    )
                }
            }
        } else {
            Spacer(modifier = Modifier.height(8.dp))
        }
    }


    // Sync the selected card with the current page; the last page clears the selection
    LaunchedEffect(pagerState.currentPage) {
        // This effect restarts each time currentPage changes.
        val currentPage = pagerState.currentPage
        // With an empty list the only page is the add tile, and nothing is reported, so the
        // caller's selection is left as it is.
        if (cardList.isNotEmpty()) {
            // Landing on the last page, the add tile, clears the selection by reporting null. This
            // is what disables the confirm action in AutoBillingCardSection.
            if (currentPage == pagerState.pageCount - 1) {
                onCardChanged(null)
            } else {
                // getOrNull guards against a page index beyond the current list, for example after
                // the list shrinks.
                val newCard = cardList.getOrNull(currentPage)
                // The card is reported only if it differs from selectedCard. This avoids echoing a
                // selection that the other effect has just scrolled to.
                if (newCard != null && newCard != selectedCard) {
                    onCardChanged(newCard)
                }
            }
        }

    }

    // Scroll to the selected card when it changes
    LaunchedEffect(selectedCard) {
        // indexOf(null) and unknown cards give -1, so clearing the selection never moves the
        // pager. It stays on whatever page the user is on.
        val index = cardList.indexOf(selectedCard)
        // The comparison with currentPage prevents a redundant scroll when the change came from a
        // swipe that has already settled on that page. scrollToPage jumps without animation.
        if (index > -1 && index != pagerState.currentPage) {
            pagerState.scrollToPage(index)
        }
    }
}

/**
 * One 246 by 152dp card tile on the issuer's colour. It has a check mark when selected, the issuer
 * logo or else the card name, a badge when card.isCorp holds, a digits row with dot groups, and an
 * optional nickname. The whole tile reports the card through onClick.
 */
@Composable
fun CreditCardItem(card: CreditCard, selected: Boolean, onClick: (CreditCard) -> Unit) {

    // The clickable is applied before the background, but both cover the same fixed 246 by 152dp
    // box, so the whole tile is tappable.
    Box(
        modifier = Modifier
            .width(246.dp)
            .height(152.dp)
            .noRippleClickable {
                onClick(card)
            }
            .background(card.bank.color, shape = RoundedCornerShape(8.dp))
    ) {
        // The check mark is pinned to the top-end corner, while all other content is aligned to
        // the bottom of the tile.
        if (selected) {
            Icon(
                painter = painterResource(id = R.drawable.icn_checkbox_circle_on_18),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 16.dp, end = 16.dp),
                tint = AppTheme.colors.white
            )
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
        ) {
            Row {
                Spacer(modifier = Modifier.width(16.dp))
                Box(modifier = Modifier.align(Alignment.CenterVertically)) {
                    // The issuer logo image is used when logoRes is non-null. The let then yields
                    // Unit, so the name text is shown only when the logo is null.
                    card.bank.logoRes?.let { logo ->
                        Image(
                            painter = painterResource(id = logo),
                            contentDescription = null,
                            modifier = Modifier.width(83.dp)
                        )
                    } ?: Text(
                        text = card.name,
                        style = AppTheme.typography.h2.copy(
                            color = AppTheme.colors.white,
                            fontWeight = FontWeight.Bold
                        )
                    )
                }
                // For card.isCorp the badge sits after the logo or name, separated by 8dp.
                if (card.isCorp) {
                    Spacer(modifier = Modifier.width(8.dp))
                    Box(
                        modifier = Modifier
                            .border(1.dp, AppTheme.colors.white, RoundedCornerShape(10.dp))
                            .padding(horizontal = 8.dp, vertical = 1.dp)
                            .align(Alignment.CenterVertically)
                    ) {
                        Text(
                            text = "법인",
                            style = AppTheme.typography.caption1Style.copy(color = AppTheme.colors.white)
                        )
                    }
                }
                Spacer(modifier = Modifier.width(8.dp))
            }
            Spacer(modifier = Modifier.height(12.dp))
            Row {
                Spacer(modifier = Modifier.width(16.dp))
                // Non-digits are stripped first, so a number written as "1234-5678-9012-3456"
                // becomes 16 digits. Fewer than four digits gives null, and then only the two 16dp
                // spacers remain in this row.
                val cardNum = card.number!!.replace("\\D".toRegex(), "")
                    .takeIf { it.isNotEmpty() && it.length >= 4 }
                // For a 16-digit number, the row shows the first four digits, then the dot groups,
                // then number.substring(4), which is every digit after the first four.
                cardNum?.let { number ->
                    Text(
                        text = number.substring(0, 4),
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = AppTheme.digitTypography.caption1Style.copy(color = card.bank.textColor)
                    )
                    Spacer(modifier = Modifier.width(16.dp))
                    // Masked middle digits
                    Row(modifier = Modifier.align(Alignment.CenterVertically)) {
                        // Two groups of four 5dp dots are drawn, each dot followed by 4dp. Each
                        // group ends with an extra 12dp spacer before the trailing text.
                        repeat(2) {
                            repeat(4) {
                                Box(
                                    modifier = Modifier
                                        .size(5.dp)
                                        .background(card.bank.textColor, CircleShape)
                                        .align(Alignment.CenterVertically)
                                )
                                Spacer(modifier = Modifier.width(4.dp))
                            }
                            Spacer(modifier = Modifier.width(12.dp))
                        }
                    }
                    // The trailing digits use the digit typography in the issuer's text colour,
                    // the same style as the first four.
                    Text(
                        text = number.substring(4),
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = AppTheme.digitTypography.caption1Style.copy(color = card.bank.textColor)
                    )
                }
                Spacer(modifier = Modifier.width(16.dp))
            }
            // The nickname line and its 2dp spacer are added only for a non-empty nickname, so a
            // tile without one is 2dp shorter in content.
            card.nickname.takeIf { it!!.isNotEmpty() }?.let { nickname ->
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = nickname,
                    modifier = Modifier.padding(horizontal = 16.dp),
                    style = AppTheme.typography.caption1Style.copy(color = AppTheme.colors.white)
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * Dashed rounded outline drawn over the content (the "add card" tile): stroke width, corner radius,
 * dash and gap lengths, colour.
 */
private fun Modifier.drawDashedBorder(strokeWidth: Dp, cornerRadius: Dp, dashLength: Dp, gapLength: Dp, color: Color): Modifier =
    drawWithContent {
        // The content is drawn first, so the dashed outline is painted over it and not hidden by
        // any background.
        drawContent()
        // The stroke width is converted to pixels once and reused for both the inset and the
        // stroke.
        val stroke = strokeWidth.toPx()
        // A stroke is centred on its path, so the rectangle is inset by half the stroke. Example:
        // a 2px stroke gives topLeft (1, 1) and a size 2px smaller in each dimension, which keeps
        // the whole line inside the bounds. The dash pattern alternates dash and gap lengths,
        // starting at phase 0.
        drawRoundRect(
            color = color,
            topLeft = Offset(stroke / 2, stroke / 2),
            size = Size(size.width - stroke, size.height - stroke),
            cornerRadius = CornerRadius(cornerRadius.toPx()),
            style = Stroke(width = stroke, pathEffect = PathEffect.dashPathEffect(floatArrayOf(dashLength.toPx(), gapLength.toPx()), 0f))
        )
    }

// The card models name the issuer `type` and the card company `companyName`; the tiles read them as `bank` and `name`.
private val CreditCard.bank: BankCode get() = type
/**
 * The card name shown in tiles and used as the fallback when the issuer has no logo comes from
 * companyName through this alias.
 */
private val CreditCard.name: String get() = companyName
/**
 * AutoBillingSection reads the issuer of autoBillingInfo.cardInfo through this alias to pick the
 * card row icon.
 */
private val AutoBillingInfo.CardInfo.bank: BankCode get() = type
// The 24dp card row icon is the issuer's small logo.
private val BankCode.iconRes: Int get() = smallLogoRes
