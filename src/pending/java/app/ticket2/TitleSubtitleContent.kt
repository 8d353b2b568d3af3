package app.ticket2

import o0.m5_2

/**
 * 가로 한 줄에 굵은 제목과 설명을 그린다.
 *
 * 좌우 24 여백, 제목 폭 78, 제목과 설명 사이 14 간격. 설명은 남은 폭을 채운다.
 *
 * @param title 볼드 제목
 * @param subtitle 설명
 */
class TitleSubtitleContent(
    val title: String,
    val changed: Int,
    val subtitle: String
) : Function2<q0.i_2, Int, Unit> {

    /**
     * Recomposition is skipped only when the flags report no change and the composer allows
     * skipping.
     */
    override fun invoke(composer: q0.i_2, flags: Int) {
        if ((flags and 0xb) == 2 && composer.t()) {
            composer.z()
        } else {
            val modifier = androidx.compose.ui.d_2.a_2.b
            // Modifier and row setup stay outside the title and subtitle reads, so only the text
            // calls depend on the changed flags.
            val rowModifier = androidx.compose.foundation.layout.f_2.g(
                androidx.compose.foundation.layout.g_2.a, 0.0f, 0.0f, 3
            )
            val title = title
            val subtitle = subtitle
            // The row's opened groups are closed by the four calls at the end; the count must stay
            // in step with the groups opened here.
            composer.f(693286680)
            val measurePolicy = e0.e1_2.a(e0.d_2.a, c1.a_2.a_3.j, composer)
            composer.f(-1323940314)
            val keyHash = composer.E()
            val localMap = composer.B()
            val factory = x1.e_2.a_2.b_4
            val materializer = v1.u_2.a(rowModifier)
            if (composer.w() !is q0.d_2) i9.a_2.F()
            composer.s()
            if (composer.m()) {
                composer.c(factory)
            } else {
                composer.C()
            }
            i9.a_2.M(composer, measurePolicy, x1.e_2.a_2.e)
            i9.a_2.M(composer, localMap, x1.e_2.a_2.d_4)
            val setKeyHash = x1.e_2.a_2.f
            if (composer.m() || composer.g() != keyHash) {
                androidx.activity.h_2.t(keyHash, composer, keyHash, setKeyHash)
            }
            androidx.fragment.app.n_2.B(0, materializer, q0.m2_2(composer), composer, 2058660585)
            // The same 24 spacer sits at both ends so the text is padded symmetrically.
            val edgeSpace = 24f
            kotlin.jvm.internal.i0_2.j(androidx.compose.foundation.layout.g_2.k(modifier, edgeSpace), composer)
            val bold = k2.a0_2.h
            // Fixed title width keeps subtitles lined up across rows; a longer title wraps inside
            // 78.
            val titleModifier = androidx.compose.foundation.layout.g_2.k(modifier, 78f)
            val changed = changed
            m5_2.b(
                title, titleModifier, 0L,
                0L, null, bold, null, 0L, null, null,
                0L, 0, false, 0, 0, null, null, composer,
                changed and 0xe or 0x30030, 0, 131036
            )
            kotlin.jvm.internal.i0_2.j(androidx.compose.foundation.layout.g_2.k(modifier, 14f), composer)
            // Weight 1 gives the subtitle all width left over, e.g. on a 360 wide row: 360 − 24 −
            // 78 − 14 − 24 = 220.
            m5_2.b(
                subtitle, a3.c_2.v(modifier, 1.0f), 0L, 0L, null, null, null, 0L, null, null,
                0L, 0, false, 0, 0, null, null, composer,
                changed shr 3 and 0xe, 0, 131068
            )
            kotlin.jvm.internal.i0_2.j(androidx.compose.foundation.layout.g_2.k(modifier, edgeSpace), composer)
            composer.H()
            composer.I()
            composer.H()
            composer.H()
        }
    }
}
