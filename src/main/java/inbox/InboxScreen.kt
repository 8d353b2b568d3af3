/*
 * Draws the inbox: a tab row and a horizontal pager, with each page listing InboxItem rows from
 * the view model's UI state. InboxScreen collects uiState once and passes slices down. InboxTabs
 * and InboxPager share one PagerState, so tapping a tab scrolls the pager and swiping moves the
 * tab indicator. The settled page is written back into uiState.selectedType, and reaching the
 * EVENT category may raise a marketing bottom sheet whose visibility is kept in step with
 * showMarketingPopup in both directions. The per-page arrays of list states, values and badges are
 * indexed by page number, so their order must match InboxCategory.values().
 */
package inbox

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.velmevia.mobile.R
import com.velmevia.mobile.profile.inbox.InboxCategory
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.yield
import app.zoom.ConfirmDialog
import app.zoom.ModalSheet
import app.zoom.MarketingRecommendLottieView
import app.zoom.TextLabel
import androidx.compose.foundation.clickable
import app.zoom.customTabIndicatorOffset
import app.theme.AppTheme

@Composable
fun InboxItemView(
    item: InboxItem,
    onClick: (InboxItem) -> Unit
) {
    // Rows without a deep link are neither clickable nor show an arrow; one flag drives both so
    // they cannot disagree.
    val hasDeepLink = item.deepLinkUrl != null

    Column(
        modifier = Modifier
            .clickable(enabled = hasDeepLink) { onClick(item) }
            .padding(vertical = 19.dp, horizontal = 16.dp)
    ) {
        Row {
            Text(
                text = item.title,
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically),
                style = AppTheme.typography.title.copy(color = AppTheme.colors.textPrimary)
            )
            if (hasDeepLink) {
                Spacer(modifier = Modifier.width(12.dp))
                Icon(
                    painter = painterResource(R.drawable.icn_arrow_right_16),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    tint = AppTheme.colors.textSecondary
                )
            }
        }
        // Empty content skips both the 4dp gap and the body row, so title-only items stay compact.
        item.content.takeIf { it.isNotEmpty() }?.let {
            Spacer(modifier = Modifier.height(4.dp))
            Row {
                Text(
                    text = item.content,
                    modifier = Modifier.weight(1f),
                    style = AppTheme.typography.body.copy(color = AppTheme.colors.textSecondary)
                )
                // Reserves room on the right so the body text wraps near the same edge as the
                // title, whose row gives up 12dp plus the arrow's width to the icon.
                if (hasDeepLink) {
                    Spacer(modifier = Modifier.width(28.dp))
                }
            }
        }
        Spacer(modifier = Modifier.height(4.dp))
        Row {
            Text(
                text = item.date,
                modifier = Modifier.align(Alignment.CenterVertically),
                style = AppTheme.typography.caption.copy(color = AppTheme.colors.textSecondary)
            )
            Spacer(modifier = Modifier.width(6.dp))
            // The NEW label fades in and out as item.badge changes instead of appearing abruptly;
            // the date stays in place either way.
            AnimatedVisibility(
                visible = item.badge,
                modifier = Modifier.align(Alignment.CenterVertically),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                Text(
                    text = "NEW",
                    modifier = Modifier.align(Alignment.CenterVertically),
                    style = AppTheme.typography.caption.copy(color = AppTheme.colors.primary)
                )
            }
        }
    }
}

