/*
 * Renders the result screen shown after a ticket payment, driven entirely by a PaymentResultInfo,
 * and reports taps on the close, bookmark, ticket and navigation controls to the caller as
 * PaymentAction values through onActionEvent. The screen keeps no payment state of its own, so it
 * changes only when the caller recomposes it with a new resultInfo. The layout runs top to bottom:
 * a close button, then either a check animation or a guide image, then the title and subtitle. A
 * flexible gap follows, then a bottom block holding the parking lot, product, car number, optional
 * auto-extension rows and the action buttons. Two remembered flags drive a bookmark tooltip that
 * appears once on entry and hides itself after three seconds, and only while the lot is not
 * bookmarked.
 */
package app.payment.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.velmevia.mobile.R
import app.zoom.ButtonContent
import app.zoom.ShowMessage
import app.zoom.TooltipAlign
import app.zoom.TooltipSide
import app.zoom.clickableSwitch
import common.toFormattedString
import app.theme.AppTheme
import kotlinx.coroutines.delay
import app.payment.PaymentAction
import app.payment.PaymentResultInfo
import app.theme.appColors
import app.theme.appTypography

/**
 * The only local state is the two tooltip flags and the loaded animation, all kept by remember
 * across recompositions. The bookmark icon tint and the tooltip both read resultInfo.isBookmarked,
 * so ToggleBookmark has a visible effect only once the caller supplies updated data.
 */
