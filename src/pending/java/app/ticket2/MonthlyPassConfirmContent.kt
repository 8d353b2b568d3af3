package app.ticket2

import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.foundation.layout.LayoutWeightElement
import app.zoom.TextActionButton
import app.ui.TitleBar
import com.velmevia.mobile.R

/**
 * 월정기권 등록 안내 — 상단 바, 진행 단계 이미지와 단계별 설명, 확인 버튼을 그린다.
 */
class MonthlyPassConfirmContent(
    val changed: Int,
    val scrollState: a0.q1_2,
    val onConfirm: () -> Unit,
) : Function2<q0.i_2, Int, Unit> {
    /**
     * Skips work only when bits 0xb equal 2 (no changed inputs) and the composer allows skipping;
     * otherwise the whole tree is emitted again.
     */
    override fun invoke(composer: q0.i_2, flags: Int) {
        if ((flags and 0xb) == 2 && composer.t()) {
            composer.z()
        } else {
            val onConfirm = onConfirm
            val scrollState = scrollState
            // The group keys opened here must be closed in matching order by the H/I/H/H calls
            // below; one missing close breaks the composer's slot table.
            composer.f(-483455358)
            val modifier = androidx.compose.ui.d_2.a_2.b
            val verticalArrangement = e0.d_2.c
            val horizontalAlignment = c1.a_2.a_3.m
            val measurePolicy = e0.l_2.a(verticalArrangement, horizontalAlignment, composer)
            composer.f(-1323940314)
            val keyHash = composer.E()
            val localMap = composer.B()
            val factory = x1.e_2.a_2.b_4
            val materializer = v1.u_2.a(modifier)
            // The node factory needs a compatible applier; any other applier stops composition
            // here instead of inserting a node.
            if (composer.w() !is q0.d_2) i9.a_2.F()
            composer.s()
            // A new node is created only while inserting; on recomposition the existing node is
            // reused.
            if (composer.m()) {
                composer.c(factory)
            } else {
                composer.C()
            }
            val setMeasurePolicy = x1.e_2.a_2.e
            i9.a_2.M(composer, measurePolicy, setMeasurePolicy)
            val setLocalMap = x1.e_2.a_2.d_4
            i9.a_2.M(composer, localMap, setLocalMap)
            val setKeyHash = x1.e_2.a_2.f
            // Key hash is written on insert or when the stored value differs, so an unchanged hash
            // causes no update.
            if (composer.m() || composer.g() != keyHash) {
                androidx.activity.h_2.t(keyHash, composer, keyHash, setKeyHash)
            }
            androidx.fragment.app.n_2.B(0, materializer, q0.m2_2(composer), composer, 2058660585)
            TitleBar(
                "월정기권 등록 안내",
                null,
                null,
                0L,
                null,
                onConfirm,
                null,
                null,
                composer,
                changed shl 15 and 458752 or 6,
                222
            )
            // Vertical scroll is attached before the weight, so the inner column scrolls while
            // filling the space left below the title bar.
            val scrollModifier = androidx.compose.foundation.gestures.a_2.d(
                scrollState, b0.o0_2.Vertical, false, false, null, 60
            )
            val contentModifier = androidx.compose.foundation.layout.f_2.g(
                scrollModifier.d(LayoutWeightElement(kotlin.jvm.internal.i0_2.A(1.0f, Float.MAX_VALUE), true)),
                24f,
                0.0f,
                2
            )
            // The inner column reuses the outer arrangement, alignment and setters; only its
            // modifier differs.
            composer.f(-483455358)
            val contentMeasurePolicy = e0.l_2.a(verticalArrangement, horizontalAlignment, composer)
            composer.f(-1323940314)
            val contentKeyHash = composer.E()
            val contentLocalMap = composer.B()
            val contentMaterializer = v1.u_2.a(contentModifier)
            if (composer.w() !is q0.d_2) i9.a_2.F()
            composer.s()
            if (composer.m()) {
                composer.c(factory)
            } else {
                composer.C()
            }
            i9.a_2.M(composer, contentMeasurePolicy, setMeasurePolicy)
            i9.a_2.M(composer, contentLocalMap, setLocalMap)
            if (composer.m() || composer.g() != contentKeyHash) {
                androidx.activity.h_2.t(contentKeyHash, composer, contentKeyHash, setKeyHash)
            }
            androidx.fragment.app.n_2.B(0, contentMaterializer, q0.m2_2(composer), composer, 2058660585)
            kotlin.jvm.internal.i0_2.j(androidx.compose.foundation.layout.g_2.d(modifier, 12f), composer)
            val painter = c2.b_2.a(R.drawable.img_monthly_process, composer)
            val centerHorizontally = c1.a_2.a_3.n
            a0.n0_2.a(painter, null, HorizontalAlignElement(centerHorizontally), null, null, 0.0f, null, composer, 56, 120)
            kotlin.jvm.internal.i0_2.j(androidx.compose.foundation.layout.g_2.d(modifier, 6f), composer)
            // Cards follow enum declaration order, so reordering AutoBillingStatus changes the
            // steps shown.
            InfoCardList(AutoBillingStatus.values(), composer, 8)
            kotlin.jvm.internal.i0_2.j(androidx.compose.foundation.layout.g_2.d(modifier, 16f), composer)
            // Closes the inner column's groups before the button, which keeps the button outside
            // the scrolling area.
            composer.H()
            composer.I()
            composer.H()
            composer.H()
            val rightButtonLabel = a0.k_2.o0(R.string.confirm, composer)
            // The lambda is remembered and rebuilt only when onConfirm changes or the slot is
            // still empty.
            composer.f(1157296644)
            val boolean = composer.J(onConfirm)
            var g = composer.g()
            if (boolean || g === q0.i_2.a_2.a) {
                g = InvokeAction(onConfirm)
                composer.D(g)
            }
            composer.H()
            TextActionButton(true, rightButtonLabel, g as () -> Unit, composer, 6, 0)
            af.b_2.G(composer)
        }
    }
}
