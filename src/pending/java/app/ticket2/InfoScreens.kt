/*
 * Defines themed Compose screens and a card list. Each of the two full-screen hosts remembers a
 * lazy-list scroll state, registers BackPressHandler with the caller's callback, and passes that
 * state to its section composable on the theme background. The two hosts differ only in rendering
 * TabSections or DetailSections. InfoCardList stacks each TitledContent as an InfoCard inside one
 * rounded card.
 */
package app.ticket2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Surface
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import androidx.compose.material.Text

@Composable
fun ContentWithBackHandler(
        onBackPressed: () -> Unit,
) {
    // The remembered state keeps the list position across recompositions of this screen.
    val scrollState = rememberLazyListState()
    AppTheme {
        Surface(
                color = AppTheme.colors.background
        ) {
            BackPressHandler(onBackPressed = onBackPressed)
            TabSections(scrollState = scrollState)
        }
    }
}

@Composable
fun SecondaryContentWithBackHandler(
        onBackPressed: () -> Unit,
) {
    val scrollState = rememberLazyListState()
    AppTheme {
        Surface(
                color = AppTheme.colors.background
        ) {
            BackPressHandler(onBackPressed = onBackPressed)
            DetailSections(scrollState = scrollState)
        }
    }
}

@Composable
fun InfoCardList(vararg values: TitledContent) {
    AppTheme {
        Box(modifier = Modifier
            .padding(horizontal = 6.dp)
            .background(AppTheme.colors.cardBackground, RoundedCornerShape(16.dp))) {
            Column {
                Spacer(modifier = Modifier.height(20.dp))
                // With three values, index runs 0, 1, 2 and the 16dp gap is drawn after 0 and 1,
                // so n cards get n-1 gaps; no values leaves only the two 20dp spacers.
                var index = 0
                values.forEach { items ->
                    InfoCard(items.title, items.content)
                    // Spacing only between cards, not after the last one
                    if (index != values.size - 1) {
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                    index++
                }
                Spacer(modifier = Modifier.height(20.dp))
            }
        }
    }
}

@Composable
fun InfoCard(title: String, content: String) {
    AppTheme {
        val textStyle = AppTheme.typography.body
        // Copying keeps the body typography but forces primary text colour on both Text children.
        ProvideTextStyle(textStyle.copy(color = AppTheme.colors.textPrimary)) {
            Column {
                Text(text = title)
                Text(text = content)
            }
        }
    }
}
