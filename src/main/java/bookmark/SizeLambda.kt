/*
 * Supplies BookmarkItem's swipe thresholds: every transition, whichever way it goes, uses the same
 * fixed 72dp threshold.
 */
package bookmark

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FixedThreshold
import androidx.compose.material.ThresholdConfig
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalMaterialApi::class)
object SizeLambda : (Int, Int) -> ThresholdConfig {
    override fun invoke(from: Int, to: Int): ThresholdConfig = FixedThreshold(72.dp)
}
