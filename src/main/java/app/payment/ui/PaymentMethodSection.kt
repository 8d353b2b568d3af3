/*
 * Renders a payment-method chooser with two radio-style rows, one for card payment and one for
 * other methods, and passes the user's picks up through callbacks instead of holding the chosen
 * type itself. The caller's paymentType decides which radio is lit and which of two animated
 * panels shows: the card pager for CreditCard, or the method tiles for any other value. The only
 * local state is selectedPayment, the last tile tapped, which lets the second row bring back that
 * choice after the user has switched to card. enabled blocks both rows and hides both panels, and
 * hasAutoBilling also blocks the second row and adds a guide line under the heading.
 */
package app.payment.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ticket2.CreditCardPager
import app.payment.CardInfo
import app.payment.PaymentMethod
import app.payment.PaymentType
import androidx.compose.ui.text.font.FontWeight
import creditcard.CreditCard
import com.velmevia.mobile.R
import app.zoom.clickable
import app.theme.LocalAppColors
import app.theme.LocalAppTypography

/**
 * Every selection leaves through onPaymentTypeChanged or onCardChanged, and the radios, tiles and
 * panels only change once the caller recomposes with a new paymentType or cardInfo, so a caller
 * that ignores a callback leaves the screen as it was.
 */
@Composable
fun PaymentMethodSection(
    cardInfo: CardInfo,
    paymentType: PaymentType,
    enabled: Boolean,
    hasAutoBilling: Boolean,
    hasSeldaLix: Boolean,
    onAddNewCard: () -> Unit,
    onCardChanged: (CreditCard?) -> Unit,
    onPaymentTypeChanged: (PaymentType) -> Unit
) {
    // Kept with remember, so it survives recomposition but resets to null when this section leaves
    // and re-enters composition. Only the tile callbacks write it, and only the second row reads
    // it. Example: tapping the Phone tile stores Phone and reports Phone, tapping the card row
    // reports CreditCard, and tapping the second row then maps the stored Phone back and reports
    // Phone again.
    var selectedPayment by remember { mutableStateOf<PaymentMethod?>(null) }

    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        Text(
            "\uacb0\uc81c \uc218\ub2e8",
            modifier = Modifier.padding(horizontal = 16.dp),
            style = LocalAppTypography.current.body.copy(
                color = LocalAppColors.current.textPrimary,
                fontWeight = FontWeight.Bold
            )
        )
        // The guide row adds height only when hasAutoBilling is true, and the same flag also turns
        // off the second row further down.
        if (hasAutoBilling) {
            Spacer(modifier = Modifier.height(8.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            ) {
                Icon(
                    painter = painterResource(R.drawable.icn_guid_18),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    tint = LocalAppColors.current.textGuide
                )
                Spacer(modifier = Modifier.width(6.dp))
                Text(
                    "\uc790\ub3d9\uc5f0\uc7a5 \uc0ac\uc6a9 \uc2dc \uc2e0\uc6a9/\uccb4\ud06c \uce74\ub4dc \uacb0\uc81c\ub9cc \uac00\ub2a5\ud569\ub2c8\ub2e4.",
                    modifier = Modifier.align(Alignment.CenterVertically),
                    style = LocalAppTypography.current.caption.copy(color = LocalAppColors.current.textGuide)
                )
            }
        }
        Spacer(modifier = Modifier.height(12.dp))
        // The tap always requests CreditCard, even when it is already the current type, so the
        // caller can receive the same value twice. Clicks are gated by enabled alone.
        Row(
            modifier = Modifier
                .clickable(isEnabled = enabled, onClick = { onPaymentTypeChanged(PaymentType.CreditCard) })
                .padding(4.dp)
        ) {
            Spacer(modifier = Modifier.width(16.dp))
            // The ring is primary only when enabled and paymentType is CreditCard. A disabled
            // section draws both radios in borderDefault whatever paymentType holds.
            Box(
                modifier = Modifier
                    .size(20.dp)
                    .border(
                        6.dp,
                        if (!enabled) {
                            LocalAppColors.current.borderDefault
                        } else if (paymentType == PaymentType.CreditCard) {
                            LocalAppColors.current.primary
                        } else {
                            LocalAppColors.current.borderDefault
                        },
                        CircleShape
                    )
                    .align(Alignment.CenterVertically)
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                "\uc2e0\uc6a9/\uccb4\ud06c\uce74\ub4dc",
                modifier = Modifier.align(Alignment.CenterVertically),
                style = LocalAppTypography.current.body.copy(
                    color = if (!enabled) LocalAppColors.current.textDisabled else LocalAppColors.current.textPrimary
                )
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        //Card Selection
        AnimatedVisibility(visible = enabled && paymentType == PaymentType.CreditCard) {
            Column(modifier = Modifier.fillMaxWidth()) {
                // The card list and the current card come straight from cardInfo. Card changes and
                // add-card requests go straight to the caller and leave paymentType alone.
                CreditCardPager(cardInfo.list, cardInfo.selected, onCardChanged, onAddNewCard)
                Spacer(modifier = Modifier.height(12.dp))
            }
        }
        // Other payment methods can't be chosen while auto-extension is on
        Row(
            modifier = Modifier
                .clickable(
                    isEnabled = enabled && !hasAutoBilling,
                    onClick = {
                        onPaymentTypeChanged(
                            when (selectedPayment) {
                                // The two enums stay separate: PaymentMethod is only what the item
                                // tiles show, and PaymentType is what the caller receives. A
                                // new PaymentMethod value needs its own branch here, or the
                                // exhaustive when stops compiling.
                                PaymentMethod.NaverPay -> PaymentType.NaverPay
                                PaymentMethod.Phone -> PaymentType.Phone
                                PaymentMethod.SeldaLix -> PaymentType.SeldaLix
                                // No tile has been tapped yet in this composition. Example: on a
                                // fresh screen, tapping this row reports NotSet, which lights the
                                // second radio because it is not CreditCard, yet no tile is marked
                                // because none compares equal to NotSet.
                                null -> PaymentType.NotSet
                            }
                        )
                    }
                )
                .padding(4.dp)
        ) {
            Spacer(modifier = Modifier.width(16.dp))
            Box(
                modifier = Modifier
                    .size(20.dp)
                    .border(
                        6.dp,
                        if (!enabled) {
                            // The two radio borders are driven only by paymentType, so exactly one
                            // of them is primary when enabled. NotSet, NaverPay, Phone and
                            // SeldaLix all light this second radio.
                            LocalAppColors.current.borderDefault
                        } else if (paymentType == PaymentType.CreditCard) {
                            LocalAppColors.current.borderDefault
                        } else {
                            LocalAppColors.current.primary
                        },
                        CircleShape
                    )
                    .align(Alignment.CenterVertically)
            )
            Spacer(modifier = Modifier.width(8.dp))
            // The label colour follows the click gating above: it uses textDisabled when enabled
            // is false or hasAutoBilling is true, which is exactly when isEnabled is false.
            Text(
                "\ub2e4\ub978 \uacb0\uc81c \uc218\ub2e8",
                modifier = Modifier.align(Alignment.CenterVertically),
                style = LocalAppTypography.current.body.copy(
                    color = if (!enabled) {
                        LocalAppColors.current.textDisabled
                    } else if (hasAutoBilling) {
                        LocalAppColors.current.textDisabled
                    } else {
                        LocalAppColors.current.textPrimary
                    }
                )
            )
        }
        // This condition is the complement of the card panel's condition while enabled is true, so
        // exactly one panel shows when the section is enabled, and neither shows when it is
        // disabled.
        AnimatedVisibility(visible = enabled && paymentType != PaymentType.CreditCard) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Spacer(modifier = Modifier.height(12.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp)
                ) {
                    // The tile highlight compares against paymentType, not selectedPayment, so it
                    // follows what the caller has accepted rather than the last tap.
                    selectableTypeItem(
                        modifier = Modifier.weight(1f),
                        type = PaymentMethod.NaverPay,
                        selected = paymentType == PaymentType.NaverPay,
                    ) {
                        // selectedPayment is written before the callback runs, so a later tap on
                        // the second row reports this same method again.
                        selectedPayment = it
                        onPaymentTypeChanged(PaymentType.NaverPay)
                    }

                    selectableTypeItem(
                        modifier = Modifier.weight(1f),
                        type = PaymentMethod.Phone,
                        selected = paymentType == PaymentType.Phone,
                    ) {
                        selectedPayment = it
                        onPaymentTypeChanged(PaymentType.Phone)
                    }
                }
                // SeldaLix is offered only when the caller says the user holds one. If hasSeldaLix
                // turns false while paymentType is still SeldaLix, no tile shows it as selected,
                // but the notice below still appears.
                if (hasSeldaLix) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp)
                    ) {
                        // Tapping this tile records and reports SeldaLix, just as the other two
                        // tiles do for their methods.
                        selectableTypeItem(
                            modifier = Modifier.weight(1f),
                            type = PaymentMethod.SeldaLix,
                            selected = paymentType == PaymentType.SeldaLix,
                        ) {
                            selectedPayment = it
                            onPaymentTypeChanged(PaymentType.SeldaLix)
                        }
                        // The empty weighted spacer keeps the single SeldaLix tile at half width,
                        // lined up with the two tiles in the row above.
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
                Spacer(modifier = Modifier.height(12.dp))
                // Depends on paymentType alone, so this line shows for SeldaLix whatever
                // hasSeldaLix holds.
                if (paymentType == PaymentType.SeldaLix) {
                    Row(modifier = Modifier.fillMaxWidth()) {
                        Spacer(modifier = Modifier.width(16.dp))
                        Icon(
                            painter = painterResource(R.drawable.icn_guid_18),
                            contentDescription = null,
                            modifier = Modifier.align(Alignment.CenterVertically),
                            tint = LocalAppColors.current.textGuide
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        Text(
                            "\uc2dc\ud2f0\ud328\uc2a4 \ud3ec\uc778\ud2b8 \uacb0\uc81c \uc2dc \ucfe0\ud3f0, \ucda9\uc804\uae08 \uc0ac\uc6a9\uc774 \ubd88\uac00\ud569\ub2c8\ub2e4.",
                            modifier = Modifier.align(Alignment.CenterVertically),
                            style = LocalAppTypography.current.caption.copy(color = LocalAppColors.current.textGuide)
                        )
                        // The trailing 16.dp spacer matches the leading one and keeps the text
                        // inset on both sides.
                        Spacer(modifier = Modifier.width(16.dp))
                    }
                }
            }
        }
    }
}
