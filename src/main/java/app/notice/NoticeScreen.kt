/*
 * Provides the Compose pieces of a tabbed notice screen: a tab row, a horizontal pager of notice
 * lists, and list rows that expand to show a notice's HTML body in a WebView. MenuNoticeScreen
 * collects the view model's state and passes it to NoticeScreenContent. It also runs effects that
 * report settled pages back through selectNoticeType, scroll lists when a notice or event value
 * asks for it, and show or hide a marketing bottom sheet. NoticePager maps each page index to one
 * list state and one ListValue. NoticeListView asks for the next page at the end of a list, and
 * NoticeTabs sizes its indicator to the measured label text.
 */
package app.notice

import app.zoom.ErrorDialog
import app.zoom.MarketingRecommendLottieView
import app.zoom.ModalSheet
import app.zoom.noRippleClickable
import app.zoom.TextLabel
import app.zoom.customTabIndicatorOffset
import app.theme.AppTheme
import android.annotation.SuppressLint
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material3.Text
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.velmevia.mobile.R
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun MenuNoticeScreen(noticeListVm: NoticeListViewModel, onMoveReferral: (String) -> Unit, onBackPressed: () -> Unit) {
    val uiState by noticeListVm.state.collectAsState()
    val tabs = NoticeType.values()
    // The page count comes from the number of NoticeType values, so pager page i corresponds to
    // tabs[i].
    val pagerState = rememberPagerState { tabs.size }
    // Two list states are kept here and indexed by page or tab position. Calling
    // rememberLazyListState directly keeps each scroll position across recompositions.
    val listState = arrayOf(rememberLazyListState(), rememberLazyListState())
    val context = LocalContext.current
    // The SnackbarHostState is held under this name and reaches NoticeScreenContent as
    // dialogState.
    val dialogCtrl = remember { SnackbarHostState() }
    // The sheet starts hidden, and skipping the half-expanded state makes show() go straight to
    // fully expanded.
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    val coroutineScope = rememberCoroutineScope()

    ModalSheet(
        sheetState = sheetState,
        sheetContent = {
            MarketingRecommendLottieView(
                "참여 가능한 이벤트가 열리면\n알려드릴까요?",
                "운전자라면 누구나 좋아할\n주차, 자동차 관련 할인 혜택 챙겨드릴게요.",
                "marketing_push_event.json",
                sheetState.isVisible,
                ConfirmResultHandler(sheetState, noticeListVm, coroutineScope),
                { noticeListVm.switchTab(7) },
            )
        },
    ) {
        Surface(modifier = Modifier.background(AppTheme.colors.primary)) {
            NoticeScreenContent(
                uiState = uiState,
                dialogState = dialogCtrl,
                onBack = onBackPressed,
                pagerState = pagerState,
                noticeTypes = tabs,
                listStates = listState,
                onMoveReferral = onMoveReferral,
                viewModel = noticeListVm,
                context = context,
            )
        }

        // Keyed on settledPage, this runs once at first composition and again only when a swipe or
        // tab jump comes to rest on a new page, never mid-drag.
        LaunchedEffect(pagerState.settledPage) { noticeListVm.selectNoticeType(tabs, pagerState) }

        val noticeValue = uiState.noticeValue
        // Keyed on the notice value, so it restarts each time the view model emits a different
        // one. While initNoticeSeq is set, scrolling to that notice is delegated to
        // scrollToSelectedNotice, which gets the current state wrapped in a fresh MutableState.
        LaunchedEffect(noticeValue) {
            if (uiState.initNoticeSeq != null) noticeListVm.scrollToSelectedNotice(noticeValue, mutableStateOf(uiState), pagerState, listState)
            if (noticeValue.needToScroll) {
                // This scrolls the list of the tab the notice data belongs to, whichever page is
                // on screen. resetState then clears the flag so the same value
                // does not scroll again.
                listState[tabs.indexOfFirst { it != NoticeType.EVENT }].scrollToItem(0)
                noticeListVm.resetState()
            }
        }

        val eventValue = uiState.eventValue
        LaunchedEffect(eventValue) {
            // Mirrors the notice effect above for the event value, but targets the list at the
            // EVENT tab's index.
            if (uiState.initNoticeSeq != null) noticeListVm.scrollToSelectedNotice(eventValue, mutableStateOf(uiState), pagerState, listState)
            if (eventValue.needToScroll) {
                listState[tabs.indexOf(NoticeType.EVENT)].scrollToItem(0)
                noticeListVm.resetState()
            }
        }

        // The permission dialog stays composed as long as the flag is true. Its button builds a
        // NotificationSettingsLauncher and invokes it with true.
        if (uiState.showNotificationSettingPopup) {
            ErrorDialog(
                title = "기기 알림을 허용해 주세요",
                errorMessage = "푸시 알림 제공을 위해\n알림 권한이 필요합니다.",
                confirmText = "허용하기",
                onClick = { NotificationSettingsLauncher(noticeListVm, context)(true) },
            )
        }
    }

    // Runs at first composition and whenever the selected type changes. The marketing popup logic
    // starts only when the selection is EVENT.
    LaunchedEffect(uiState.selectedType) { if (uiState.selectedType == NoticeType.EVENT) marketingPopupCoroutine(noticeListVm) }
    LaunchedEffect(uiState.showMarketingPopup) {
        // Both calls suspend while the sheet animates. Because the effect is keyed on the flag, a
        // flag change during the animation cancels it and starts the opposite one.
        if (uiState.showMarketingPopup) sheetState.show() else sheetState.hide()
    }
    // the sheet was dismissed by the user while the state still asks for it
    LaunchedEffect(sheetState.isVisible) {
        // Clearing state here keeps showMarketingPopup from staying true after the sheet is gone,
        // so a later true value can show the sheet again.
        if (!sheetState.isVisible && uiState.showMarketingPopup) noticeListVm.resetState()
    }
}

