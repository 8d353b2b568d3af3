/*
 * Stateless form for editing a user's name, vehicle plate and vehicle model. Every value comes in
 * as a parameter and every change goes back out through a callback, so the caller owns the state.
 * A header bar sits on top, a scrollable padded column of fields fills the remaining height, and a
 * checkbox-style save control stays pinned below it. The plate number is not typed here; its row
 * only signals the caller through onPlateChange, after focus has been dropped.
 */
package app.ticket2

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.zoom.LabeledCheckbox
import app.zoom.LabeledTextField
import app.zoom.headerBar
import app.zoom.noRippleClickable
import app.theme.AppTheme
import com.velmevia.mobile.R

@Composable
fun VehicleInfoEditContent(
    name: String,
    onNameChange: (String) -> Unit,
    model: String,
    onModelChange: (String) -> Unit,
    plateNumber: String,
    onPlateChange: () -> Unit,
    enabled: Boolean,
    onSave: () -> Unit,
    onCancel: () -> Unit,
    scrollState: ScrollState,
    focusManager: FocusManager
) {
    Column {
        // The header icon is wired to onCancel, so it acts as the cancel control.
        headerBar(title = "이용자 정보 수정", onIconClick = onCancel)
        // weight(1f) gives this column all the height left over after the header and the save
        // control. As a result only the fields scroll and the save control stays on screen.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 28.dp)
                .verticalScroll(scrollState)
        ) {
            Spacer(Modifier.height(24.dp))
            LabeledTextField(
                title = "이름",
                value = name,
                hint = "실명을 입력해 주세요",
                onAction = { focusManager.clearFocus(false) },
                onValueChange = onNameChange
            )
            Spacer(Modifier.height(32.dp))
            // Tapping the plate number row drops focus before handing over to the plate picker
            Column(
                modifier = Modifier
                    .noRippleClickable(true, DismissSheetAndRun(focusManager, onPlateChange))
                    .fillMaxWidth()
            ) {
                Text(
                    text = "차량번호",
                    style = AppTheme.lightTypographyLocal.current.labelStyle.copy(
                        color = AppTheme.colors.poi,
                        fontWeight = FontWeight.Bold
                    )
                )
                Spacer(Modifier.height(16.dp))
                // The 30dp minimum keeps the row at a tappable height even when plateNumber is an
                // empty string.
                Row(modifier = Modifier.heightIn(min = 30.dp)) {
                    Text(
                        text = plateNumber,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = AppTheme.lightTypographyLocal.current.labelStyle.copy(
                            color = AppTheme.colors.poi
                        )
                    )
                    // This weighted spacer pushes the arrow icon to the right edge while keeping
                    // at least an 8dp gap after the plate text.
                    Spacer(Modifier.widthIn(min = 8.dp).weight(1f))
                    Icon(
                        painter = painterResource(R.drawable.icn_down_12),
                        contentDescription = null,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        tint = AppTheme.colors.poi
                    )
                    Spacer(Modifier.widthIn(min = 8.dp))
                }
            }
            Spacer(Modifier.height(32.dp))
            LabeledTextField(
                title = "차량모델",
                value = model,
                hint = "차 모델명을 입력해 주세요\n예) 레이",
                onAction = HideSheetAction(focusManager),
                onValueChange = onModelChange
            )
            Spacer(Modifier.height(16.dp))
        }
        // enabled drives both the enabled and the checked state, and both click and check-change
        // call onSave, so the control appears checked exactly when saving is allowed.
        LabeledCheckbox(text = "수정하기", enabled = enabled, onClick = onSave,
            textStyle = AppTheme.typography.body1, checked = enabled, onCheckChanged = onSave)
    }
}
