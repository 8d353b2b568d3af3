@file:JvmName("AppUtils")

package app.util

import android.content.SharedPreferences
import android.text.TextUtils
import androidx.compose.ui.d_2
import i1.j0_2
import i1.q_2
import kotlin.jvm.internal.m_2
import app.lorvofen.DailyTicketStatus
import app.lorvofen.MonthlyTicketStatus
import app.lorvofen.LorvoFenStatus
import app.lorvofen.ShareTicketStatus
import units.TextUnits
import v1.i0_2
import v1.k0_2
import v1.l0_2
import v1.l_2
import v1.p_2
import v1.v_2
import w.a0_2
import w1.f_2
import w1.i_2
import x1.e_2
import x1.j_2

/**
 * Q and H map to 3 and 4; any other non-null name throws IllegalArgumentException.
 */
fun parseErrorCorrectionLevel(name: String?): Int {
    if (name == null) {
        throw NullPointerException("Name is null")
    }
    if (name == "L") {
        return 1
    }
    if (name == "M") {
        return 2
    }
    if (name == "Q") {
        return 3
    }
    if (name != "H") {
        throw IllegalArgumentException("No enum constant com.google.zxing.qrcode.decoder.ErrorCorrectionLevel." + name)
    }
    return 4
}

fun String?.findEnumByName(): LorvoFenStatus? {
    // The three enums are searched in order share, daily, monthly, so the first name match wins;
    // an unknown or null name returns null.
    return ShareTicketStatus.values().firstOrNull { TextUtils.equals(it.name, this) }
        ?: DailyTicketStatus.values().firstOrNull { TextUtils.equals(it.name, this) }
        ?: MonthlyTicketStatus.values().firstOrNull { TextUtils.equals(it.name, this) }
}

/**
 * Looks up the value of [local] provided by the nearest ancestor node that provides it,
 * falling back to the default value of [local].
 */
fun f_2.findModifierLocal(local: i_2): Any? {
    // Both checks test the same attached flag, so an unattached node fails at the first one.
    require(y0().m) { "ModifierLocal accessed from an unattached node" }
    check(y0().m) { "visitAncestors called on an unattached node" }
    var node: d_2.c_2? = y0().e
    var layoutNode: androidx.compose.ui.node.e_2? = x1.i_2.e(this)
    while (layoutNode != null) {
        // Bit 0x20 marks nodes that take part in the lookup; whole layout nodes lacking it are
        // skipped without visiting their nodes.
        if ((layoutNode.y.e.d_4 and 0x20) != 0) {
            while (node != null) {
                if ((node.c and 0x20) != 0) {
                    var current: d_2.c_2? = node
                    var stack: s0.d_2<d_2.c_2>? = null
                    while (current != null) {
                        if (current is f_2) {
                            // The nearest matching provider wins; its value is returned at once
                            // and farther ancestors are not visited.
                            if (current.o0().b(local)) {
                                return current.o0().c(local)
                            }
                        } else if ((current.c and 0x20) != 0 && current is j_2) {
                            var child: d_2.c_2? = current.o
                            var count = 0
                            while (child != null) {
                                if ((child.c and 0x20) != 0) {
                                    // The first matching child replaces current directly; once a
                                    // second child matches, both current and that child are
                                    // pushed, so all branches are visited.
                                    if (++count == 1) {
                                        current = child
                                    } else {
                                        if (stack == null) {
                                            stack = s0.d_2<d_2.c_2>(arrayOfNulls(16))
                                        }
                                        if (current != null) {
                                            stack.c(current)
                                            current = null
                                        }
                                        stack.c(child)
                                    }
                                }
                                child = child.f
                            }
                            // a single matching child is visited directly
                            if (count == 1) {
                                continue
                            }
                        }
                        // When no more children remain, the next node is popped from the stack;
                        // null ends the inner walk.
                        current = x1.i_2.b(stack)
                    }
                }
                node = node.e
            }
        }
        layoutNode = layoutNode.v()
        // When the walk reaches the layout parent, it restarts from that parent's node chain.
        node = layoutNode?.y?.d
    }
    // The default value is produced only after no ancestor provides the local.
    return local.a.invoke()
}

