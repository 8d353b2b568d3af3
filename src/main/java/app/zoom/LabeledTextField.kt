/*
 * Draws a titled input row: a BasicTextField in Material decoration, an optional tappable suffix
 * text that appends itself to the input, a clear or check icon, optional extra text, an optional
 * underline, and an error or helper line below. The caller owns the string. Each recomposition
 * copies the caller's value into the remembered TextFieldValue and keeps the local selection.
 * Edits within maxLength update local state and are reported through onValueChange. A
 * cursorPosition from the caller is applied once for each new value. Each text picks
 * AppTheme.typography or latinTypography depending on whether it contains Hangul, as decided by
 * containsHangul.
 */
package app.zoom

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.velmevia.mobile.R
import app.theme.AppTheme
import java.util.regex.Pattern

/**
 * The caller must pass back each string it receives through onValueChange as value, because the
 * field's text is reset from value on every recomposition.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun LabeledTextField(
    title: String,
    value: String,
    cursorPosition: Int? = null,
    hint: String,
    label: String = "",
    prefix: String? = null,
    supportingText: String? = null,
    maxLength: Int = Int.MAX_VALUE,
    changed: Boolean = false, focusRequester: FocusRequester = remember { FocusRequester() },
    imeAction: ImeAction = ImeAction.Default,
    keyboardType: KeyboardType = KeyboardType.Text,
    isUnderlined: Boolean = false,
    singleLine: Boolean = true,
    extraText: String? = null,
    extraTextColor: Color = AppTheme.colors.primary,
    onAction: () -> Unit = {},
    onValueChange: (String) -> Unit
) {
    // The field is created once with the cursor after the last character, because remember has no
    // key. Later changes to value reach it through the copy below, not by re-creating it.
    var text by remember { mutableStateOf(TextFieldValue(value, selection = TextRange(value.length))) }

    // Holds the cursorPosition that was last applied, so a position the caller keeps passing is
    // not forced again on each recomposition. For example, the caller passes 3 and the user then
    // moves the cursor to 5: the next pass sees 3 equal to the stored 3 and keeps 5. If the caller
    // passes null and later 3 again, the 3 is applied once more.
    var appliedCursorPosition by remember { mutableStateOf<Int?>(null) }

    // 외부 value와 새로 지정된 커서 위치를 입력 상태에 반영
    text = text.copy(
        text = value,
        selection = cursorPosition?.takeIf { it != appliedCursorPosition }?.let { TextRange(it) } ?: text.selection
    )
    // This is recorded after the copy so that the comparison above checks against the previous
    // recomposition's position.
    appliedCursorPosition = cursorPosition
    // This flag controls whether the clear icon shows and what colour the underline is.
    var isFocused by remember { mutableStateOf(false) } // 포커스 상태 저장

    // A tap anywhere in the column sends focus to the field through the same focusRequester that
    // the BasicTextField carries. A requester passed in by the caller can also focus it.
    Column(modifier = Modifier.noRippleClickable { focusRequester.requestFocus() }.fillMaxWidth()) {
        Text(
            text = title,
            style = if (isUnderlined) {
                AppTheme.typography.subtitleStyle.copy(color = AppTheme.colors.text)
            } else {
                AppTheme.typography.body1Style.copy(color = AppTheme.colors.text, fontWeight = FontWeight.Medium)
            }
        )
        // The underlined style keeps the title tight against the input, with 4dp instead of 16dp.
        Spacer(modifier = Modifier.height(if (isUnderlined) 4.dp else 16.dp))

        Row {
            // weight(1f) gives the field and suffix all the width left over after the icon and the
            // extra text. The row is at least 32dp tall.
            Row(modifier = Modifier.weight(1f).heightIn(min = 32.dp)) {
                // 한글 포함 여부에 따라 타이포그래피 선택
                val fieldTypography = if (value.containsHangul()) AppTheme.typography else AppTheme.latinTypography
                // The underlined variant uses a smaller, bold body2 style. The suffix below
                // repeats this choice so the two texts match.
                val fieldStyle = if (isUnderlined) {
                    fieldTypography.body2Style.copy(fontWeight = FontWeight.Bold)
                } else {
                    fieldTypography.body1Style
                }

                // An edit that would exceed maxLength is dropped whole, not cut short. With
                // maxLength 4 and text "abcd", typing or pasting anything more leaves "abcd".
                // Accepted edits update local state first, so the cursor moves at once, and then
                // the caller is notified.
                BasicTextField(
                    value = text,
                    onValueChange = { newValue ->
                        if (newValue.text.length <= maxLength) {
                            text = newValue
                            onValueChange(newValue.text)
                        }
                    },
                    modifier = (if (!prefix.isNullOrEmpty()) Modifier.width(IntrinsicSize.Min) else Modifier)
                        .align(Alignment.CenterVertically)
                        .focusRequester(focusRequester)
                        .onFocusChanged { focusState ->
                            isFocused = focusState.isFocused
                        },
                    textStyle = fieldStyle.copy(color = AppTheme.colors.text),
                    keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction),
                    keyboardActions = KeyboardActions(
                        onAny = { onAction() } // 키보드 액션 버튼 클릭 시 실행
                    ),
                    singleLine = singleLine,
                    visualTransformation = if (keyboardType == KeyboardType.Password) {
                        // Masking is tied to keyboardType: only KeyboardType.Password hides the
                        // characters.
                        PasswordVisualTransformation()
                    } else {
                        VisualTransformation.None
                    },
                    cursorBrush = SolidColor(AppTheme.colors.text),
                    decorationBox = { innerTextField ->
                        TextFieldDefaults.TextFieldDecorationBox(
                            value = value,
                            innerTextField = innerTextField,
                            enabled = true,
                            singleLine = false,
                            visualTransformation = VisualTransformation.None,
                            interactionSource = remember { MutableInteractionSource() },
                            isError = false,
                            label = null,
                            placeholder = {
                                if (value.isEmpty()) {
                                    // The hint chooses its typography from its own text, not from
                                    // value. The placeholder only appears while value is empty.
                                    val hintTypography = if (hint.containsHangul()) AppTheme.typography else AppTheme.latinTypography
                                    Text(
                                        text = hint,
                                        style = (if (isUnderlined) hintTypography.body2Style else hintTypography.body1Style)
                                            .copy(color = AppTheme.colors.gray)
                                    )
                                }
                            },
                            leadingIcon = null,
                            trailingIcon = null,
                            colors = TextFieldDefaults.textFieldColors(
                                backgroundColor = AppTheme.colors.inputBackground,
                                cursorColor = AppTheme.colors.cursor,
                                focusedIndicatorColor = Color.Transparent,
                                unfocusedIndicatorColor = Color.Transparent,
                                disabledIndicatorColor = Color.Transparent
                            ),
                            contentPadding = PaddingValues(0.dp)
                        )
                    }
                )

                // When a suffix is shown, the field above is sized with IntrinsicSize.Min, so it
                // is only as wide as its content and the suffix sits right after the typed text.
                if (!prefix.isNullOrEmpty()) {
                    // The suffix picks its typography from value, not from its own text, so it
                    // matches the input's font.
                    val prefixTypography = if (value.containsHangul()) AppTheme.typography else AppTheme.latinTypography
                    val prefixStyle = if (isUnderlined) {
                        prefixTypography.body2Style.copy(fontWeight = FontWeight.Bold)
                    } else {
                        prefixTypography.body1Style
                    }
                    // weight(1f) lets the suffix text take the rest of the row, which makes the
                    // empty space after the input tappable too.
                    Text(
                        text = prefix,
                        modifier = Modifier
                            .noRippleClickable {
                                // 클릭 시 prefix를 현재 입력값 뒤에 붙이고 커서를 끝으로 이동
                                val newText = text.text + prefix
                                // The prefix click writes its text straight to local state and the
                                // callback, under the same maxLength check that typed input goes
                                // through.
                                if (newText.length <= maxLength) {
                                    // The selection is collapsed to the end of the new text. With
                                    // text "12", suffix "kg" and maxLength 10, the result is
                                    // "12kg" with the cursor at 4. With maxLength 3, the tap does
                                    // nothing.
                                    text = text.copy(text = newText, selection = TextRange(newText.length, newText.length))
                                    onValueChange(newText)
                                }
                            }
                            .align(Alignment.CenterVertically)
                            .weight(1f),
                        style = prefixStyle.copy(color = AppTheme.colors.subText)
                    )
                }
            }

            // The clear icon only appears while the field has focus and the caller's value is not
            // empty. Otherwise the changed flag can show a check mark in the same place.
            if (isFocused && value.isNotEmpty()) {
                Box(
                    modifier = Modifier
                        .noRippleClickable {
                            // Focus is checked again at tap time, because it may have been lost
                            // since the icon was drawn. Only the caller is told to clear. The
                            // field empties when the caller passes "" back as value.
                            if (isFocused) {
                                onValueChange("")
                            }
                        }
                        .padding(4.dp)
                        .align(Alignment.CenterVertically)
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.icn_delete_24),
                        contentDescription = null,
                        modifier = Modifier.align(Alignment.Center),
                        tint = AppTheme.colors.gray
                    )
                }
            } else if (changed) {
                // The check mark only signals the changed flag and has no click handler.
                Box(
                    modifier = Modifier
                        .padding(4.dp)
                        .align(Alignment.CenterVertically)
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.icn_check_on_24),
                        contentDescription = null,
                        modifier = Modifier.align(Alignment.Center),
                        tint = AppTheme.colors.primary
                    )
                }
            }

            // The extra text is drawn in caption style after the icon, in extraTextColor, and
            // follows the same Hangul-based typography choice.
            if (extraText != null) {
                val extraTypography = if (extraText.containsHangul()) AppTheme.typography else AppTheme.latinTypography
                Text(
                    text = extraText,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    style = extraTypography.captionStyle.copy(color = extraTextColor)
                )
            }
        }

        // The underline turns primary while focused and is gray otherwise.
        if (isUnderlined) {
            Divider(
                color = if (isFocused) AppTheme.colors.primary else AppTheme.colors.gray,
                thickness = 1.dp
            )
        }
        Spacer(modifier = Modifier.height(6.dp))

        // A non-empty supportingText is shown in the error colour and takes precedence. The label
        // only shows when there is no supportingText.
        if (!supportingText.isNullOrEmpty()) {
            val supportingStyle = if (supportingText.containsHangul()) {
                AppTheme.typography.body3Style
            } else {
                AppTheme.latinTypography.body3Style
            }
            Text(text = supportingText, style = supportingStyle.copy(color = AppTheme.colors.error))
        } else if (label.isNotEmpty()) {
            val labelStyle = if (label.containsHangul()) {
                AppTheme.typography.body3Style
            } else {
                AppTheme.latinTypography.body3Style
            }
            Text(text = label, style = labelStyle.copy(color = AppTheme.colors.helperText))
        }
    }
}

/**
 * Returns true as soon as any character falls in the consonant jamo range ㄱ-ㅎ or the complete
 * syllable range 가-힣. An empty string, Latin text, or text made only of vowel jamo such as "ㅏ"
 * gives false. The pattern is compiled again on every call, and it is called several times per
 * recomposition above.
 */
fun String.containsHangul(): Boolean {
    return Pattern.compile("[ㄱ-ㅎ가-힣]").matcher(this).find()
}
