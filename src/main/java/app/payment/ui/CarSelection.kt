/*
 * Renders the car-picker sheet: a title, a list of registered cars with the selected one marked,
 * and buttons for adding a car and for closing. CarListScreen builds one CarItem per entry and
 * decides selection by comparing seq with carInfo.selected. CarItem reports taps through onClick
 * with its own entry. Neither function keeps selection state: it arrives in carInfo and leaves
 * through the callbacks.
 */
package app.payment.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.payment.CarInfo
import app.theme.LocalAppColors
import app.theme.appColors
import app.theme.appTypography
import app.zoom.ButtonContent
import app.zoom.clickableSwitch
import com.velmevia.mobile.R

@Composable
internal fun CarItem(
    car: CarInfo.CarEntry,
    isSelected: Boolean,
    onClick: (CarInfo.CarEntry) -> Unit
) {
    val extendedColors = LocalAppColors.current
    // Every row draws the same check icon, and only its tint shows selection: primary when
    // selected, inactive otherwise.
    val shapes = if (isSelected) extendedColors.primary else extendedColors.inactive
    // The click lambda is remembered per onClick and car pair, so the row keeps the same callback
    // while neither of them changes.
    val displayModifier = Modifier.clickableSwitch(
        false,
        false,
        remember(onClick, car) { { onClick(car) } }
    ).padding(horizontal = 24.dp)
    Row(modifier = displayModifier, verticalAlignment = Alignment.Top) {
        Icon(
            painter = painterResource(R.drawable.icn_checkbox_circle_on_18),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterVertically),
            tint = shapes
        )
        Spacer(Modifier.width(24.dp))
        // Spacers of 12, 4 and 12 dp pad the two text lines vertically inside the row.
        Column {
            Spacer(Modifier.height(12.dp))
            val nickname = car.nickName
            // Without a nickname, a placeholder label is shown in the dimmed text color
            val display = if (nickname.isEmpty()) "\uCC28\uB7C9\uBC88\uD638" else nickname
            // The color uses the same emptiness check as the label, so a car with a nickname shows
            // it in the primary text color.
            val color = if (nickname.isEmpty()) appColors().textDisabled else appColors().textPrimary
            Text(display, style = appTypography().subtitle.copy(color = color))

            Spacer(Modifier.height(4.dp))
            Text(
                car.number,
                style = appTypography().body.copy(
                    color = appColors().textPrimary,
                    fontWeight = FontWeight.Bold
                )
            )
            Spacer(Modifier.height(12.dp))
        }
    }
}

@Composable
internal fun CarListScreen(
    carInfo: CarInfo,
    onAddNewCar: () -> Unit,
    onClose: () -> Unit,
    onItemClick: (CarInfo.CarEntry) -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Spacer(Modifier.height(40.dp))
        Text(
            "\uCC28\uB7C9\uBC88\uD638\uB97C \uC120\uD0DD\uD574 \uC8FC\uC138\uC694.",
            modifier = Modifier.padding(horizontal = 24.dp),
            style = appTypography().title.copy(
                color = appColors().textPrimary,
                fontWeight = FontWeight.Bold
            )
        )
        Spacer(Modifier.height(12.dp))
        // With more than three cars the list takes the remaining height and scrolls
        LazyColumn(
            modifier = if (carInfo.list.size > 3) Modifier.fillMaxWidth().weight(1f)
            else Modifier.fillMaxWidth().wrapContentHeight()
        ) {
            // Items are addressed by index. The contentType lambda looks up each entry and passes
            // it to NullKeyLambda, so every row gets a null content type.
            items(
                carInfo.list.size,
                contentType = IndexedItemRenderer(
                    carInfo.list,
                    NullKeyLambda.nullKey
                )
            ) { index ->
                val item = carInfo.list[index]
                // Selection matches on seq, so a null selected car leaves every row unselected.
                // For example, with selected seq 7, only the entry whose seq is 7 gets the primary
                // tint.
                CarItem(item, carInfo.selected?.seq == item.seq, CarClickForwarder(onItemClick))
            }
        }

        Spacer(Modifier.height(12.dp))
        // Both buttons take equal width through weight(1f), with 16 dp outer margins and 8 dp
        // between them.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Spacer(Modifier.width(16.dp))
            // The left button calls onAddNewCar, which BottomSheetContent maps to the
            // OpenCarRegistration action.
            ButtonContent(
                text = "\uC9C1\uC811\uC785\uB825",
                modifier = Modifier.weight(1f),
                textColor = appColors().textPrimary,
                iconColor = appColors().buttonSecondary,
                enabled = true,
                onClick = onAddNewCar
            )
            Spacer(Modifier.width(8.dp))
            ButtonContent(
                modifier = Modifier.weight(1f),
                text = "\uB2EB\uAE30",
                textColor = appColors().textOnPrimary,
                iconColor = appColors().primary,
                enabled = true,
                onClick = onClose
            )
            Spacer(Modifier.width(16.dp))
        }
        Spacer(Modifier.height(12.dp))
    }
}