/**
 * Returns the intrinsic height of the LayoutModifier with a fixed width.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun v_2.maxIntrinsicHeight(
    measurable: v1.m_2,
    instrumember: l_2,
    width: Int,
): Int = l(p_2(measurable, measurable.layoutDirection), i0_2(instrumember, k0_2.Max, l0_2.Height), r2.b_2.b(width, 0, 13)).a()

/**
 * Returns the intrinsic width of the LayoutModifier with a fixed height.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun v_2.maxIntrinsicWidth(
    measurable: v1.m_2,
    instrumember: l_2,
    height: Int,
): Int = l(p_2(measurable, measurable.layoutDirection), i0_2(instrumember, k0_2.Max, l0_2.Width), r2.b_2.b(0, height, 7)).b()

/**
 * Returns the intrinsic height of the LayoutModifier with a fixed width.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun v_2.minIntrinsicHeight(
    measurable: v1.m_2,
    instrumember: l_2,
    width: Int,
): Int = l(p_2(measurable, measurable.layoutDirection), i0_2(instrumember, k0_2.Min, l0_2.Height), r2.b_2.b(width, 0, 13)).a()

/**
 * Returns the intrinsic width of the LayoutModifier with a fixed height.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun v_2.minIntrinsicWidth(
    measurable: v1.m_2,
    instrumember: l_2,
    height: Int,
): Int = l(p_2(measurable, measurable.layoutDirection), i0_2(instrumember, k0_2.Min, l0_2.Width), r2.b_2.b(0, height, 7)).b()

@Suppress("NOTHING_TO_INLINE")
inline infix fun d_2.combineModifiers(
    modifier2: d_2,
): d_2 {
    // Joining is skipped when modifier2 is the empty modifier, so this is returned unchanged.
    return if (modifier2 !== d_2.a_2.b) androidx.compose.ui.a_2(this, modifier2) else this
}

fun r2.c_2.spToPx(l: Long): Float {
    // The unit bits must equal the Sp marker 4294967296L, or this throws.
    check(r2.q_2.a(r2.p_2.b(l), 4294967296L)) { "Only Sp can convert to Px" }
    val converters: a0_2<s2.a_2> = s2.b_2.a
    // A nonlinear converter is used only when the scale is at or above the threshold and the flag
    // is off; otherwise px is scale times sp, for example 2.0 times 14 sp gives 28 px.
    return if (q0() >= s2.b_2.c && !(r2.j_2.a.value as Boolean)) {
        val converter = s2.b_2.a(q0())
        if (converter == null) {
            val sp = r2.p_2.c(l)
            q0() * sp
        } else {
            converter.b(r2.p_2.c(l))
        }
    } else {
        val sp = r2.p_2.c(l)
        q0() * sp
    }
}

@Suppress("NOTHING_TO_INLINE")
inline fun r2.i_2.pxToSp(
    px: Float,
): Long {
    val converters: a0_2<s2.a_2> = s2.b_2.a
    return if (q0() >= s2.b_2.c && !(r2.j_2.a.value as Boolean)) {
        val converter = s2.b_2.a(q0())
        // Without a converter this is the inverse of the linear case, for example 28 px at a scale
        // of 2.0 gives 14 sp.
        TextUnits.pack(if (converter != null) converter.a(px) else px / q0(), 4294967296L)
    } else {
        TextUnits.pack(px / q0(), 4294967296L)
    }
}

/**
 * This maps 0..4 to 1..5 and gives 0 for anything else, so the result is one-based despite the
 * name.
 */
fun Int.toZeroBased(): Int = when (this) {
    0 -> 1
    1 -> 2
    2 -> 3
    3 -> 4
    4 -> 5
    else -> 0
}

fun q_2.addTo(value: j0_2) {
    b(value, 1)
}