@Composable
fun NoticeItem(item: NoticeItem.SummaryList.Item, selected: Boolean, onClick: (Long) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(AppTheme.colors.background)
    ) {
        Column(
            modifier = Modifier
                .noRippleClickable { onClick(item.seq) }
                .padding(horizontal = 16.dp, vertical = 19.dp)
        ) {
            Row {
                Text(
                    text = item.title,
                    modifier = Modifier
                        .weight(1f)
                        .align(Alignment.CenterVertically),
                    fontWeight = if (selected) FontWeight.Bold else FontWeight.SemiBold,
                    overflow = if (selected) TextOverflow.Clip else TextOverflow.Ellipsis,
                    maxLines = if (selected) Int.MAX_VALUE else 2,
                    style = AppTheme.typography.body1.copy(color = AppTheme.colors.textPrimary),
                )
                Spacer(modifier = Modifier.size(12.dp))
                Icon(
                    painter = painterResource(
                        if (selected) R.drawable.icn_arrow_16_up else R.drawable.icn_arrow_16_down
                    ),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    tint = AppTheme.colors.textSecondary,
                )
            }
            Spacer(modifier = Modifier.size(4.dp))
            Row {
                Text(
                    text = item.date,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    style = AppTheme.typography.caption1.copy(color = AppTheme.colors.textSecondary),
                )
                Spacer(modifier = Modifier.size(6.dp))
                // Only the NEW label fades in and out when isNew changes. The date and spacer stay
                // in place.
                AnimatedVisibility(
                    visible = item.isNew,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    Text(
                        text = "NEW",
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = AppTheme.typography.caption1.copy(color = AppTheme.colors.accent),
                    )
                }
            }
        }
    }
}

