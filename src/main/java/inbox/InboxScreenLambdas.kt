/*
 * Supplies a composable that draws a tab row divider in the theme's tab divider color.
 */
package inbox

import androidx.compose.material.TabRowDefaults
import androidx.compose.runtime.Composable
import app.theme.LocalAppColors

internal object InboxScreenLambdas {

    internal val contentLambda: @Composable () -> Unit = { TabRowDefaults.Divider(color = LocalAppColors.current.tabDividerColor) }
}
