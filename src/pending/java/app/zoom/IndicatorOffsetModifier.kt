package app.zoom

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda
import o0.j4_2

class IndicatorOffsetModifier(
    @JvmField val tabWidth: Float,
    @JvmField val currentTabPosition: j4_2
) : Lambda<Modifier>(3), Function3<Modifier, Composer, Int, Modifier> {

    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        composer.startReplaceableGroup(-490462359)
        val tabWidth = this.tabWidth
        val easing: z.v_2 = z.c0_2.a
        // Both animations use the same 250 ms spec and easing, so the width and position move
        // together.
        val currentTabWidth = z.g_2.a(tabWidth, z.m_2.c(250, 0, easing, 2), "currentTabWidth", composer, 384, 8)
        val tabPosition = this.currentTabPosition
        val left = tabPosition.a
        // Centers the indicator on the tab
        val indicatorOffset = z.g_2.a(
            (tabPosition.b + left + left - this.tabWidth) / 2,
            z.m_2.c(250, 0, easing, 2),
            "indicatorOffset",
            composer,
            384,
            8
        )
        val result = androidx.compose.foundation.layout.g_2.k(
            androidx.compose.foundation.layout.e_2.b(
                androidx.compose.foundation.layout.g_2.n(
                    modifier.then(androidx.compose.foundation.layout.g_2.a),
                    c1.a_2.a_3.g,
                    2
                ),
                (indicatorOffset.value as r2.f_2).a,
                0.0f,
                2
            ),
            (currentTabWidth.value as r2.f_2).a
        )
        // Must balance the group started at the top on every path, or the composer's group
        // structure is corrupted.
        composer.endReplaceableGroup()
        return result
    }
}
