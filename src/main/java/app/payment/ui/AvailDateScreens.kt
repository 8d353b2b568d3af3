/*
 * Three Compose screens for a payment flow: a list for picking a start date, and a form for
 * entering vehicle and applicant details for one chosen AvailDate. Data comes in only as
 * parameters, and user input leaves only as PaymentAction values through onActionEvent. The
 * screens therefore show a change only after the caller passes in the new selectedDate, carNum,
 * carModel or name. DateSelectionScreen draws each AvailDate through DateItem and adds a summary
 * panel with a Next button once a date is selected. ApplicationFormScreen keeps only focus
 * requesters and scroll state of its own, and its Next button is enabled only when all three text
 * inputs are non-empty.
 */
package app.payment.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.payment.AvailDate
import app.payment.PaymentAction
import app.theme.AppTheme
import app.zoom.headerBar
import app.zoom.ButtonContent
import app.zoom.LabeledTextField
import app.zoom.TextActionButton
import app.zoom.clickableSwitch
import common.toFormattedString
import app.zoom.formatThousands
import com.velmevia.mobile.R

/**
 * 날짜 선택 화면
 */
@Composable
fun DateSelectionScreen(
    availDates: List<AvailDate>,
    selectedDate: AvailDate?,
    onActionEvent: (PaymentAction) -> Unit,
    onBackPressed: () -> Unit
) {
    // The LazyColumn below takes weight(1f), so the list fills whatever height the header and
    // summary panel leave, and the panel stays pinned at the bottom.
    Column(modifier = Modifier.fillMaxSize()) {
        // Top Bar
        headerBar(
            title = "시작 희망일 선택",
            onIconClick = onBackPressed
        )

        Spacer(modifier = Modifier.height(8.dp))

        // Date List
        LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f)) {
            // Selection is matched by startDate rather than by object equality, so a different
            // AvailDate instance with the same startDate still shows as selected. DateItem
            // forwards clicks for every item, sold-out ones included, so any rejection of a
            // sold-out date must happen where SelectAvailDate is handled.
            items(availDates) { date ->
                DateItem(
                    availDate = date,
                    isSelected = selectedDate?.startDate == date.startDate,
                    onClick = { onActionEvent(PaymentAction.SelectAvailDate(it)) }
                )
            }
        }

        // Selected Date Info
        if (selectedDate != null) {
            // This panel is composed only when selectedDate is non-null, so the Next button
            // appears only after a date is picked. Inside the block, selectedDate is smart-cast to
            // non-null.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppTheme.colors.summaryBackground)
            ) {
                Spacer(modifier = Modifier.height(20.dp))

                Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
                    Text(
                        text = "종료일",
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = AppTheme.typography.caption.copy(
                            color = AppTheme.colors.labelText
                        )
                    )
                    // The weighted spacer takes the leftover row width, which keeps the label at
                    // the left edge and pushes the value to the right edge.
                    Spacer(modifier = Modifier.widthIn(min = 12.dp).weight(1f))
                    // The end date uses the pattern yyyy.MM.dd without a weekday, unlike the list
                    // rows, which add (E).
                    Text(
                        text = selectedDate.endDate.toFormattedString("yyyy.MM.dd"),
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = AppTheme.numberTypography.body1.copy(
                            color = AppTheme.colors.text,
                            fontWeight = FontWeight.Bold
                        )
                    )
                }

                Spacer(modifier = Modifier.height(4.dp))

                Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
                    Text(
                        text = "결제금액",
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = AppTheme.typography.caption.copy(
                            color = AppTheme.colors.labelText
                        )
                    )
                    Spacer(modifier = Modifier.widthIn(min = 12.dp).weight(1f))
                    // totalPrice goes through formatThousands, and the 원 suffix is appended
                    // afterwards by string interpolation.
                    Text(
                        text = "${formatThousands(selectedDate.totalPrice)}원",
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = AppTheme.numberTypography.body1.copy(
                            color = AppTheme.colors.text,
                            fontWeight = FontWeight.Bold
                        )
                    )
                }

                // 단가 고지 문구
                selectedDate.unitPriceLabel?.let { unitPrefix ->
                    Spacer(modifier = Modifier.height(4.dp))
                    // When unitPriceLabel is null, neither the spacer nor the text is emitted, so
                    // no empty gap is left behind. align(Alignment.End) right-aligns the notice
                    // inside the panel Column.
                    Text(
                        text = unitPrefix,
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .align(Alignment.End),
                        style = AppTheme.typography.caption.copy(
                            color = AppTheme.colors.labelText
                        )
                    )
                }

                // 부분 이용 단가 고지 문구
                selectedDate.partiallyPriceLabel?.let { partiallyLabel ->
                    Spacer(modifier = Modifier.height(4.dp))
                    // partiallyPriceLabel follows the same null rule. When both labels are
                    // present, they stack in this order below the price.
                    Text(
                        text = partiallyLabel,
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .align(Alignment.End),
                        style = AppTheme.typography.caption.copy(
                            color = AppTheme.colors.labelText
                        )
                    )
                }

                // The button is hard-wired to enabled = true, because this block only exists once
                // a date is selected.
                Spacer(modifier = Modifier.height(20.dp))

                // Next Button
                TextActionButton(
                    enabled = true,
                    text = stringResource(id = R.string.next),
                    onClick = { onActionEvent(PaymentAction.Next) }
                )
            }
        }
    }
}

