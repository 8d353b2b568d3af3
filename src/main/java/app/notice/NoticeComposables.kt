/*
 * Holds a reusable tab divider lambda that reads its colour from the current theme.
 */
package app.notice

import androidx.compose.material.TabRowDefaults
import androidx.compose.runtime.Composable
import app.theme.AppTheme

object NoticeComposables {
    val dividerComposable: @Composable () -> Unit =
        { TabRowDefaults.Divider(color = AppTheme.shapesLocal.current.tabDividerColor) }
}