fun Int.toLevelIndex(): Int = when (this) {
    // This pairs 1 with 2 and 3 with 4 and swaps each pair onto zero-based indices, for example 2
    // becomes 0.
    1 -> 1
    2 -> 0
    3 -> 3
    4 -> 2
    else -> throw NullPointerException()
}

fun Int.toBitFlag(): Int = when (this) {
    1 -> 1
    2 -> 0
    else -> throw NullPointerException()
}

fun Int.getMessageTemplate(): String = when (this) {
    1 -> "No member resolution should be done on captured type, it used only during constraint system resolution"
    2 -> "Scope for integer literal type (%s)"
    3 -> "Error scope for erased receiver type"
    4 -> "Scope for abbreviation %s"
    5 -> "Scope for stub type %s"
    6 -> "A scope for common supertype which is not a normal classifier"
    7 -> "Scope for error type %s"
    8 -> "Scope for unsupported type %s"
    9 -> "Error scope for class %s with arguments: %s"
    10 -> "Error resolution candidate for call %s"
    else -> throw NullPointerException()
}

@Suppress("NOTHING_TO_INLINE")
inline fun Int.isEnabledFlag(): Boolean = when (this) {
    1 -> false
    2 -> true
    3 -> false
    4 -> true
    else -> throw NullPointerException()
}

fun Int.isActiveState(): Boolean = when (this) {
    1, 2 -> false
    3 -> true
    4 -> true
    else -> throw NullPointerException()
}

fun Int.gcmCipherName(): String = when (this) {
    1 -> "AES256_GCM"
    else -> throw NullPointerException()
}

fun Int.emojiForCode(): String = when (this) {
    1 -> "[\ud83d\udcac]"
    2 -> "[\u2139\ufe0f]"
    3 -> "[\ud83d\udd2c]"
    4 -> "[\u26a0\ufe0f]"
    5 -> "[\u203c\ufe0f]"
    else -> throw NullPointerException()
}

fun Int.toBinaryFlag(): Int = when (this) {
    1 -> 1
    2 -> 2
    else -> throw NullPointerException()
}

// ---------------------------------------------------------------------------
// List accessors
// ---------------------------------------------------------------------------

fun List<*>.getFromEndOfList(flags: Int): Any? = this[size - flags]

fun concatStrings(
    className: String?,
    fileName: String?,
): String = className + fileName

// ---------------------------------------------------------------------------
// StringBuilder helpers (double-append variant)
// ---------------------------------------------------------------------------

fun StringBuilder.appendTwo(
    byte: String?,
    bool: String?,
): String {
    append(byte)
    append(bool)
    return toString()
}

// ---------------------------------------------------------------------------
// Argument guard
// ---------------------------------------------------------------------------

@Suppress("NOTHING_TO_INLINE")
inline fun throwIfZero(selected: Int) {
    // Zero is the only input that throws; the exception goes to m_2.l before it is thrown.
    if (selected == 0) {
        val e = NullPointerException()
        m_2.l(m_2::class.java.name, e)
        throw e
    }
}

@Suppress("NOTHING_TO_INLINE")
inline fun throwUnsupportedType(
    javaClass: Int,
    javaClass1: Int,
    type: Class<*>?,
) {
    throw NullPointerException()
}

// ---------------------------------------------------------------------------
// Composer chain helper
// ---------------------------------------------------------------------------

@Suppress("NOTHING_TO_INLINE")
inline fun writeSetting(
    selected: Int,
    composer: q0.j_2,
    ticketNumber: Int,
    setter: e_2.a_2.a,
) {
    // D is called before v, so the setting is written with selected already passed to the
    // composer.
    composer.D(selected)
    composer.v(ticketNumber, setter)
}

// ---------------------------------------------------------------------------
// Preferences helper
// ---------------------------------------------------------------------------

@Suppress("NOTHING_TO_INLINE")
inline fun SharedPreferences.putBooleanPref(
    key: String?,
    value: Boolean,
) {
    val editor = edit()
    editor.putBoolean(key, value)
    // apply() writes asynchronously, so a read of the file right after this may not see the new
    // value, though reads through this preferences object do.
    editor.apply()
}