/**
 * 날짜 아이템
 */
@Composable
fun DateItem(
    availDate: AvailDate,
    isSelected: Boolean,
    onClick: (AvailDate) -> Unit
) {
    // clickableSwitch comes before padding in the modifier chain, so the tap area covers the full
    // padded row, not just its content.
    Row(
        modifier = Modifier
            .clickableSwitch { onClick(availDate) }
            .fillMaxWidth()
            .padding(vertical = 19.dp)
    ) {
        // The weighted spacers here and at the row's end split the leftover width evenly. The
        // fixed 72dp spacer matches the badge box on the right (32dp start padding + 40dp width =
        // 72dp), so the date text itself sits at the horizontal center.
        Spacer(modifier = Modifier.weight(1f))
        Spacer(modifier = Modifier.width(72.dp))

        // The weekday is included via (E). A selected row switches to the primary color and
        // SemiBold weight.
        Text(
            text = availDate.startDate.toFormattedString("yyyy.MM.dd(E)"),
            modifier = Modifier.align(Alignment.CenterVertically),
            style = AppTheme.typography.body1.copy(
                color = if (isSelected) AppTheme.colors.primary else AppTheme.colors.text,
                fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal
            )
        )

        // The box has a fixed width whether it holds the sold-out label, the check icon or
        // nothing, so the date text never shifts when selection changes.
        Box(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(start = 32.dp)
                .width(40.dp)
        ) {
            // Sold-out takes precedence over selection. A selected sold-out date shows the
            // sold-out label instead of the check icon, while its date text still turns the
            // primary color.
            if (availDate.isSoldOut) {
                Text(
                    text = "매진",
                    modifier = Modifier.align(Alignment.CenterStart),
                    style = AppTheme.typography.caption.copy(
                        color = AppTheme.colors.soldOut
                    )
                )
            } else if (isSelected) {
                // The check icon is decorative and has no content description; selection is also
                // shown through the text color and weight.
                Icon(
                    painter = painterResource(id = R.drawable.icn_checkbox_circle_24),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.CenterStart),
                    tint = AppTheme.colors.primary
                )
            }
        }

        Spacer(modifier = Modifier.weight(1f))
    }
}

/**
 * 신청 정보 입력 화면
 */