@Composable
fun InboxListView(
    listState: LazyListState,
    items: List<InboxItem>,
    padding: Dp = 8.dp,
    onLastPage: () -> Unit,
    onItemClick: (InboxItem) -> Unit
) {
    Box(modifier = Modifier.fillMaxSize()) {
        // Crossfade keyed on emptiness swaps between the empty-state label and the list. The
        // LazyColumn uses the caller's listState, so the scroll position is held outside this
        // view.
        Crossfade(targetState = items.isEmpty(), label = "CrossfadeEmptyView") {
            when (it) {
                true -> {
                    TextLabel(
                        R.drawable.img_empty_notification,
                        48,
                        "알림함 내역이 없습니다."
                    )
                }
                else -> {
                    LazyColumn(
                        state = listState
                    ) {
                        items(items) {
                            InboxItemView(it, onItemClick)
                        }
                    }
                }
            }
        }
    }

    // Handle last page
    val isAtEnd = listState.canScrollForward
    // Keyed on canScrollForward, this runs on first composition and then only when that flag
    // flips. For example, scrolling to the bottom flips it from true to false, and onLastPage
    // fires because the list has items and cannot scroll further. A list with 0 items is skipped.
    // It yields once before calling back.
    LaunchedEffect(isAtEnd) {
        if (listState.layoutInfo.totalItemsCount > 0 && !listState.canScrollForward) {
            yield()
            onLastPage()
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun InboxPager(
    pagerState: PagerState,
    listStates: Array<LazyListState>,
    listValues: Array<InboxListValue>,
    padding: Dp,
    onListItemClick: (InboxItem) -> Unit,
    onLastPage: () -> Unit
) {
    // beyondViewportPageCount = 1 keeps one neighbouring page composed, so its list and its
    // last-page effect are live too. Every page calls the same onLastPage, which does not say
    // which page reached its end.
    HorizontalPager(state = pagerState, beyondViewportPageCount = 1) { page ->
        InboxListView(
            listState = listStates[page],
            items = listValues[page].items,
            padding = padding,
            onLastPage = onLastPage,
            onItemClick = onListItemClick
        )
    }
}

@OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class, ExperimentalFoundationApi::class)
@Composable
fun InboxScreen(
    viewModel: InboxViewModel = viewModel(),
    onBackPressed: () -> Unit
) {
    val uiState by viewModel.uiState.collectAsState()
    val pages = InboxCategory.values()
    // The pager starts on the stored category, so a previously chosen tab is restored; pageCount
    // follows the number of categories.
    val pagerState = rememberPagerState(
        initialPage = uiState.selectedType.index,
        pageCount = { pages.size }
    )
    // One remembered scroll state per page, hoisted here so each list keeps its position while the
    // pager disposes of pages out of range. The array must be at least as long as pages.
    val listStates = arrayOf(
        rememberLazyListState(),
        rememberLazyListState()
    )

    val context = LocalContext.current
    val snackbarHostState = remember { SnackbarHostState() }

    // skipHalfExpanded makes the sheet move straight between hidden and expanded.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )
    val scope = rememberCoroutineScope()

    ModalSheet(
        sheetState,
        {
            MarketingRecommendLottieView(
                "받을 수 있는 혜택이 생기면\n알려드릴까요?",
                "주차권 할인 혜택만큼은\n빠짐없이 챙겨드릴게요.",
                "marketing_push_benefit.json",
                sheetState.isVisible,
                {
                    // Toggle results go through MarketingPushToggleLambda, built with the screen's
                    // coroutine scope, view model and sheet state.
                    MarketingPushToggleLambda(scope, viewModel, sheetState)(it)
                },
                { viewModel.onTabSelected(7) }
            )
        }
    ) {
        Surface(color = AppTheme.colors.background) {
            BackHandler(onBack = onBackPressed)
            Column {
                // anyBadges is positional like the pager arrays: index 0 pairs with noticeValue
                // and index 1 with eventValue.
                InboxTabs(
                    pagerState = pagerState,
                    pages = pages,
                    anyBadges = arrayOf(uiState.noticeValue.anyBadges, uiState.eventValue.anyBadges)
                )
                InboxPager(
                    pagerState = pagerState,
                    listStates = listStates,
                    listValues = arrayOf(uiState.noticeValue, uiState.eventValue),
                    padding = 8.dp,
                    onListItemClick = InboxItemClickLambda(viewModel, context),
                    onLastPage = OpenDeepLinkLambda(viewModel)
                )
            }
            // The host sits in the Surface after the Column, so snackbars draw over the lists. The
            // effect below is keyed on the message text, so the same message twice in a row is not
            // shown again, and an empty message shows nothing.
            SnackbarHost(hostState = snackbarHostState)
            // After an agreement, the toast, and the way to the phone's settings when its notifications are off.
            LaunchedEffect(uiState.toastMessage) { if (uiState.toastMessage.isNotEmpty()) snackbarHostState.showSnackbar(uiState.toastMessage) }
            // The permission dialog stays up while the flag is set. Its confirm action gets
            // PermissionResultLambda with the current context.
            if (uiState.showNotificationSettingPopup) {
                ConfirmDialog("기기 알림을 허용해 주세요", "푸시 알림 제공을 위해\n알림 권한이 필요합니다.", confirmText = "허용하기", onClick = PermissionResultLambda(viewModel, context))
            }
        }
    }

    // Only the settled page is written, so a swipe in progress does not change selectedType. The
    // state is updated in place through update, so uiState is a MutableStateFlow here.
    LaunchedEffect(pagerState.settledPage) {
        viewModel.uiState.update { it.copy(selectedType = pages[pagerState.settledPage]) }
    }

    // Reaching the event category asks the view model whether to raise the marketing sheet; moving
    // to another category does nothing here.
    LaunchedEffect(uiState.selectedType) {
        if (uiState.selectedType == InboxCategory.EVENT) {
            viewModel.showMarketingPopupIfNeeded()
        }
    }

    // showMarketingPopup drives the sheet: the flag turning true calls show(), and turning false
    // calls hide().
    LaunchedEffect(uiState.showMarketingPopup) {
        if (uiState.showMarketingPopup) {
            sheetState.show()
        } else {
            sheetState.hide()
        }
    }

    // Handles the user closing the sheet directly. The sheet becomes hidden while the flag is
    // still true, so the view model is told to clear it. When the flag is cleared first, hide()
    // runs, this check sees false, and nothing is dismissed twice.
    LaunchedEffect(sheetState.isVisible) {
        if (!sheetState.isVisible && uiState.showMarketingPopup) {
            viewModel.dismissMarketingPopup()
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun InboxTabs(
    pagerState: PagerState,
    pages: Array<InboxCategory>,
    anyBadges: Array<Boolean>
) {
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    // measured width of each tab label, used to size the indicator
    val tabWidths = remember {
        // Starts with a 0dp entry per page so the indicator can read tabWidths[currentPage] before
        // any label has been measured.
        mutableStateListOf<Dp>().apply {
            repeat(pages.size) { add(0.dp) }
        }
    }
    // Tabs follow currentPage, which changes during a swipe, while the view model follows
    // settledPage.
    val currentPage = pagerState.currentPage
    val tint = AppTheme.colors.background
    ScrollableTabRow(
        edgePadding = 12.dp,
        selectedTabIndex = currentPage,
        modifier = Modifier.height(40.dp),
        backgroundColor = tint,
        indicator = { tabPositions ->
            Box(
                modifier = Modifier
                    .customTabIndicatorOffset(tabPositions[currentPage], tabWidths[currentPage])
                    .height(2.dp)
                    .background(AppTheme.colors.primary)
            )
        },
        divider = {}
    ) {
        pages.forEachIndexed { index, s ->
            val selected = pagerState.currentPage == index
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
                    scope.launch {
                        // Tapping a tab only animates the pager; the category change reaches
                        // uiState later through the settledPage effect.
                        pagerState.animateScrollToPage(index)
                    }
                },
                text = {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(
                            space = 4.dp,
                            alignment = Alignment.CenterHorizontally
                        )
                    ) {
                        Text(
                            text = s.label,
                            modifier = Modifier.onSizeChanged {
                                // Stores the label's measured width in dp; for example, 120px at
                                // density 3 becomes 40dp. Writing to the state list recomposes the
                                // indicator with the new width.
                                tabWidths[index] = with(density) { it.width.toDp() }
                            },
                            color = textColor,
                            fontWeight = fontWeight
                        )
                        // A red dot appears when anyBadges is true at this tab's position.
                        if (anyBadges[index]) {
                            // red dot
                            Box(modifier = Modifier
                                .size(5.dp)
                                .clip(CircleShape)
                                .background(Color.Red))
                        }
                    }
                }
            )
        }
    }
}
