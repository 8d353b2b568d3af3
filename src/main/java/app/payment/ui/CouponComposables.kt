/*
 * Renders the coupon selection bottom sheet for payment: a heading, a scrolling list whose first
 * row means no coupon and whose other rows are CouponItem entries, and a close button. Selection
 * state is not held here. CouponInfoSheet reads couponInfo.selected to decide which check icon is
 * tinted, and sends every tap up as a PaymentAction through onActionEvent. The highlighted row
 * therefore changes only once the caller supplies a new CouponInfo. CouponItem reports taps
 * through its own onClick callback, which the sheet turns into SelectCoupon.
 */
package app.payment.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.payment.CouponInfo
import app.payment.PaymentAction
import app.theme.AppTheme
import app.zoom.TextActionButton
import app.zoom.clickableSwitch
import com.velmevia.mobile.R

/**
 * Draws one coupon row: a check icon whose tint depends only on the selected flag, then the title,
 * name and period, each clipped to one line with an ellipsis.
 */
@Composable
fun CouponItem(coupon: CouponInfo.CouponValue, selected: Boolean, onClick: (CouponInfo.CouponValue) -> Unit) {
    Row(
        modifier = Modifier
            .clickableSwitch {
                // Passes back the same coupon instance this row was built with, so the caller can
                // wrap it in an action without looking it up again.
                onClick.invoke(coupon)
            }
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 12.dp)
    ) {
        Icon(
            painter = painterResource(id = R.drawable.icn_checkbox_circle_on_18),
            contentDescription = null, // decorative element
            modifier = Modifier
                .align(Alignment.CenterVertically),
            tint = AppTheme.shapesLocal.current.run {
                // Both states use the same icon drawable; only the tint taken from the theme local
                // tells selected from unselected.
                if (selected) this.selectedTint else this.unselectedTint
            }
        )
        Spacer(Modifier.width(24.dp))
        // weight(1f) gives the text column the width left after the icon and spacer, which is what
        // lets the ellipsis clip long text instead of widening the row.
        Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
            Text(
                text = coupon.title,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTheme.typography.title.copy(color = AppTheme.colors.textColor, fontWeight = FontWeight.Bold)
            )
            Spacer(Modifier.height(4.dp))
            Text(
                text = coupon.name,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTheme.typography.body.copy(color = AppTheme.colors.textColor)
            )
            Spacer(Modifier.height(4.dp))
            Text(
                text = coupon.period,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTheme.typography.body.copy(color = AppTheme.colors.textColor)
            )
        }
    }
}

/**
 * Builds the sheet body from couponInfo and emits SelectCoupon(null) for the no-coupon row,
 * SelectCoupon(coupon) for a coupon row and CloseCouponSheet for the button.
 */
@Composable
fun CouponInfoSheet(couponInfo: CouponInfo, onActionEvent: (PaymentAction)->Unit) {
    val typography = AppTheme.lightTypographyLocal.current
    val appColors = AppTheme.shapesLocal.current
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.Start) {
        Spacer(Modifier.height(40.dp))
        Text(
            text = "쿠폰을 선택해 주세요.",
            modifier = Modifier.padding(horizontal = 24.dp),
            style = typography.headline.copy(color = appColors.textColor, fontWeight = FontWeight.Bold)
        )
        Spacer(Modifier.height(12.dp))
        // With more than three coupons the list is weighted to fill the column's remaining height,
        // so the close button below stays in view and the list scrolls; with three or fewer it
        // just wraps its rows. For example, four coupons give five rows and take the weighted
        // branch.
        val listModifier = if (couponInfo.list.size > 3) {
            Modifier.weight(1f)
        } else Modifier
        // A row index idx above zero maps to list[idx - 1]; with two coupons there are three rows,
        // and idx 2 shows list[1].
        LazyColumn(modifier = listModifier) {
            // First row is the "no coupon" option, followed by the coupons
            items(couponInfo.list.size + 1) { idx ->
                if (idx == 0) {
                    Row(
                        modifier = Modifier
                            .clickableSwitch {
                                onActionEvent(PaymentAction.SelectCoupon(null))
                            }
                            .padding(horizontal = 24.dp, vertical = 12.dp)
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.icn_checkbox_circle_on_18),
                            contentDescription = null, // decorative element
                            modifier = Modifier
                                .align(Alignment.CenterVertically),
                            tint = AppTheme.shapesLocal.current.run {
                                // The no-coupon row shows as selected exactly when
                                // couponInfo.selected is null.
                                if (couponInfo.selected == null) this.selectedTint else this.unselectedTint
                            }
                        )
                        Spacer(Modifier.width(24.dp))
                        Text(
                            text = "선택 안함",
                            style = typography.title.copy(color = appColors.textColor)
                        )
                    }
                } else {
                    // Selection is decided with ==, so any coupon equal to couponInfo.selected is
                    // drawn as selected; the tapped coupon is forwarded unchanged inside
                    // SelectCoupon.
                    CouponItem(
                        couponInfo.list[idx-1],
                        couponInfo.selected == couponInfo.list[idx-1]
                    ) {
                        onActionEvent(PaymentAction.SelectCoupon(it))
                    }
                }
            }
        }
        Spacer(Modifier.height(12.dp))
        // Tapping only emits CloseCouponSheet and leaves hiding the sheet to whoever handles that
        // action.
        TextActionButton(true, "닫기", {
            onActionEvent(PaymentAction.CloseCouponSheet)
        })
    }
}