@Composable
fun TicketPaymentCompleteScreen(resultInfo: PaymentResultInfo, onActionEvent: (PaymentAction) -> Unit) {
    // 안내 메시지 표시 여부
    var showInfo by remember { mutableStateOf(false) }
    // 안내 메시지를 이미 띄웠는지 여부
    var hasAutoHide by remember { mutableStateOf(false) }
    // The asset is loaded even when a guide image is present and the animation is never drawn.
    // Until parsing finishes, composition holds null.
    val composition by rememberLottieComposition(LottieCompositionSpec.Asset("payment_check.json"))

    // The close button is a 56dp square aligned to the end of the screen, so its touch area is
    // larger than the 24dp icon.
    Column(Modifier.fillMaxSize()) {
        // 닫기 버튼
        Box(
            Modifier.align(Alignment.End).size(56.dp)
                .clickableSwitch(onClick = { onActionEvent(PaymentAction.Close) })
        ) {
            Icon(
                painterResource(R.drawable.icn_close_24),
                null,
                Modifier.align(Alignment.Center),
                appColors().icon
            )
        }

        Column(Modifier.fillMaxWidth()) {
            Spacer(Modifier.height(24.dp))
            // The check animation and the guide image are mutually exclusive. With no guide image,
            // the animation takes a 98dp band here (24 + 50 + 24). Otherwise nothing is drawn here
            // and the image appears lower, inside the weighted column.
            if (resultInfo.guideImageRes == null) {
                // 결과 아이콘
                Spacer(Modifier.height(24.dp))
                LottieAnimation(
                    composition,
                    Modifier.align(Alignment.CenterHorizontally).size(50.dp)
                )
                Spacer(Modifier.height(24.dp))
            }
            // 결과 제목
            Text(
                text = resultInfo.title,
                modifier = Modifier.align(Alignment.CenterHorizontally).padding(horizontal = 40.dp),
                textAlign = TextAlign.Center,
                style = appTypography().title.copy(
                    color = appColors().textPrimary,
                    fontWeight = FontWeight.Bold
                )
            )
            Spacer(Modifier.height(24.dp))
            // 결과 설명
            Text(
                text = resultInfo.subTitle,
                modifier = Modifier.align(Alignment.CenterHorizontally).padding(horizontal = 40.dp),
                textAlign = TextAlign.Center,
                style = appTypography().body.copy(color = resultInfo.subTitleColor)
            )
            Spacer(Modifier.height(24.dp))
            // This weighted column absorbs all leftover height, which keeps the detail block and
            // buttons pinned to the bottom of the screen. Its inner weighted Spacer fills whatever
            // the optional guide image leaves. When guideImageRes is null, the column holds only
            // that spacer and is pure empty space.
            Column(Modifier.fillMaxWidth().weight(1f)) {
                // 가이드 이미지
                resultInfo.guideImageRes?.let { imageRes ->
                    Spacer(Modifier.height(12.dp))
                    Image(
                        painterResource(imageRes),
                        null,
                        Modifier.align(Alignment.CenterHorizontally).padding(horizontal = 40.dp)
                    )
                    Spacer(Modifier.height(24.dp))
                }
                Spacer(Modifier.weight(1f))
            }
            // The Box lets the tooltip overlay the top of the detail column without taking part in
            // its layout. The tooltip is aligned TopEnd and inset from the right edge.
            Box(Modifier.fillMaxWidth()) {
                Column(Modifier.fillMaxWidth()) {
                    Spacer(Modifier.height(36.dp))
                    Divider(
                        modifier = Modifier.padding(horizontal = 22.dp),
                        color = appColors().gray,
                        thickness = 1.dp
                    )
                    Spacer(Modifier.height(10.dp))
                    // 주차장
                    Row(Modifier.fillMaxWidth()) {
                        Spacer(Modifier.width(40.dp))
                        // A null parkinglotInfo gives an empty name, but the row and its bookmark
                        // button still show. The weight plus a single ellipsized line makes long
                        // names truncate instead of pushing the bookmark icon off the row.
                        Text(
                            text = resultInfo.parkinglotInfo?.name ?: "",
                            modifier = Modifier.weight(1f).alignByBaseline(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = appTypography().body.copy(color = appColors().textPrimary)
                        )
                        Spacer(Modifier.width(6.dp))
                        // 즐겨찾기 버튼
                        Box(
                            Modifier.clickableSwitch { onActionEvent(PaymentAction.ToggleBookmark) }
                                .padding(6.dp)
                        ) {
                            // The tint is primary when isBookmarked is true and gray otherwise.
                            // The tap handler does not flip it locally.
                            Icon(
                                painterResource(R.drawable.icn_bookmark_24),
                                null,
                                Modifier.align(Alignment.Center),
                                if (resultInfo.isBookmarked) appColors().primary else appColors().gray
                            )
                        }
                        Spacer(Modifier.width(34.dp))
                    }
                    Row {
                        Spacer(Modifier.width(40.dp))
                        Text(
                            "상품명",
                            Modifier.alignByBaseline(),
                            style = appTypography().caption.copy(color = appColors().textSecondary)
                        )
                        // The weighted spacer stretches to push the value to the right edge, so
                        // every detail row has its label on the left and its value on the right,
                        // inside matching 40dp side margins.
                        Spacer(Modifier.width(10.dp).weight(1f))
                        Text(
                            resultInfo.productName,
                            Modifier.alignByBaseline(),
                            style = appTypography().caption.copy(color = appColors().textSecondary)
                        )
                        Spacer(Modifier.width(40.dp))
                    }
                    Spacer(Modifier.height(6.dp))
                    Row {
                        Spacer(Modifier.width(40.dp))
                        Text(
                            "차량번호",
                            Modifier.alignByBaseline(),
                            style = appTypography().caption.copy(color = appColors().textSecondary)
                        )
                        Spacer(Modifier.width(10.dp).weight(1f))
                        Text(
                            resultInfo.carNum,
                            Modifier.alignByBaseline(),
                            style = appTypography().caption.copy(color = appColors().textSecondary)
                        )
                        Spacer(Modifier.width(40.dp))
                    }
                    // 자동연장이 등록된 경우에만 표시
                    resultInfo.autoBillingInfo?.takeIf { it.checked }?.let { autoBilling ->
                        Spacer(Modifier.height(6.dp))
                        Row {
                            Spacer(Modifier.width(40.dp))
                            Text(
                                "자동연장",
                                Modifier.alignByBaseline(),
                                style = appTypography().caption.copy(color = appColors().textSecondary)
                            )
                            Spacer(Modifier.width(10.dp).weight(1f))
                            Text(
                                "등록 완료",
                                Modifier.alignByBaseline(),
                                style = appTypography().caption.copy(color = appColors().textSecondary)
                            )
                            Spacer(Modifier.width(40.dp))
                        }
                        if (autoBilling.nextPaymentDate != null) {
                            Spacer(Modifier.height(6.dp))
                            Row {
                                Spacer(Modifier.width(40.dp))
                                Text(
                                    "다음 결제 예정일",
                                    Modifier.alignByBaseline(),
                                    style = appTypography().caption.copy(color = appColors().textSecondary)
                                )
                                Spacer(Modifier.width(10.dp).weight(1f))
                                Text(
                                    autoBilling.nextPaymentDate.toFormattedString("yy.MM.dd(E)"),
                                    Modifier.alignByBaseline(),
                                    style = appTypography().caption.copy(color = appColors().textSecondary)
                                )
                                Spacer(Modifier.width(40.dp))
                            }
                        }
                    }
                    // The 72dp gap separates the detail rows from the action buttons.
                    Spacer(Modifier.height(72.dp))
                    Row(Modifier.fillMaxWidth()) {
                        Spacer(Modifier.width(16.dp))
                        // The ticket button takes all width left after the 60dp navigation box,
                        // the 8dp gap and the 16dp margins on both sides. It passes seq and
                        // typeCode so the caller can open that ticket's detail screen.
                        ButtonContent(
                            Modifier.weight(1f),
                            "주차권 보기",
                            appColors().buttonBackground,
                            appColors().buttonText,
                            true
                        ) {
                            onActionEvent(
                                PaymentAction.MoveMyTicketDetailScreen(
                                    resultInfo.seq, resultInfo.typeCode
                                )
                            )
                        }
                        Spacer(Modifier.width(8.dp))
                        // 길안내 버튼
                        Box(
                            Modifier.clickableSwitch(onClick = { onActionEvent(PaymentAction.StartNavigation) })
                                .background(appColors().secondaryBackground, RoundedCornerShape(6.dp))
                                .width(60.dp)
                                .height(56.dp)
                        ) {
                            Icon(
                                painterResource(R.drawable.ic_navi_filled_mid),
                                null,
                                Modifier.size(24.dp).align(Alignment.Center),
                                appColors().onSecondary
                            )
                        }
                        Spacer(Modifier.width(16.dp))
                    }
                    Spacer(Modifier.height(12.dp))
                }
                // The tooltip block is composed only while isBookmarked equals false. Once the
                // caller marks the lot as bookmarked, the whole block leaves composition and its
                // effects are cancelled, so the tooltip disappears at once.
                if (resultInfo.isBookmarked == false) {
                    // Fully qualifying the call selects the top-level AnimatedVisibility rather
                    // than the ColumnScope extension that the enclosing Column makes available as
                    // an implicit receiver. Both the scale-in and the scale-out are anchored at
                    // 90% of the width and at the bottom edge.
                    androidx.compose.animation.AnimatedVisibility(
                        visible = showInfo,
                        modifier = Modifier.align(Alignment.TopEnd).padding(end = 31.5.dp).wrapContentSize(),
                        enter = scaleIn(transformOrigin = TransformOrigin(0.9f, 1.0f)),
                        exit = scaleOut(transformOrigin = TransformOrigin(0.9f, 1.0f))
                    ) {
                        ShowMessage(
                            "주차장을 즐겨찾기 해보세요!",
                            AppTheme.typography.tooltip.copy(color = AppTheme.colors.tooltipText),
                            AppTheme.colors.tooltipBackground,
                            TooltipSide.BOTTOM,
                            TooltipAlign.END
                        )

                        // 애니메이션 후 사라지도록 타이머 설정
                        LaunchedEffect(transition.currentState) {
                            delay(3000)
                            showInfo = false
                        }
                    }

                    // 처음 진입 시 나타나도록 설정
                    LaunchedEffect(Unit) {
                        if (!hasAutoHide) {
                            showInfo = true
                            hasAutoHide = true
                        }
                    }
                }
            }
        }
    }
}
