@file:JvmName("LiveBarComponents")

package app.ticket2

import androidx.compose.foundation.layout.HorizontalAlignElement
import com.velmevia.mobile.R
import design.MDSPopupDialog
import design.clickableSwitch
import o0.m5_2

// Popup asking the user to confirm the use of a purchased ticket for the given car number.
// The user's choice is reported through onAction; dismissing the popup reports false.
fun showTicketUseConfirm(carNum: String, onAction: (Boolean) -> Unit, composer: q0.i_2, changed: Int) {
    // The bit arithmetic below packs one field per parameter into the changed mask: carNum uses
    // mask 14 (bits 1-3) and onAction uses mask 112 (bits 4-6).
    val composer2 = composer.q(-1993057279)

    var dirty = changed
    // Only when the caller left carNum's field at zero is it filled in here, with 4 or 2 depending
    // on the check. A field the caller already set is kept as it is.
    if ((changed and 14) == 0) {
        dirty = dirty or if (composer2.J(carNum)) 4 else 2
    }
    // onAction's field works the same way one field higher, taking 32 or 16 instead of 4 or 2.
    if ((changed and 112) == 0) {
        dirty = dirty or if (composer2.l(onAction)) 32 else 16
    }
    // Mask 91 (0b1011011) keeps bits 0, 1, 3, 4 and 6. A result of 18 means both parameter fields
    // hold the low value (2 and 16) and bits 0, 3 and 6 are clear. For example, dirty = 2 | 16 =
    // 18 passes, while 4 | 16 = 20 does not. Only then, and only if t() also holds, is the body
    // skipped.
    if ((dirty and 91) == 18 && composer2.t()) {
        composer2.z()
    } else {
        composer2.f(1157296644)
        val onActionChanged = composer2.J(onAction)
        var onDismiss = composer2.g()
        // The dismiss lambda is rebuilt only when onAction differs or the slot still holds the
        // empty sentinel q0.i_2.a_2.a. Otherwise the stored one is reused, so dismissing always
        // reports false to the current onAction.
        if (onActionChanged || onDismiss === q0.i_2.a_2.a) {
            onDismiss = { onAction(false) }
            composer2.D(onDismiss)
        }
        composer2.V(false)
        // The dirty value is copied into a local so the content lambda can pass carNum's bits
        // (outerDirty and 14) on to the car number text.
        val outerDirty = dirty
        // The content lambda repeats the same skip test on its own mask, with the scope parameter
        // in bits 1-3.
        val content: (e0.m_2, q0.i_2, Int) -> Unit = { scope, innerComposer, innerChanged ->
            var innerDirty = innerChanged
            if ((innerChanged and 14) == 0) {
                innerDirty = innerChanged or if (innerComposer.J(scope)) 4 else 2
            }
            if ((innerDirty and 91) == 18 && innerComposer.t()) {
                innerComposer.z()
            } else {
                // The layout runs from top to bottom: a 28 spacer, the title, an 18 spacer, the
                // car number, a 26 spacer, the warning box, a 12 spacer, the button row, and a
                // final 16 spacer.
                val baseModifier = androidx.compose.ui.d_2.a_2.b
                kotlin.jvm.internal.i0_2.j(androidx.compose.foundation.layout.g_2.d(baseModifier, 28f), innerComposer)
                val title = a0.k_2.o0(R.string.purchased_ticket_use_confirm_title, innerComposer)
                val titleBase = a0.k_2.P(innerComposer).d
                val titleColor = a0.k_2.E(innerComposer).m
                val titleWeight = k2.a0_2.g
                val titleStyle = f2.d0_2.a(0, 16777210, titleColor, 0L, 0L, 0L, null, titleBase, null, titleWeight, null)
                val horizontalPadding = 20f
                // Both the title and the car number get 20 of horizontal padding and share one
                // horizontal alignment. Keep them matching so the two lines stay aligned.
                val titleModifier = androidx.compose.foundation.layout.f_2.g(baseModifier, horizontalPadding, 0.0f, 2)
                val horizontalAlignment = c1.a_2.a_3.n
                m5_2.b(title, scope.b(titleModifier, horizontalAlignment), 0L, 0L, null, null, null, 0L, null, q2.h_2(3), 0L, 0, false, 0, 0,
                    null, titleStyle, innerComposer, 0, 0, 65020)
                kotlin.jvm.internal.i0_2.j(androidx.compose.foundation.layout.g_2.d(baseModifier, 18f), innerComposer)
                val carNumBase = a0.k_2.P(innerComposer).a_6
                val carNumStyle = f2.d0_2.a(0, 16777210, a0.k_2.E(innerComposer).m, 0L, 0L, 0L, null, carNumBase, null, titleWeight, null)
                val carNumModifier = scope.b(androidx.compose.foundation.layout.f_2.g(baseModifier, horizontalPadding, 0.0f, 2),
                    horizontalAlignment)
                m5_2.b(carNum, carNumModifier, 0L, 0L, null, null, null, 0L, null, q2.h_2(3), 0L, 0, false, 0, 0, null,
                    carNumStyle, innerComposer, outerDirty and 14, 0, 65020)
                kotlin.jvm.internal.i0_2.j(androidx.compose.foundation.layout.g_2.d(baseModifier, 26f), innerComposer)
                val spacing = 12f
                // The warning box background uses theme color g at 0.8 alpha with 4 corners, and
                // it is inset 12 on each side.
                val boxModifier = androidx.compose.foundation.c_2.b(androidx.compose.foundation.layout.f_2.g(baseModifier,
                    spacing, 0.0f, 2), i1.t_2.c(a0.k_2.E(innerComposer).g, 0.8f), k0.f_2.a(4f))

                // Box holding the warning texts
                innerComposer.f(733328855)
                val topStart = c1.a_2.a_3.a
                val boxPolicy = e0.f_2.c(topStart, false, innerComposer)
                innerComposer.f(-1323940314)
                val boxHash = innerComposer.E()
                val boxLocals = innerComposer.B()
                val constructor = x1.e_2.a_2.b_4
                val boxSkippable = v1.u_2.a(boxModifier)
                if (innerComposer.w() !is q0.d_2) {
                    i9.a_2.F()
                }
                innerComposer.s()
                if (innerComposer.m()) {
                    innerComposer.c(constructor)
                } else {
                    innerComposer.C()
                }
                val setMeasurePolicy = x1.e_2.a_2.e
                i9.a_2.M(innerComposer, boxPolicy, setMeasurePolicy)
                val setLocals = x1.e_2.a_2.d_4
                i9.a_2.M(innerComposer, boxLocals, setLocals)
                val setHash = x1.e_2.a_2.f
                if (innerComposer.m() || innerComposer.g() != boxHash) {
                    androidx.activity.h_2.t(boxHash, innerComposer, boxHash, setHash)
                }
                androidx.fragment.app.n_2.B(0, boxSkippable, q0.m2_2(innerComposer), innerComposer, 2058660585)

                // Column inside the box
                val columnModifier = androidx.compose.foundation.layout.f_2.e(androidx.compose.foundation.layout.g_2.a,
                    spacing)
                innerComposer.f(-483455358)
                val columnPolicy = e0.l_2.a(e0.d_2.c, c1.a_2.a_3.m, innerComposer)
                innerComposer.f(-1323940314)
                val columnHash = innerComposer.E()
                val columnLocals = innerComposer.B()
                val columnSkippable = v1.u_2.a(columnModifier)
                if (innerComposer.w() !is q0.d_2) {
                    i9.a_2.F()
                }
                innerComposer.s()
                if (innerComposer.m()) {
                    innerComposer.c(constructor)
                } else {
                    innerComposer.C()
                }
                i9.a_2.M(innerComposer, columnPolicy, setMeasurePolicy)
                i9.a_2.M(innerComposer, columnLocals, setLocals)
                if (innerComposer.m() || innerComposer.g() != columnHash) {
                    androidx.activity.h_2.t(columnHash, innerComposer, columnHash, setHash)
                }
                androidx.fragment.app.n_2.B(0, columnSkippable, q0.m2_2(innerComposer), innerComposer, 2058660585)
                val warning = a0.k_2.o0(R.string.purchased_ticket_use_confirm_warning, innerComposer)
                val warningBase = a0.k_2.P(innerComposer).f
                val warningStyle = f2.d0_2.a(0, 16777210, a0.k_2.E(innerComposer).s, 0L, 0L, 0L, null, warningBase, null, k2.a0_2.h,
                    null)
                m5_2.b(warning, HorizontalAlignElement(horizontalAlignment), 0L, 0L, null, null, null, 0L, null,
                    q2.h_2(3), 0L, 0, false, 0, 0, null, warningStyle, innerComposer, 0, 0, 65020)
                val message = a0.k_2.o0(R.string.purchased_ticket_use_confirm_content, innerComposer)
                val messageBase = a0.k_2.P(innerComposer).f
                val messageStyle = f2.d0_2.a(0, 16777214, a0.k_2.E(innerComposer).s, 0L, 0L, 0L, null, messageBase, null, null, null)
                m5_2.b(message, HorizontalAlignElement(horizontalAlignment), 0L, 0L, null, null, null, 0L, null, q2.h_2(3),
                    0L, 0, false, 0, 0, null, messageStyle, innerComposer, 0, 0, 65020)
                // These closing calls mirror, in reverse, the box and column opened above. If a
                // layout level is added or removed, keep their count and order in step with that
                // nesting.
                innerComposer.H()
                innerComposer.I()
                innerComposer.H()
                innerComposer.H()
                innerComposer.H()
                innerComposer.I()
                innerComposer.H()
                innerComposer.H()
                kotlin.jvm.internal.i0_2.j(androidx.compose.foundation.layout.g_2.d(baseModifier, spacing), innerComposer)

                // Row with the cancel and confirm buttons
                innerComposer.f(693286680)
                val rowPolicy = e0.e1_2.a(e0.d_2.a, c1.a_2.a_3.j, innerComposer)
                innerComposer.f(-1323940314)
                val rowHash = innerComposer.E()
                val rowLocals = innerComposer.B()
                val rowSkippable = v1.u_2.a(baseModifier)
                if (innerComposer.w() !is q0.d_2) {
                    i9.a_2.F()
                }
                innerComposer.s()
                if (innerComposer.m()) {
                    innerComposer.c(constructor)
                } else {
                    innerComposer.C()
                }
                i9.a_2.M(innerComposer, rowPolicy, setMeasurePolicy)
                i9.a_2.M(innerComposer, rowLocals, setLocals)
                if (innerComposer.m() || innerComposer.g() != rowHash) {
                    androidx.activity.h_2.t(rowHash, innerComposer, rowHash, setHash)
                }
                androidx.fragment.app.n_2.B(0, rowSkippable, q0.m2_2(innerComposer), innerComposer, 2058660585)
                // Both buttons sit inside the row with 12 of space on each outer side and 8
                // between them.
                kotlin.jvm.internal.i0_2.j(androidx.compose.foundation.layout.g_2.i(baseModifier, spacing), innerComposer)
                val cancelWidth = a3.c_2.v(baseModifier, 1.0f)
                val buttonHeight = 52f
                // Both buttons are 52 tall with corner radius 6. Each is given the same weight of
                // 1.0f, so they share the row evenly.
                val cancelSized = androidx.compose.foundation.layout.g_2.d(cancelWidth, buttonHeight)
                val cancelColor = a0.k_2.E(innerComposer).g
                val cornerRadius = 6f
                val cancelBackground = androidx.compose.foundation.c_2.b(cancelSized, cancelColor, k0.f_2.a(cornerRadius))
                innerComposer.f(1157296644)
                val cancelChanged = innerComposer.J(onAction)
                var onCancel = innerComposer.g()
                val empty = q0.i_2.a_2.a
                // The cancel lambda is cached like the dismiss lambda. Both report false, so
                // tapping Cancel and dismissing the popup cannot be told apart by onAction.
                if (cancelChanged || onCancel === empty) {
                    onCancel = { onAction(false) }
                    innerComposer.D(onCancel)
                }
                innerComposer.H()
                val cancelModifier = clickableSwitch(cancelBackground, false, false, onCancel as () -> Unit, 7)
                innerComposer.f(733328855)
                val cancelPolicy = e0.f_2.c(topStart, false, innerComposer)
                innerComposer.f(-1323940314)
                val cancelHash = innerComposer.E()
                val cancelLocals = innerComposer.B()
                val cancelSkippable = v1.u_2.a(cancelModifier)
                if (innerComposer.w() !is q0.d_2) {
                    i9.a_2.F()
                }
                innerComposer.s()
                if (innerComposer.m()) {
                    innerComposer.c(constructor)
                } else {
                    innerComposer.C()
                }
                i9.a_2.M(innerComposer, cancelPolicy, setMeasurePolicy)
                i9.a_2.M(innerComposer, cancelLocals, setLocals)
                if (innerComposer.m() || innerComposer.g() != cancelHash) {
                    androidx.activity.h_2.t(cancelHash, innerComposer, cancelHash, setHash)
                }
                androidx.fragment.app.n_2.B(0, cancelSkippable, q0.m2_2(innerComposer), innerComposer, 2058660585)
                val boxScope = androidx.compose.foundation.layout.b_2.a
                val cancelText = a0.k_2.o0(R.string.cancel, innerComposer)
                val cancelStyle = a0.k_2.P(innerComposer).e
                val cancelTextColor = a0.k_2.E(innerComposer).m
                val buttonTextAlignment = c1.a_2.a_3.e
                m5_2.b(cancelText, boxScope.a(baseModifier, buttonTextAlignment), cancelTextColor, 0L, null, null, null, 0L, null, q2.h_2(3), 0L, 0, false, 0, 0,
                    null, cancelStyle, innerComposer, 0, 0, 65016)
                af.b_2.G(innerComposer)
                kotlin.jvm.internal.i0_2.j(androidx.compose.foundation.layout.g_2.i(baseModifier, 8f), innerComposer)
                val confirmBackground = androidx.compose.foundation.c_2.b(androidx.compose.foundation.layout.g_2.d(a3.c_2.v(baseModifier,
                    1.0f), buttonHeight), a0.k_2.E(innerComposer).c, k0.f_2.a(cornerRadius))
                innerComposer.f(1157296644)
                val confirmChanged = innerComposer.J(onAction)
                var onConfirm = innerComposer.g()
                // The confirm lambda is the only path that reports true. It is rebuilt under the
                // same onAction and sentinel rule.
                if (confirmChanged || onConfirm === empty) {
                    onConfirm = { onAction(true) }
                    innerComposer.D(onConfirm)
                }
                innerComposer.H()
                val confirmModifier = clickableSwitch(confirmBackground, false, false, onConfirm as () -> Unit, 7)
                innerComposer.f(733328855)
                val confirmPolicy = e0.f_2.c(topStart, false, innerComposer)
                innerComposer.f(-1323940314)
                val confirmHash = innerComposer.E()
                val confirmLocals = innerComposer.B()
                val confirmSkippable = v1.u_2.a(confirmModifier)
                if (innerComposer.w() !is q0.d_2) {
                    i9.a_2.F()
                }
                innerComposer.s()
                if (innerComposer.m()) {
                    innerComposer.c(constructor)
                } else {
                    innerComposer.C()
                }
                i9.a_2.M(innerComposer, confirmPolicy, setMeasurePolicy)
                i9.a_2.M(innerComposer, confirmLocals, setLocals)
                if (innerComposer.m() || innerComposer.g() != confirmHash) {
                    androidx.activity.h_2.t(confirmHash, innerComposer, confirmHash, setHash)
                }
                androidx.fragment.app.n_2.B(0, confirmSkippable, q0.m2_2(innerComposer), innerComposer, 2058660585)
                val confirmText = a0.k_2.o0(R.string.purchased_ticket_use_confirm_positive, innerComposer)
                val confirmStyle = a0.k_2.P(innerComposer).e
                val confirmTextColor = a0.k_2.E(innerComposer).j
                m5_2.b(confirmText, boxScope.a(baseModifier, buttonTextAlignment), confirmTextColor, 0L, null, null, null, 0L, null, q2.h_2(3), 0L, 0, false, 0, 0,
                    null, confirmStyle, innerComposer, 0, 0, 65016)
                // These closing calls end the confirm box and must stay before the row's trailing
                // spacer. The calls after that spacer close the row itself.
                innerComposer.H()
                innerComposer.I()
                innerComposer.H()
                innerComposer.H()
                kotlin.jvm.internal.i0_2.j(androidx.compose.foundation.layout.g_2.i(baseModifier, spacing), innerComposer)
                innerComposer.H()
                innerComposer.I()
                innerComposer.H()
                innerComposer.H()
                kotlin.jvm.internal.i0_2.j(androidx.compose.foundation.layout.g_2.i(baseModifier, 16f), innerComposer)
            }
        }
        // MDSPopupDialog receives the cached dismiss lambda and the content wrapped under a fixed
        // key.
        MDSPopupDialog(false, onDismiss as () -> Unit, y0.b_2.b(composer2, 1854393624, content), composer2, 384, 1)
    }
    // When a scope is returned, it is given a lambda that calls this function again with the same
    // carNum and onAction. Bit 0 of the original changed value is forced on, and the value is
    // passed through P0 before the call.
    val updateScope = composer2.Z()
    if (updateScope != null) {
        updateScope.d = { innerComposer: q0.i_2, _: Int ->
            showTicketUseConfirm(carNum, onAction, innerComposer, kotlin.jvm.internal.i0_2.P0(changed or 1))
        }
    }
}
