/*
 * Renders the payment screen's coupon block from a single CouponInfo and reports taps on the
 * selection button through onButtonClick; it holds no state of its own. Three values read from the
 * info (enabled, hasItems, selected) decide the prompt text and its color, whether the button
 * responds, the button's border and label colors, and the underline color. Every one of these
 * decisions checks the cases in the same priority: not usable first, then no coupons held, then a
 * chosen coupon, then the fallback prompt.
 */
package app.payment.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.payment.CouponInfo
import app.theme.LocalAppColors
import app.theme.LocalAppTypography
import app.zoom.formatThousands
import app.zoom.noRippleClickable

// Coupon panel: the title, the selected coupon summary with the selection
// button, a divider and the count of held coupons.
@Composable
fun CouponSelectionPanel(info: CouponInfo, onButtonClick: () -> Unit) {
    // Each value is read once, so every `when` below sees the same snapshot during a
    // recomposition.
    val isUsable = info.enabled
    val hasAnyCoupon = info.hasItems
    val displayCoupon = info.selected

    Column(modifier = Modifier.fillMaxWidth()) {
        // 헤더
        Text(
            text = "쿠폰",
            style = LocalAppTypography.current.textLg.copy(
                color = LocalAppColors.current.black,
                fontWeight = FontWeight.Bold
            ),
            modifier = Modifier.padding(horizontal = 16.dp)
        )

        // The Box stacks the divider over the row's bottom edge rather than below it, so the line
        // sits directly under the prompt text.
        Box(modifier = Modifier.fillMaxWidth()) {
            // 사용/선택 행
            Row(modifier = Modifier.fillMaxWidth()) {
                Spacer(modifier = Modifier.width(16.dp))

                // 안내 텍스트
                val descText = when {
                    // Branch order matters: a disabled panel shows the "not applicable" message
                    // even when a coupon is selected. For example, enabled false with a non-null
                    // selected gives the gray unavailability text, not the coupon title.
                    !isUsable -> "쿠폰 적용이 불가합니다."
                    !hasAnyCoupon -> "보유한 쿠폰이 없습니다."
                    displayCoupon != null -> displayCoupon.title
                    else -> "쿠폰을 선택해 주세요."
                }
                // Only the selected-coupon case is black and every other branch is gray, following
                // the same branch order as descText.
                val descColor = when {
                    !isUsable -> LocalAppColors.current.gray
                    !hasAnyCoupon -> LocalAppColors.current.gray
                    displayCoupon != null -> LocalAppColors.current.black
                    else -> LocalAppColors.current.gray
                }

                // weight(1f) gives the text all the width left after the fixed spacers and the
                // button. The single-line ellipsis keeps a long coupon title from pushing the
                // button out of the row.
                Text(
                    text = descText,
                    style = LocalAppTypography.current.textMd.copy(color = descColor),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    modifier = Modifier
                        .weight(1f)
                        .align(Alignment.CenterVertically)
                        .padding(vertical = 8.dp)
                )

                // 쿠폰선택 버튼
                val btnEnabled = isUsable && hasAnyCoupon
                // This is the same condition as btnEnabled, so the border and label colors always
                // match whether a tap is accepted.
                val btnStroke = if (isUsable && hasAnyCoupon) {
                    LocalAppColors.current.borderActive
                } else {
                    LocalAppColors.current.gray200
                }
                val btnTextColor = if (isUsable && hasAnyCoupon) {
                    LocalAppColors.current.black
                } else {
                    LocalAppColors.current.gray
                }

                // Modifier order matters here. The outer 4dp padding lies outside the border but
                // inside the clickable area, and the inner padding spaces the label from the
                // border. Taps are ignored when btnEnabled is false.
                Box(
                    modifier = Modifier
                        .noRippleClickable(enabled = btnEnabled) { onButtonClick() }
                        .padding(4.dp)
                        .align(Alignment.CenterVertically)
                        .border(1.dp, btnStroke, RoundedCornerShape(27.dp))
                        .padding(horizontal = 8.dp, vertical = 4.dp)
                ) {
                    // widthIn(min = 45.dp) stops the pill from shrinking below a minimum width,
                    // and the centered text keeps the label balanced within it.
                    Text(
                        text = "쿠폰선택",
                        style = LocalAppTypography.current.button14.copy(color = btnTextColor),
                        textAlign = TextAlign.Center,
                        modifier = Modifier.widthIn(min = 45.dp)
                    )
                }

                Spacer(modifier = Modifier.width(12.dp))
            }

            // 구분선
            Divider(
                color = when {
                    // The divider turns primary only when the panel is usable, coupons are held
                    // and one is selected; every other case is gray200.
                    !isUsable -> LocalAppColors.current.gray200
                    !hasAnyCoupon -> LocalAppColors.current.gray200
                    displayCoupon != null -> LocalAppColors.current.primary
                    else -> LocalAppColors.current.gray200
                },
                thickness = 1.dp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .align(Alignment.BottomCenter)
            )
        }

        // The count below comes from info.list.size rather than hasItems, so it is shown even when
        // the panel is disabled or no coupon is chosen.
        Spacer(modifier = Modifier.height(6.dp))

        // 보유 쿠폰 개수
        Text(
            text = "보유 ${formatThousands(info.list.size)}개",
            style = LocalAppTypography.current.textSm.copy(color = LocalAppColors.current.darkGray),
            modifier = Modifier.padding(horizontal = 16.dp)
        )
    }
}
