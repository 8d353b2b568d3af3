/*
 * Renders a help screen for a parking pass: a scrollable list of usage and refund topics, a detail
 * view for one topic, and contact actions fixed at the bottom. FaqHost owns the navigation state,
 * which is a tab value plus the selected topic. It hands callbacks down so FaqListScreen records a
 * tapped topic and switches to the detail tab, while FaqDetailScreen, the header icon and the
 * system back button switch back to the list. The list screen picks a guide page address from a
 * stored server-type setting and opens it in a web view activity, and it starts the dialer or a
 * messenger inquiry from its bottom area.
 */
package app.ticket2

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.velmevia.mobile.R
import com.velmevia.mobile.main.detail.WebviewActivity
import com.velmevia.mobile.data.network.config.ServerSettings
import app.theme.AppTheme
import app.zoom.LabeledCheckbox
import app.zoom.animatedSlideContent
import app.zoom.headerBar
import app.zoom.clickable

/**
 * Shows one topic's title, a divider and its description above a return checkbox. onConfirm is the
 * only way out, and the caller decides what returning means.
 */
@Composable
fun FaqDetailScreen(
    faqDetail: ParkingPassType.PassHelpTopic,
    onConfirm: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        // weight(1f) gives this column all the height left after the bottom spacer and checkbox
        // are measured, so those stay pinned to the bottom edge whatever the description length.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .weight(1f)
        ) {
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = faqDetail.title,
                style = AppTheme.typography.body1.copy(
                    color = AppTheme.colors.tint,
                    fontWeight = FontWeight.Bold
                )
            )
            Spacer(modifier = Modifier.height(12.dp))
            // 얇은 구분선
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(color = AppTheme.colors.divider)
            )
            Spacer(modifier = Modifier.height(24.dp))
            // Only the description scrolls, and the title and divider above it stay fixed. Because
            // the parent column's height is bounded by its weight, a long description scrolls
            // inside that bound instead of pushing the checkbox off screen.
            Text(
                text = faqDetail.description,
                // 스크롤을 지원해야한다.
                modifier = Modifier
                    .verticalScroll(rememberScrollState()),
                style = AppTheme.typography.body2.copy(color = AppTheme.colors.tint)
            )
        }
        // The content column above takes the leftover height so the return checkbox sits at the
        // bottom, and this keeps at least 24dp above it when the description is long.
        Spacer(
            modifier = Modifier
                .heightIn(min = 24.dp)
        )

        // The box is always shown checked, and both the check change and the click go to
        // onConfirm, so any tap on it leaves the detail view.
        LabeledCheckbox(
            // FAQ 리스트로 돌아가기
            checked = true,
            text = "목록으로 돌아가기",
            onCheckChanged = onConfirm,
            textStyle = AppTheme.typography.body1,
            enabled = true,
            onClick = onConfirm
        )
    }
}

/**
 * One tappable row per topic. The whole row passes its own topic back through onDetailClicked, so
 * callers need no index bookkeeping.
 */
@Composable
fun FaqItemRow(faqDetail: ParkingPassType.PassHelpTopic, onDetailClicked: (ParkingPassType.PassHelpTopic) -> Unit) {
    Row(
        modifier = Modifier
            .clickable({ onDetailClicked(faqDetail) }, true)
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        // Weight 1 makes the title take all the width left after the 4dp spacer and the arrow
        // icon, so long titles wrap instead of pushing the arrow past the right edge.
        Text(
            text = faqDetail.title, modifier = Modifier.weight(1.0f),
            style = AppTheme.typography.body1.copy(color = AppTheme.colors.tint)
        )
        Spacer(modifier = Modifier.width(4.dp))
        Icon(
            painter = painterResource(id = R.drawable.icn_arrow_right_16),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterVertically),
            tint = AppTheme.colors.tint
        )
    }
}

/**
 * Lists the topics in faq.issues, then those in faq.refunds, in the order given, each group under
 * its own caption. An empty list leaves its caption with no rows beneath it.
 */
