/*
 * Parses a QR error-correction letter, resolves a status name across three ticket-status enums,
 * wraps Compose layout, density, canvas and composer calls, and holds more integer-code tables.
 * The tables keep no state and mostly throw NullPointerException outside their listed codes;
 * toZeroBased instead returns 0 and maps codes exactly as toOrdinalValue does in AppHelpers.
 * writeSetting updates the remembered value before scheduling its setter.
 */
@file:JvmName("AppUtils")

package app.util

import android.content.SharedPreferences
import android.text.TextUtils
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.modifier.ModifierLocal
import androidx.compose.ui.modifier.ModifierLocalModifierNode
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.FontScaling
import app.lorvofen.DailyTicketStatus
import app.lorvofen.MonthlyTicketStatus
import app.lorvofen.LorvoFenStatus
import app.lorvofen.ShareTicketStatus

/**
 * Letters L, M, Q and H map to 1 through 4 in that order, so Q gives 3; matching is
 * case-sensitive, so lowercase q falls through to the IllegalArgumentException.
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
        // The message has the same form as an enum valueOf failure, so callers see the usual text
        // for an unknown constant.
        throw IllegalArgumentException("No enum constant com.google.zxing.qrcode.decoder.ErrorCorrectionLevel." + name)
    }
    return 4
}

fun String?.findEnumByName(): LorvoFenStatus? {
    // The enums are searched in the order Share, Daily, Monthly and the first name match wins, so
    // a name present in two of them resolves to the earlier one; TextUtils.equals treats a null
    // receiver as unequal to every non-null name, so null returns null.
    return ShareTicketStatus.values().firstOrNull { TextUtils.equals(it.name, this) }
        ?: DailyTicketStatus.values().firstOrNull { TextUtils.equals(it.name, this) }
        ?: MonthlyTicketStatus.values().firstOrNull { TextUtils.equals(it.name, this) }
}

/**
 * Looks up the value of [local] provided by the nearest ancestor node that provides it,
 * falling back to the default value of [local].
 */
fun ModifierLocalModifierNode.findModifierLocal(local: ModifierLocal<*>): Any? = local.current

/**
 * Returns the intrinsic height of the LayoutModifier with a fixed width.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun LayoutModifier.maxIntrinsicHeight(
    measurable: IntrinsicMeasureScope,
    instrumember: IntrinsicMeasurable,
    width: Int,
): Int = with(measurable) { maxIntrinsicHeight(instrumember, width) }

/**
 * Returns the intrinsic width of the LayoutModifier with a fixed height.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun LayoutModifier.maxIntrinsicWidth(
    measurable: IntrinsicMeasureScope,
    instrumember: IntrinsicMeasurable,
    height: Int,
): Int = with(measurable) { maxIntrinsicWidth(instrumember, height) }

/**
 * Returns the intrinsic height of the LayoutModifier with a fixed width.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun LayoutModifier.minIntrinsicHeight(
    measurable: IntrinsicMeasureScope,
    instrumember: IntrinsicMeasurable,
    width: Int,
): Int = with(measurable) { minIntrinsicHeight(instrumember, width) }

/**
 * Returns the intrinsic width of the LayoutModifier with a fixed height.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun LayoutModifier.minIntrinsicWidth(
    measurable: IntrinsicMeasureScope,
    instrumember: IntrinsicMeasurable,
    height: Int,
): Int = with(measurable) { minIntrinsicWidth(instrumember, height) }

@Suppress("NOTHING_TO_INLINE")
inline infix fun Modifier.combineModifiers(
    modifier2: Modifier,
): Modifier {
    // The receiver's elements come first and modifier2's after, and the order matters because each
    // element wraps the ones after it.
    return then(modifier2)
}

// Only Sp converts; nonlinear font scaling applies above its threshold.
fun Density.spToPx(l: TextUnit): Float = l.toPx()

// The inverse of the conversion above, for example 28 at a scale of 2.0 gives 14 sp.
@Suppress("NOTHING_TO_INLINE")
inline fun FontScaling.pxToSp(
    px: Float,
): TextUnit = Dp(px / ((this as? Density)?.density ?: 1f)).toSp()

fun Int.toZeroBased(): Int = when (this) {
    // Same table as toOrdinalValue: 0..4 become 1..5, so 0 gives 1, and any other value gives 0.
    0 -> 1
    1 -> 2
    2 -> 3
    3 -> 4
    4 -> 5
    else -> 0
}

fun Canvas.addTo(value: Path) {
    // Intersect narrows the current clip to the inside of the path, so later drawing shows only
    // where it overlaps; the clip stays until the canvas is restored to an earlier save.
    clipPath(value, ClipOp.Intersect)
}

fun Int.toLevelIndex(): Int = when (this) {
    // Swaps neighbours: 1 stays 1, 2 gives 0, 3 stays 3 and 4 gives 2.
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
    // Templates with %s are meant for String.format: codes 2, 4, 5, 7, 8 and 10 need one argument,
    // 9 needs two, and 1, 3 and 6 need none.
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
    // Even codes 2 and 4 give true and odd codes 1 and 3 give false.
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
    // Each of codes 1 to 5 gives its own bracketed tag; 0 or 6 throws.
    1 -> "[\ud83d\udcac]"
    2 -> "[\u2139\ufe0f]"
    3 -> "[\ud83d\udd2c]"
    4 -> "[\u26a0\ufe0f]"
    5 -> "[\u203c\ufe0f]"
    else -> throw NullPointerException()
}

fun Int.toBinaryFlag(): Int = when (this) {
    // Returns 1 and 2 unchanged, the same as toSmallIndex in AppHelpers.
    1 -> 1
    2 -> 2
    else -> throw NullPointerException()
}

// ---------------------------------------------------------------------------
// List accessors
// ---------------------------------------------------------------------------

fun List<*>.getFromEndOfList(flags: Int): Any? = this[size - flags]

/**
 * Kotlin's nullable string plus writes a null operand as the text null, so two nulls give
 * nullnull.
 */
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
    // Returns all text in the builder, including anything present before this call.
    return toString()
}

// ---------------------------------------------------------------------------
// Argument guard
// ---------------------------------------------------------------------------

@Suppress("NOTHING_TO_INLINE")
inline fun throwIfZero(selected: Int) {
    // Zero is the only input that throws.
    if (selected == 0) {
        throw NullPointerException()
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
    composer: Composer,
    ticketNumber: Int,
    noinline setter: Any.(Int) -> Unit,
) {
    // The remembered value is updated before apply, so the setting is written with selected
    // already passed to the composer.
    composer.updateRememberedValue(selected)
    // Composer.apply records setter to run on the current node with ticketNumber when changes are
    // applied, not during this call.
    composer.apply(ticketNumber, setter)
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
    // apply updates the in-memory preferences at once and saves to disk asynchronously, returning
    // no success result.
    editor.apply()
}