@Composable
fun ApplicationFormScreen(
    availDate: AvailDate,
    carNum: String,
    carModel: String,
    name: String,
    onActionEvent: (PaymentAction) -> Unit,
    onBackPressed: () -> Unit
) {
    // The focus manager is used only by the name field's Done action to drop keyboard focus.
    val focusManager = LocalFocusManager.current
    // remember keeps the same FocusRequester instances across recompositions, which the focus
    // chain between the two text fields depends on.
    val carModelFocusRequester = remember { FocusRequester() }
    val nameFocusRequester = remember { FocusRequester() }

    // Only the middle Column scrolls, since it has weight(1f) plus verticalScroll. The price panel
    // and Next button below it stay fixed at the bottom while the form content scrolls.
    Column(modifier = Modifier.fillMaxSize()) {
        // Top Bar
        headerBar(
            title = "신청 정보 입력",
            onIconClick = onBackPressed
        )

        // Content
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {
            Spacer(Modifier.height(16.dp))

            // 시작/종료 희망일 카드
            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
                // This column and the end-date column each take weight(1f), so they split the row
                // width equally around the 12dp spacer.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = "시작 희망일",
                        style = AppTheme.typography.body1.copy(
                            color = AppTheme.colors.text,
                            fontWeight = FontWeight.Bold
                        )
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = availDate.startDate.toFormattedString("yyyy.MM.dd(E)"),
                        style = AppTheme.typography.body1.copy(
                            color = AppTheme.colors.text
                        )
                    )
                }

                Spacer(modifier = Modifier.width(12.dp))

                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = "종료일",
                        style = AppTheme.typography.body1.copy(
                            color = AppTheme.colors.text,
                            fontWeight = FontWeight.Bold
                        )
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = availDate.endDate.toFormattedString("yyyy.MM.dd(E)"),
                        style = AppTheme.typography.body1.copy(
                            color = AppTheme.colors.text
                        )
                    )
                }
            }

            Spacer(modifier = Modifier.height(28.dp))

            // 차량 정보 카드
            Column(
                modifier = Modifier
                    .clickableSwitch { onActionEvent(PaymentAction.OpenCarRegistration) }
                    .padding(horizontal = 16.dp)
            ) {
                // The whole car card is clickable and emits OpenCarRegistration. The car number is
                // not typed on this screen; it arrives back through the carNum parameter.
                Text(
                    text = "차량번호",
                    style = AppTheme.typography.headline.copy(
                        color = AppTheme.colors.strongText,
                        fontWeight = FontWeight.Bold
                    )
                )
                Spacer(modifier = Modifier.height(16.dp))
                Row {
                    // An empty carNum shows the registration placeholder in the hint color. Any
                    // non-empty value is shown as given, in the strong text color.
                    Text(
                        text = if (carNum.isEmpty()) "차량번호 등록" else carNum,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = AppTheme.typography.headline.copy(
                            color = if (carNum.isEmpty()) AppTheme.colors.hint else AppTheme.colors.strongText
                        )
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Icon(
                        painter = painterResource(id = R.drawable.icn_down_16),
                        contentDescription = null,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        tint = AppTheme.colors.icon
                    )
                }
            }

            Spacer(modifier = Modifier.height(28.dp))

            // 차량모델 / 이름 입력
            Column(modifier = Modifier.padding(horizontal = 16.dp)) {
                // The Next IME action moves focus to the name field through nameFocusRequester.
                // Each keystroke is sent as InputCarModel, and the field shows only what the
                // caller passes back as carModel.
                LabeledTextField(
                    title = "차량모델",
                    value = carModel,
                    hint = "차 모델명을 입력해 주세요\n예) 레이",
                    focusRequester = carModelFocusRequester,
                    imeAction = ImeAction.Next,
                    onAction = { nameFocusRequester.requestFocus() },
                    onValueChange = { onActionEvent(PaymentAction.InputCarModel(it)) }
                )

                Spacer(modifier = Modifier.height(28.dp))

                // The Done IME action clears focus with force = false, and each keystroke is sent
                // as InputName.
                LabeledTextField(
                    title = "이름",
                    value = name,
                    hint = "실명을 입력해 주세요",
                    focusRequester = nameFocusRequester,
                    imeAction = ImeAction.Done,
                    onAction = { focusManager.clearFocus(force = false) },
                    onValueChange = { onActionEvent(PaymentAction.InputName(it)) }
                )
            }
        }

        // This price panel sits outside the scrolling column, so the total price and the Next
        // button stay visible at all times.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.panelBackground)
        ) {
            Spacer(modifier = Modifier.height(20.dp))

            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
                Text(
                    text = "결제금액",
                    modifier = Modifier.align(Alignment.CenterVertically),
                    style = AppTheme.typography.body2.copy(
                        color = AppTheme.colors.mutedText
                    )
                )
                Spacer(modifier = Modifier.widthIn(min = 12.dp).weight(1f))
                // The price is formatted the same way as on the date screen, using concatenation
                // instead of interpolation.
                Text(
                    text = formatThousands(availDate.totalPrice) + "원",
                    modifier = Modifier.align(Alignment.CenterVertically),
                    style = AppTheme.numberTypography.headline.copy(
                        color = AppTheme.colors.strongText,
                        fontWeight = FontWeight.Bold
                    )
                )
            }

            // 단가 고지 문구
            availDate.unitPriceLabel?.let { included ->
                Spacer(modifier = Modifier.height(4.dp))
                // This shows the same optional unit-price notice as on the date screen, styled
                // with body2 and muted text.
                Text(
                    text = included,
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .align(Alignment.End),
                    style = AppTheme.typography.body2.copy(
                        color = AppTheme.colors.mutedText
                    )
                )
            }
            availDate.partiallyPriceLabel?.let { additional ->
                Spacer(modifier = Modifier.height(4.dp))
                // The partial-use notice is likewise skipped entirely when partiallyPriceLabel is
                // null.
                Text(
                    text = additional,
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .align(Alignment.End),
                    style = AppTheme.typography.body2.copy(
                        color = AppTheme.colors.mutedText
                    )
                )
            }

            Spacer(modifier = Modifier.height(20.dp))

            // 하단 버튼
            val isReady = carNum.isNotEmpty() && carModel.isNotEmpty() && name.isNotEmpty()
            // isReady uses isNotEmpty, so whitespace counts as input. For example, carNum set,
            // carModel " " and name set gives isReady true. Both the enabled flag and the icon and
            // text colors follow isReady, so a disabled button also looks muted.
            ButtonContent(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, bottom = 12.dp),
                text = "다음",
                iconColor = if (isReady) AppTheme.colors.buttonEnabled else AppTheme.colors.mutedText,
                textColor = if (isReady) AppTheme.colors.labelText else AppTheme.colors.disabledText,
                enabled = isReady,
                onClick = {
                    onActionEvent(PaymentAction.Next)
                }
            )
        }
    }
}