@Composable
fun NoticeListView(
    listState: LazyListState,
    items: List<NoticeItem.SummaryList.Item>,
    noticeValue: NoticeItem.Detail?,
    onLastPage: () -> Unit,
    onItemClick: (Long) -> Unit,
    onMoveReferral: (String) -> Unit,
    onActionDeepLink: (String) -> Unit,
) {
    // 이벤트 desc 을 보여주기 위한 WebView
    val context = LocalContext.current
    @SuppressLint("SetJavaScriptEnabled")
    val webView = remember(noticeValue) {
        derivedStateOf {
            WebView(context).apply {
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                settings.javaScriptCanOpenWindowsAutomatically = true
                settings.useWideViewPort = true
                settings.loadWithOverviewMode = true
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                settings.cacheMode = WebSettings.LOAD_NO_CACHE
                webViewClient = NoticeWebViewClient(onMoveReferral, onActionDeepLink, context)
                // The comment HTML is loaded with a null base URL. If there is no detail or no
                // comment, the WebView stays blank.
                noticeValue?.comment?.let { loadDataWithBaseURL(null, it, "text/html", "UTF-8", null) }
            }
        }
    }
    // Keyed on the same remembered object, so the previous WebView is destroyed when the selection
    // changes or the list leaves composition.
    DisposableEffect(webView) {
        onDispose { webView.value.destroy() }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // Fades between the empty label and the list only when emptiness flips, not on every item
        // change.
        Crossfade(targetState = items.isEmpty(), label = "CrossfadeEmptyView") { isEmpty ->
            if (isEmpty) {
                TextLabel(R.drawable.img_empty_speaker, 48, "등록된 공지사항이 없습니다.")
            } else {
                LazyColumn(state = listState) {
                    items(items) { item ->
                        val selected = noticeValue?.seq == item.seq
                        NoticeItem(item = item, selected = selected, onClick = onItemClick)
                        if (selected) {
                            // AndroidView runs its factory only once per instance. Keying on the
                            // remembered object forces a new AndroidView, so a freshly built
                            // WebView is attached instead of the old one.
                            key(webView) {
                                AndroidView(factory = { webView.value }, modifier = Modifier.fillMaxWidth())
                            }
                        }
                    }
                }
            }
        }
    }

    // Re-evaluated whenever canScrollForward changes. The item-count check keeps an empty list,
    // which also cannot scroll forward, from requesting another page.
    LaunchedEffect(listState.canScrollForward) {
        if (listState.layoutInfo.totalItemsCount > 0 && !listState.canScrollForward) {
            // let the list settle for one frame before loading the next page
            awaitFrame()
            onLastPage()
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun NoticePager(
    pagerState: PagerState,
    listStates: Array<LazyListState>,
    listValues: Array<NoticeListViewModel.ListValue>,
    onListItemClick: (Long) -> Unit,
    onLastPage: () -> Unit,
    onMoveReferral: (String) -> Unit,
    onActionDeepLink: (String) -> Unit,
) {
    HorizontalPager(
        state = pagerState,
        beyondViewportPageCount = 1,
    ) {
        val listValue = listValues[it]

        NoticeListView(
            listState = listStates[it],
            items = listValue.list,
            noticeValue = listValue.selectedDetail,
            onLastPage = onLastPage,
            onItemClick = { id -> onListItemClick(id) },
            onMoveReferral = onMoveReferral,
            onActionDeepLink = onActionDeepLink
        )
    }
}

@ExperimentalFoundationApi
@Composable
fun NoticeTabs(
    pagerState: PagerState,
    pages: Array<NoticeType>,
    anyBadges: Array<Boolean>,
) {
    val density = LocalDensity.current
    val coroutineScope = rememberCoroutineScope()
    // measured text width of each tab, used as the indicator width
    val tabWidths = remember {
        // Starts with 0.dp for each page, so until a label is laid out its indicator has zero
        // width. The list is state, so each measured width recomposes the indicator.
        mutableStateListOf<Dp>().apply {
            repeat(pages.size) { add(0.dp) }
        }
    }

    val tabIndex = pagerState.currentPage
    // This holds the background colour passed to the TabRow, not the indicator's colour.
    val indicator = AppTheme.colors.background

    TabRow(
        selectedTabIndex = tabIndex,
        modifier = Modifier.height(40.dp),
        backgroundColor = indicator,
        indicator = {
            Box(
                modifier = Modifier
                    .customTabIndicatorOffset(it[tabIndex], tabWidths[tabIndex])
                    .height(2.dp)
                    .background(AppTheme.colors.accent)
            )
        },
        divider = {},
    ) {
        pages.forEachIndexed { noticeTypeIndex, noticeType ->
            val selected = pagerState.currentPage == noticeTypeIndex
            val textColor: Color
            val fontWeight: FontWeight
            if (selected) {
                textColor = AppTheme.colors.textPrimary
                fontWeight = FontWeight.Bold
            } else {
                textColor = AppTheme.colors.textTertiary
                fontWeight = FontWeight.SemiBold
            }

            Tab(
                selected = selected,
                onClick = {
                    coroutineScope.launch {
                        // Jumps without animation. The view model learns of the change only
                        // through the settledPage effect in MenuNoticeScreen.
                        pagerState.scrollToPage(noticeTypeIndex)
                    }
                },
                text = {
                    Box {
                        Text(
                            text = noticeType.label,
                            color = textColor,
                            fontWeight = fontWeight,
                            onTextLayout = { layout ->
                                tabWidths[noticeTypeIndex] = with(density) { layout.size.width.toDp() }
                            },
                        )
                        // The badge is a 4.dp accent dot pinned to the top-end corner of the label
                        // box.
                        if (anyBadges[noticeTypeIndex]) {
                            Box(
                                modifier = Modifier
                                    .align(Alignment.TopEnd)
                                    .size(4.dp)
                                    .background(AppTheme.colors.accent, CircleShape)
                            )
                        }
                    }
                },
            )
        }
    }
}
