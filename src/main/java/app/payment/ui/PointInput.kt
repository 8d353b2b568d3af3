/*
 * Renders the point-amount input of the payment screen from a PointInfo and reports every change
 * upward as a PaymentAction, leaving the held amount to the caller. Typed text flows through
 * onValueChange, which parses it, caps it at info.enableAmount, reformats it with a trailing P and
 * sends InputPoint. The caller's updated info.using comes back on recomposition, where a
 * SideEffect rewrites the field if the two disagree. Local remembered state holds only the field
 * value and whether it has focus, which together drive the clear icon and the divider colour. The
 * button next to the field switches between UseAllPoint and CancelAllPoint, and the charge row
 * sends ChargePoint.
 */
package app.payment.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.payment.PaymentAction
import app.payment.PointInfo
import app.theme.AppTheme
import androidx.compose.foundation.clickable
import app.zoom.clickableSwitch
import app.zoom.formatThousands
import app.zoom.parseDigits
import com.velmevia.mobile.R

/*
 * Point input of the payment screen: a charge link, the amount field with
 * its clear button, the use-all / cancel button and the owned points.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PointInput(
    info: PointInfo,
    focusRequester: FocusRequester,
    onActionEvent: (action: PaymentAction) -> Unit
) {
    // Used only by onDone, to drop focus when a keyboard action fires.
    val focusManager = LocalFocusManager.current
    // The initial text is built once, on first composition; later changes to info.using reach the
    // field only through restore below. With using 0 the field starts empty, so the placeholder
    // shows.
    val pointUiState =
        remember { mutableStateOf(TextFieldValue(if (info.using > 0) formatThousands(info.using) + "P" else "")) }
    // Mirrors the field's focus as reported by onFocusChanged; the clear icon and the divider
    // colour read it.
    val focusState = remember { mutableStateOf(false) }

    val enable = info.enabled
    // pointBound and point both alias info.using: the first feeds the use-all/cancel button and
    // the second feeds the restore check.
    val pointBound = info.using
    // The cap applied to every typed amount, and the value compared against to decide whether the
    // button cancels.
    val overpoint = info.enableAmount
    // True only when input is enabled and the usable amount is positive; it decides the text
    // colour, the button border and whether the button is clickable.
    val entirepoint = info.enabled && info.enableAmount > 0
    val point = info.using

    // Wrapped so that both the edit handler and restore compare amounts the same way, through
    // parseDigits.
    fun toAmountNumber(value: String): Int {
        return parseDigits(value)
    }

    // Fired for any IME action, so pressing done or next ends the edit by clearing focus.
    val onDone = {
        focusManager.clearFocus()
    }

    // Brings the field text back in line with the point held in the state.
    val restore: () -> Unit = {
        if ((point) != toAmountNumber(pointUiState.value.text)) {
            // With using 0 this yields an empty string, so the field returns to showing its
            // placeholder.
            val pointText =
                if (point > 0) formatThousands(point).let { "$it" + "P" }
                else ""

            // The cursor goes to the end, since an external change replaces the whole value.
            pointUiState.value = pointUiState.value.copy(
                text = pointText,
                selection = TextRange(pointText.length)
            )
        }
    }
    // SideEffect runs after every successful composition, so this check follows each
    // recomposition. It is how amounts set by UseAllPoint, CancelAllPoint or the caller's own
    // handling show up in the field. When the field already matches, nothing is written.
    SideEffect(restore)

    // The text stays disabled-coloured whenever entirepoint is false, even with input enabled, for
    // example when enableAmount is 0.
    val textColor = when {
        !enable -> AppTheme.colors.textDisabled
        entirepoint -> AppTheme.colors.textPrimary
        else -> AppTheme.colors.textDisabled
    }

    Column(modifier = Modifier.fillMaxWidth()) {

        // The whole charge row is one click target that only reports ChargePoint to the handler.
        Row(
            modifier = Modifier.clickableSwitch(onClick = { onActionEvent(PaymentAction.ChargePoint) })
                .padding(horizontal = 16.dp)
        ) {
            Text(
                text = "충전금",
                modifier = Modifier.align(Alignment.CenterVertically),
                style = AppTheme.typography.body.copy(
                    color = AppTheme.colors.textPrimary,
                    fontWeight = FontWeight.Bold
                )
            )

            // A 1dp by 12dp vertical bar separating the label from the link.
            Spacer(
                modifier = Modifier
                    .padding(horizontal = 6.dp)
                    .size(width = 1.dp, height = 12.dp)
                    .background(AppTheme.colors.outlineFocused, RectangleShape)
                    .align(Alignment.CenterVertically)
            )

            Text(
                text = "충전하기",
                modifier = Modifier.align(Alignment.CenterVertically),
                style = AppTheme.typography.caption.copy(color = AppTheme.colors.primary)
            )
            Spacer(modifier = Modifier.width(2.dp))
            Icon(
                painter = painterResource(id = R.drawable.icn_arrow_12_right),
                contentDescription = null,
                modifier = Modifier.align(Alignment.CenterVertically),
                tint = AppTheme.colors.primary
            )
            Spacer(modifier = Modifier.width(2.dp))
        }

        // The Box lets the divider overlay the bottom of the input row instead of taking its own
        // space.
        Box(modifier = Modifier.fillMaxWidth()) {
            Row(modifier = Modifier.fillMaxWidth()) {
                Spacer(modifier = Modifier.width(16.dp))

                // Every edit is normalized: the typed text is parsed to a number, capped at
                // overpoint and re-rendered, so the field never keeps raw input. Example with
                // overpoint 5000: typing 12000 stores the text for 5000 and sends
                // InputPoint(5000).
                BasicTextField(
                    value = pointUiState.value,
                    onValueChange = {
                        val requestedNumber = toAmountNumber(it.text)
                        val requestedCommas = maxOf(0, (requestedNumber.toString().length - 1) / 3)
                        val currentNumber = toAmountNumber(pointUiState.value.text)
                        val currentCommas = maxOf(0, (currentNumber.toString().length - 1) / 3)
                        val resultNumber = minOf(requestedNumber, overpoint)

                        val amountText = formatThousands(resultNumber) + "P"

                        // Moves the cursor by the number of thousands separators added or removed.
                        val cursor = it.selection.end
                        val position = when {
                            // The separator count for a number is (digits - 1) / 3, so 999 has 0,
                            // 1234 has 1 and 1234567 has 2. Deleting a digit from 1234 gives 123,
                            // dropping from 1 separator to 0, and the cursor moves back by one.
                            // Typing 999 into 9999 goes from 0 separators to 1 and takes the final
                            // arm, which moves the cursor forward by one.
                            requestedCommas < currentCommas ->
                                if (requestedNumber.toString().length > currentNumber.toString().length) {
                                    cursor + currentCommas - requestedCommas
                                } else {
                                    cursor + requestedCommas - currentCommas
                                }
                            // Reached only with equal separator counts, because the smaller case
                            // is taken above.
                            requestedCommas <= currentCommas ->
                                if (currentNumber.toString().length > requestedNumber.toString().length) {
                                    // The digit count dropped with an unchanged separator count.
                                    // The cursor stays where the edit put it.
                                    cursor
                                } else {
                                    // For example, 1234 growing to 12345 keeps one separator, so
                                    // the cursor stays where the edit put it.
                                    cursor
                                }
                            else -> cursor + requestedCommas - currentCommas
                        }
                        // Keeps the cursor in front of the trailing "P".
                        val selection = maxOf(0, if (position == amountText.length) position - 1 else position)

                        pointUiState.value = it.copy(text = amountText, selection = TextRange(selection, selection))
                        onActionEvent(PaymentAction.InputPoint(resultNumber))
                    },
                    modifier = Modifier
                        .weight(1f)
                        .align(Alignment.CenterVertically)
                        .focusRequester(focusRequester)
                        .onFocusChanged {
                            // Focus changes drive the visibility of the clear icon and the divider
                            // colour below.
                            focusState.value = it.isFocused
                        },
                    enabled = enable,
                    readOnly = false,
                    textStyle = AppTheme.inputTypography.amount.copy(color = textColor),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    keyboardActions = KeyboardActions(
                        onAny = { onDone() }
                    ),
                    singleLine = true,
                    cursorBrush = SolidColor(AppTheme.colors.textPrimary),
                    decorationBox = { innerTextField ->
                        TextFieldDefaults.TextFieldDecorationBox(
                            value = pointUiState.value.text,
                            innerTextField = innerTextField,
                            enabled = true,
                            singleLine = false,
                            visualTransformation = VisualTransformation.None,
                            interactionSource = remember { MutableInteractionSource() },
                            isError = false,
                            label = null,
                            placeholder = { Text(text = "0P") },
                            colors = TextFieldDefaults.textFieldColors(
                                backgroundColor = AppTheme.colors.background,
                                cursorColor = AppTheme.colors.textPrimary,
                                focusedIndicatorColor = Color.Transparent,
                                unfocusedIndicatorColor = Color.Transparent,
                                disabledIndicatorColor = Color.Transparent
                            ),
                            contentPadding = PaddingValues(vertical = 8.dp)
                        )
                    }
                )
                // The clear icon appears only while the field is focused and holds text, so it
                // disappears as soon as focus leaves.
                if (focusState.value && pointUiState.value.text.isNotEmpty()) {
                    // Clearing empties the text with the cursor at 0 and reports InputPoint(0);
                    // restore puts text back if the caller keeps a different amount in info.using.
                    Box(
                        modifier = Modifier.clickableSwitch(onClick = {
                            pointUiState.value = pointUiState.value.copy(text = "", selection = TextRange(0, 0))
                            onActionEvent(PaymentAction.InputPoint(0))
                        })
                            .padding(4.dp)
                            .align(Alignment.CenterVertically)
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.icn_delete_24),
                            contentDescription = null,
                            modifier = Modifier.align(Alignment.Center),
                            tint = AppTheme.colors.outlineActive
                        )
                    }
                }

                // The border follows the same rule as textColor and is active only when
                // entirepoint holds.
                val buttonBorderColor = when {
                    !enable -> AppTheme.colors.outline
                    entirepoint -> AppTheme.colors.outlineActive
                    else -> AppTheme.colors.outline
                }
                // The button cancels only when some points are in use and they equal the cap.
                // Example with enableAmount 3000: using 3000 sends CancelAllPoint, while using
                // 1000 or 0 sends UseAllPoint. Clicks are disabled unless entirepoint holds.
                Box(
                    modifier = Modifier.clickable(
                            onClick = {
                                if (pointBound > 0 && pointBound == overpoint) {
                                    onActionEvent(PaymentAction.CancelAllPoint)
                                } else {
                                    onActionEvent(PaymentAction.UseAllPoint)
                                }
                            },
                            enabled = entirepoint && enable
                        ).padding(4.dp)
                        .border(1.dp, buttonBorderColor, RoundedCornerShape(27))
                        .padding(horizontal = 8.dp, vertical = 4.dp)
                ) {
                    // The label is chosen by the same condition as the click handler, so the text
                    // and the action stay in step.
                    Text(
                        text = if (pointBound > 0 && pointBound == overpoint) "취소" else "모두사용",
                        modifier = Modifier.widthIn(min = 45.dp),
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.button.copy(color = textColor)
                    )
                }
                Spacer(modifier = Modifier.width(12.dp))
            }

            // The divider is highlighted while the field is focused or any amount is shown, and
            // falls back to the plain outline whenever input is disabled.
            val dividerColor = when {
                !enable -> AppTheme.colors.outline
                focusState.value -> AppTheme.colors.outlineFocused
                pointUiState.value.text.isNotEmpty() -> AppTheme.colors.outlineFocused
                else -> AppTheme.colors.outline
            }
            // Aligned to the bottom of the Box so it underlines the field row, inset 16dp like the
            // text.
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .align(Alignment.BottomCenter),
                color = dividerColor,
                thickness = 1.dp
            )
        }

        Spacer(modifier = Modifier.height(6.dp))

        // Shows info.total, the owned balance, which is separate from the usable cap enableAmount.
        Text(
            text = "보유 ${formatThousands(info.total)}P",
            modifier = Modifier.padding(horizontal = 16.dp),
            style = AppTheme.typography.caption.copy(color = AppTheme.colors.textSecondary)
        )
    }

}