@Composable
fun FaqListScreen(
    faq: ParkingPassType,
    onDetailClicked: (ParkingPassType.PassHelpTopic) -> Unit,
) {

    // The context is captured here, during composition, because the click lambdas below run
    // outside composition and cannot read composition locals.
    val context = LocalContext.current

    Column(
        modifier = Modifier.fillMaxSize()
    ) {

        // 목록 영역을 (weight(1.0f)) 으로 확장해서(스크롤 고려함) 하단 문의 영역은 아래쪽에 배치한다.

        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .weight(1f)
        ) {

            // 이용 FAQ 목록
            Spacer(Modifier.height(8.dp))
            // The padding before the background sets the 16dp outer margin, and the padding after
            // it sets the inner space around the label inside the rounded surface.
            Box(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp)
                    .background(AppTheme.colors.surface, RoundedCornerShape(4.dp))
                    .padding(horizontal = 8.dp, vertical = 4.dp)
            ) {
                Text(
                    text = "이용 안내",
                    style = AppTheme.typography.caption1.copy(
                        color = AppTheme.colors.textSecondary,
                        fontWeight = FontWeight.SemiBold
                    ),
                )
            }
            Column {
                faq.issues.forEach {
                    FaqItemRow(it, onDetailClicked)
                }
            }

            // 환불 FAQ 목록
            Spacer(Modifier.height(16.dp))
            Box(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp)
                    .background(AppTheme.colors.surface, RoundedCornerShape(4.dp))
                    .padding(horizontal = 8.dp, vertical = 4.dp)
            ) {
                Text(
                    text = "환불 안내",
                    style = AppTheme.typography.caption1.copy(
                        color = AppTheme.colors.textSecondary,
                        fontWeight = FontWeight.SemiBold
                    ),
                )
            }
            Column {
                faq.refunds.forEach {
                    FaqItemRow(it, onDetailClicked)
                }
            }
            // 구분선
            Box(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp)
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(AppTheme.colors.divider)
            )
            Spacer(Modifier.height(4.dp))

            // Resolved during composition because the click lambda below cannot call
            // stringResource.
            val title = stringResource(R.string.menu_faq)

            // 테스트 서버 설정에 따라 이용안내 페이지 주소를 고른다.
            val sharedPref = context.getSharedPreferences(
                context.getPackageName() + "_preferences",
                0
            )
            // If the key is missing, the default is returned, so the production page is used when
            // no setting is stored.
            val debugApiValue = sharedPref.getString("test.api.type", "PROD")
            // Compares the stored string with each enum constant's name exactly, case included.
            // TextUtils.equals accepts null, and when nothing matches (for example, a stored
            // "prod" in lower case) the result falls back to PROD.
            val debugUrl = ServerSettings.Type.values()
                .firstOrNull {
                    TextUtils.equals(
                        debugApiValue,
                        it.name
                    )
                } ?: ServerSettings.Type.PROD

            // Only PROD maps to the production guide, and every other server type shares the QA
            // guide address.
            val url =
                if (debugUrl == ServerSettings.Type.PROD) {
                    "https://guide.example/userguide/#/"
                } else {
                    "https://guide-qa.example/userguide#/"
                }

            Column(
                modifier = Modifier
                    .clickable({
                        // Requires the composition's context to be an Activity; with any other
                        // context type, this cast throws a ClassCastException on tap.
                        WebviewActivity.start(
                            context as android.app.Activity,
                            title,
                            url
                        )
                    }, true)
                    .padding(16.dp)
            ) {
                Text(
                    text = "찾는 질문이 없나요?",
                    style = AppTheme.typography.h3.copy(color = AppTheme.colors.textSecondary)
                )
                Spacer(Modifier.height(4.dp))
                Text(
                    text = "이용안내 및 문의하기 확인하기",
                    textDecoration = TextDecoration.Underline,
                    style = AppTheme.typography.h3.copy(color = AppTheme.colors.link)
                )
            }
            Spacer(Modifier.height(8.dp))
        }

        // 하단 문의 영역
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.surface)
        ) {
            // This area sits outside the scrolling column, so the contact actions stay visible at
            // the bottom while the topic list scrolls above them.
            Column(
                modifier = Modifier.padding(horizontal = 16.dp)
            ) {
                Spacer(Modifier.height(16.dp))

                // 카카오 문의요청
                Box(
                    modifier = Modifier
                        .clickable({ openKakaoInquiry(context) }, true)
                        .fillMaxWidth()
                        .heightIn(min = 40.dp)
                        .background(AppTheme.colors.background, RoundedCornerShape(4.dp))
                        .border(1.dp, AppTheme.colors.border, RoundedCornerShape(4.dp))
                ) {
                    Row(
                        modifier = Modifier.align(Alignment.Center)
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.icn_inquiry_24),
                            contentDescription = null,
                            modifier = Modifier.align(Alignment.CenterVertically),
                            tint = AppTheme.colors.tint
                        )

                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = "카카오톡에서 문의하기",
                            modifier = Modifier.align(Alignment.CenterVertically),
                            style = AppTheme.typography.body3.copy(color = AppTheme.colors.tint)
                        )
                    }
                }

                // 전화 문의
                val phoneInfo = stringResource(R.string.company_tel)
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed. phoneInfo is resolved in composition for
                // the same reason as the title above.
                Box(
                    modifier = Modifier
                        .clickable({
                            // 전화 앱의 다이얼 화면을 연다.
                            context.startActivity(
                                Intent(
                                    Intent.ACTION_DIAL,
                                    Uri.parse("tel:$phoneInfo")
                                )
                            )
                        }, true)
                        .padding(8.dp)
                        .align(Alignment.CenterHorizontally)
                ) {
                    // Builds the label from a plain prefix and an underlined number span, so only
                    // the number part looks like a link.
                    Text(
                        text = buildAnnotatedString {
                            append("전화문의 ")
                            withStyle(SpanStyle(textDecoration = TextDecoration.Underline)) {
                                append("0000-0000")
                            }
                        },
                        style = AppTheme.typography.body1.copy(color = AppTheme.colors.textTertiary)
                    )
                }
                Spacer(Modifier.height(8.dp))
            }
        }
    }
}

