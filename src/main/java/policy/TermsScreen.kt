/*
 * Shows a tabbed pager of term pages, each rendered in its own WebView. The tab row and the pager
 * share one pager state. A tap on a tab animates the pager to that page, and a swipe moves the
 * selected tab, because both read currentPage.
 */
package policy

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.theme.AppTheme
import app.zoom.headerBar
import com.velmevia.mobile.R
import kotlinx.coroutines.launch

/**
 * Terms and policies: one tab per TermType, starting on the view model's current type; each page
 * shows that term's web page.
 */
@Composable
fun TermsScreen(viewModel: TermsViewModel, onBack: () -> Unit) {
    val uiState by viewModel.uiState.collectAsState()
    // indexOf gives -1 when currentType is missing from types, and coerceAtLeast(0) then opens the
    // first page. initialPage counts only when the state is first remembered, while the page count
    // lambda follows the current types list.
    val pagerState = rememberPagerState(initialPage = uiState.types.indexOf(uiState.currentType).coerceAtLeast(0)) { uiState.types.size }
    val scope = rememberCoroutineScope()
    Column(modifier = Modifier.fillMaxSize()) {
        headerBar(title = stringResource(R.string.app_eula_title), onIconClick = onBack)
        ScrollableTabRow(
            selectedTabIndex = pagerState.currentPage,
            edgePadding = 12.dp,
            backgroundColor = AppTheme.colors.background,
        ) {
            uiState.types.forEachIndexed { index, type ->
                Tab(
                    selected = pagerState.currentPage == index,
                    onClick = { scope.launch { pagerState.animateScrollToPage(index) } },
                    text = { Text(type.title) },
                )
            }
        }
        // weight(1f) gives the pager all the height left under the header and the tabs.
        HorizontalPager(state = pagerState, modifier = Modifier.weight(1f)) { page ->
            TermsLink(uiState.types[page].url)
        }
    }
}

/**
 * A WebView showing the page at url.
 */
@Composable
fun TermsLink(url: String) {
    // The factory creates the WebView once per page, and the update callback LoadUrlAction(url) is
    // applied to it after creation and again on recomposition.
    AndroidView(
        factory = { context ->
            WebView(context).apply {
                settings.javaScriptEnabled = true
                // A default WebViewClient keeps followed links loading inside this WebView instead
                // of handing them to another app.
                webViewClient = WebViewClient()
            }
        },
        modifier = Modifier.fillMaxSize(),
        update = LoadUrlAction(url),
    )
}
