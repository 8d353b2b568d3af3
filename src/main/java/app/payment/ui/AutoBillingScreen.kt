/*
 * Shows a scrollable explanation of automatic pass renewal above a bottom bar pinned under it, and
 * the caller's `expanded` flag picks the bar's mode. In agreement mode the bar shows a checkbox
 * row whose saved state enables the action button, and tapping the underlined terms phrase opens
 * EulaDetailActivity instead. In close mode the bar holds only a button that is always enabled.
 * The agreement flag starts false through ExpandedStateInit, and one scroll state is shared by the
 * content column and both toggle handlers.
 */
package app.payment.ui

import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.velmevia.mobile.R
import com.velmevia.mobile.eula.EulaDetailActivity
import app.zoom.ButtonContent
import app.zoom.StringList
import app.zoom.clickableSwitch
import policy.TermType
import kotlinx.coroutines.launch
import app.theme.AppTheme

/**
 * `onClick` goes to the bottom button unchanged, so what happens after agreeing or closing is
 * decided by the caller; this composable only gates the button with the agreement flag.
 */
@Composable
fun AutoBillingSection(
    expanded: Boolean,
    onClick: () -> Unit,
) {

    val ctx = LocalContext.current
    // The toggle handlers below scroll this same state to maxValue, so after each toggle the
    // content column shows its last notes.
    val scrollState = rememberScrollState()
    // rememberSaveable keeps the agreement flag through recomposition and activity recreation such
    // as rotation. ExpandedStateInit supplies a fresh mutableStateOf(false), so each new entry
    // starts unagreed, and `by` lets the flag be read and assigned as a plain Boolean.
    var expandedState by rememberSaveable(init = ExpandedStateInit)

    Column(modifier = Modifier.fillMaxWidth()) {
        // weight(1f) gives this column all the height left after the bottom bar is measured, so
        // the bar stays pinned while only the explanation scrolls.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = 24.dp)
                    .verticalScroll(scrollState),
        ) {
            Spacer(Modifier.height(40.dp))

            Text(
                text = "정기권 자동연장 서비스란?",
                modifier = Modifier.align(Alignment.CenterHorizontally),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.headline.copy(
                    color = AppTheme.colors.textPrimary,
                    fontWeight = FontWeight.Bold,
                ),
            )

            Spacer(Modifier.height(24.dp))

            Text(
                text = "정기권 종료일 전 자동으로 연장 결제가 진행되어 이용기간이 연장되는 서비스입니다.",
                style = AppTheme.typography.body.copy(color = AppTheme.colors.textPrimary),
            )

            Spacer(Modifier.height(20.dp))

            // Both info cards share this layout: a rounded card background, a decorative icon on
            // the left, and title and caption in a weighted column so long text wraps beside the
            // icon instead of pushing it out.
            Box(
                modifier = Modifier
                    .padding(horizontal = 6.dp)
                    .fillMaxWidth()
                    .background(AppTheme.colors.cardBackground, RoundedCornerShape(12.dp)),
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 17.dp)
                        .align(Alignment.Center),
                ) {
                    Image(
                        painterResource(id = R.drawable.icn_moneycalendar_40),
                        contentDescription = null,
                        modifier = Modifier.align(Alignment.CenterVertically)
                    )
                    Spacer(Modifier.width(12.dp))
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .align(Alignment.CenterVertically)
                    ) {
                        Text(
                            text = "언제 자동 결제 되나요?",
                            style = AppTheme.typography.subtitle.copy(
                                color = AppTheme.colors.textPrimary,
                                fontWeight = FontWeight.Bold,
                            ),
                        )

                        Spacer(Modifier.height(4.dp))

                        Text(
                            text = "정기권 종료일 12일 전 자동으로 결제돼요.",
                            style = AppTheme.typography.caption.copy(color = AppTheme.colors.textPrimary),
                        )
                    }
                }
            }

            Spacer(Modifier.height(12.dp))

            // Second card with the same structure, this one for the benefit of not having to renew
            // by hand.
            Box(
                modifier = Modifier
                    .padding(horizontal = 6.dp)
                    .fillMaxWidth()
                    .background(AppTheme.colors.cardBackground, RoundedCornerShape(12.dp)),
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 17.dp)
                        .align(Alignment.Center),
                ) {
                    Image(
                        painterResource(id = R.drawable.icn_checkcalender_40),
                        contentDescription = null,
                        modifier = Modifier.align(Alignment.CenterVertically)
                    )
                    Spacer(Modifier.width(12.dp))
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .align(Alignment.CenterVertically)
                    ) {
                        Text(
                            text = "어떤  장점이 있나요?",
                            style = AppTheme.typography.subtitle.copy(
                                color = AppTheme.colors.textPrimary,
                                fontWeight = FontWeight.Bold,
                            ),
                        )

                        Spacer(Modifier.height(4.dp))

                        Text(
                            text = "매번 연장 결제를 챙길 필요 없어 편리해요.",
                            style = AppTheme.typography.caption.copy(color = AppTheme.colors.textPrimary),
                        )
                    }
                }
            }

            Spacer(Modifier.height(24.dp))

            Text(
                text = "꼭 확인해 주세요",
                style = AppTheme.typography.body.copy(
                    color = AppTheme.colors.textSecondary,
                    fontWeight = FontWeight.SemiBold,
                ),
            )

            Spacer(Modifier.height(8.dp))

            // Six caution notes handed to StringList as one array, covering billing timing and
            // holidays, the next start date, card-only payment, daily retries on failure and
            // cancellation by the lot.
            val notes = arrayOf(
                "자동연장 시 이용중인 정기권 종료일 12일 전 자동으로 결제됩니다. 단, 결제일이 휴일인 경우 바로 다음 평일에 결제됩니다.",
                "다음 이용 시작일은 이용중인 정기권 종료일 다음날로 지정됩니다. 단, 평일,주말 전용 등 이용시간이 정해져 있는 경우 해당 규칙을 따라야 합니다.",
                "자동연장 이용 시 결제 수단은 카드만 사용 가능합니다.",
                "카드 문제로 결제 실패 시 연장결제 기간 종료일까지 매일 1회 재시도하며, 종료일에도 실패 시 자동연장 서비스 이용이 중단됩니다.",
                "주차권 구매 후에도 자동연장 해제, 사용을 설정할 수 있습니다",
                "주차장 사정으로 인해 사전고지 없이 연장 이용이 불가능해질 수 있습니다.",
            )

            StringList(items = notes)

            Spacer(Modifier.height(24.dp))
        }

        // The bar background changes only in agreement mode, which sets the checkbox area apart
        // from the content above.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    if (expanded) AppTheme.colors.backgroundVariant else AppTheme.colors.background
                )
        ) {
            if (expanded) {
                // The scope is created inside this branch, so it belongs to the branch's
                // composition and is cancelled when `expanded` turns false, stopping any scroll
                // animation still running.
                val scope = rememberCoroutineScope()
                Row(
                    modifier = Modifier
                        .clickableSwitch {
                            expandedState = !expandedState
                            // Bring the bottom of the scrolled content into view
                            scope.launch { scrollState.animateScrollTo(scrollState.maxValue) }
                        }
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 12.dp)
                ) {
                    Box(modifier = Modifier.align(Alignment.CenterVertically)) {
                        // Drawable and tint both follow expandedState: the "on" icon with accent
                        // tint when agreed, the "off" icon with inactive tint otherwise.
                        Icon(
                            painter = painterResource(
                                id = if (expandedState) R.drawable.icn_checkbox_rectangle_on_24
                                else R.drawable.icn_checkbox_rectangle_off_24
                            ),
                            contentDescription = null,
                            modifier = Modifier.align(Alignment.Center),
                            tint = if (expandedState) AppTheme.colors.accent else AppTheme.colors.inactive,
                        )
                    }

                    Spacer(Modifier.width(8.dp))

                    // Only the underlined terms phrase carries the annotation; the sentence
                    // appended after pop() has none, and that is how the tap handler tells a terms
                    // tap from an agree tap.
                    val agreementText = buildAnnotatedString {
                        pushStringAnnotation(tag = "autoBillingPolicy", annotation = "AutoBilling")
                        withStyle(
                            SpanStyle(
                                fontWeight = FontWeight.Medium,
                                textDecoration = TextDecoration.Underline,
                            )
                        ) {
                            append("자동연장 이용약관")
                        }
                        // Closes the annotation pushed above; without it the trailing sentence
                        // would carry the tag too and every tap would open the terms.
                        pop()
                        append(" 확인 후 사용에 동의합니다.")
                    }

                    // ClickableText reports the tapped character offset. Asking for annotations
                    // from offset to offset returns those whose range contains it; for example,
                    // offset 0 falls in the first appended phrase, so the terms open.
                    ClickableText(
                        text = agreementText,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = AppTheme.typography.label.copy(color = AppTheme.colors.textSecondary),
                    ) { offset ->
                        // The policy link opens the terms; the rest of the text toggles agreement
                        if (agreementText.getStringAnnotations("autoBillingPolicy", offset, offset).firstOrNull() != null) {
                            // Opening the terms leaves the agreement flag unchanged, so the user
                            // must still tap the checkbox or the plain text to enable the button.
                            val intent = Intent(ctx, EulaDetailActivity::class.java)
                            intent.putExtra("EXTRA_INIT_TYPE", TermType.AutoBilling)
                            // With CLEAR_TOP, if an EulaDetailActivity is already in the task, the
                            // activities above it are finished and that instance is brought
                            // forward instead of stacking another.
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                            ctx.startActivity(intent)
                        } else {
                            // Mirrors the row's own click handler, so the checkbox and the plain
                            // part of the text both toggle and scroll the same way.
                            expandedState = !expandedState
                            scope.launch { scrollState.animateScrollTo(scrollState.maxValue) }
                        }
                    }
                }
            } else {
                // Close mode has no agreement row, so this spacer keeps the button off the top
                // edge of the bar.
                Spacer(Modifier.height(12.dp))
            }

            // Example: with expanded true and nothing agreed yet, enable is false and the button
            // gets disabled colors; with expanded false, enable is always true.
            val enable = if (expanded) expandedState else true

            // The label follows the mode: the agreement mode label asks to use auto-renewal, and
            // close mode shows a close label.
            val text = if (expanded) "자동연장 사용하기" else "닫기"

            // Text and background colors are both derived from enable, and enable is passed
            // alongside onClick.
            ButtonContent(
                Modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 12.dp)
                    .fillMaxWidth(),
                text,
                if (enable) AppTheme.colors.onAccent else AppTheme.colors.disabledText,
                if (enable) AppTheme.colors.accent else AppTheme.colors.background,
                enable,
                onClick,
            )
        }
    }
}