/**
 * Hosts the help flow below a header bar and slides between the list and the detail view.
 */
@Composable
fun FaqHost(
    faq: ParkingPassType,
    refundOnSitePaid: () -> Unit,
    onBackPressed: () -> Unit
) {

    // Tracks which view is showing. It starts on the list each time this host enters composition,
    // because remembered state does not survive leaving it.
    var currentTicketTab by remember { mutableStateOf(TicketScreenTab.Main) }
    // Holds the topic shown in detail. It is set together with the switch to the detail tab and is
    // left in place when returning to the list.
    var faq_item: ParkingPassType.PassHelpTopic? by remember { mutableStateOf<ParkingPassType.PassHelpTopic?>(null) }

    // 시스템 백 버튼 처리 (상세 화면인 경우 목록으로 돌아가고, 목록인 경우 화면을 닫는다.)
    BackHandler {
        // The header icon below applies the same rule, so the back gesture and the on-screen back
        // button behave the same way. Keep both in step when adding tabs.
        when (currentTicketTab) {
            TicketScreenTab.Main -> {
                onBackPressed()
            }
            TicketScreenTab.FaqDetail -> {
                currentTicketTab = TicketScreenTab.Main
            }
        }
    }


    Surface(
        color = AppTheme.colors.background
    ) {
        Column {
            headerBar(
                "문의하기",
                onIconClick = {
                    when (currentTicketTab) {
                        TicketScreenTab.Main -> {
                            onBackPressed()
                        }
                        TicketScreenTab.FaqDetail -> {
                            currentTicketTab = TicketScreenTab.Main
                        }
                    }
                }
            )
            // The branches switch on the tab passed into the lambda, not on currentTicketTab
            // directly.
            animatedSlideContent(currentTicketTab) { tab ->
                when (tab) {
                    TicketScreenTab.Main -> {
                        // Stores the tapped topic and switches to the detail tab in one callback,
                        // so the detail branch has a topic to show.
                        FaqListScreen(faq) { faq_item = it; currentTicketTab = TicketScreenTab.FaqDetail }
                    }
                    TicketScreenTab.FaqDetail -> {
                        // If no topic is stored, the detail branch renders nothing instead of
                        // failing.
                        faq_item?.let {
                            FaqDetailScreen(it) { currentTicketTab = TicketScreenTab.Main }
                        }
                    }
                }
            }
        }
    }
}
