/*
 * Turns small integer codes into labels, resource ids, flags and indices, and adds helpers that
 * build strings, format text, write to a Parcel, log and emit a spacer. Each lookup is a separate
 * `when` table with no shared state; most throw NullPointerException for codes outside their
 * table, while varianceLabel, payTypeLabel and toOrdinalValue return a default instead.
 * pinTitleRes, pinInfoContentRes and pinImageRes read the same group codes, so one code picks a
 * matching title, body and image. The StringBuilder helpers append to the caller's builder in
 * place and return its full text, so text already in the builder stays in the result.
 */
@file:JvmName("AppHelpers")

package app.util

import android.os.Bundle
import android.os.Parcel
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.datastore.preferences.protobuf.CodedOutputStream
import app.analytics.EventName
import com.velmevia.mobile.R
import java.util.ArrayList
import java.util.Arrays
import java.util.Locale
import kotlin.jvm.internal.Intrinsics
import logging.AppLog

/**
 * A nonzero flag returns with no effect; zero always throws, because the value handed to the check
 * is the literal null.
 */
fun requireNonNullArg(flag: Int, message: String?) {
    if (flag == 0) {
        // Kotlin's own null-parameter failure: the message names the calling method and parameter.
        Intrinsics.checkNotNullParameter(null, message)
    }
}

@Suppress("NOTHING_TO_INLINE")
inline fun logFragmentState(
    recordIndex: Int,
    label: String?,
    builder: StringBuilder,
    separator: String?,
    args: Bundle?
) {
    // The builder belongs to the caller and is appended to in place, so any text it already holds
    // is logged too and it keeps the new text afterwards; a null args bundle appends the word
    // null.
    builder.append(EventName.of(recordIndex, label))
    builder.append(separator)
    builder.append(args)
    AppLog.info(builder.toString())
}

@Suppress("NOTHING_TO_INLINE")
inline fun writeNullableBoolean(
    parcel: Parcel,
    gender: Int,
    isCompact: Boolean?
) {
    // Writes two ints in this order, gender then the flag, so a reader must read them back in the
    // same order.
    parcel.writeInt(gender)
    // A null isCompact throws NullPointerException here, after gender is already in the parcel;
    // true is stored as 1 and false as 0.
    parcel.writeInt(if (isCompact!!) 1 else 0)
}

@Composable
fun BoxWithConstraints(
    modifier: Modifier.Companion,
    size: Float
) {
    // Only the height is set, from size taken as dp, so 16f gives a spacer 16.dp tall with no
    // width set.
    Spacer(modifier.height(Dp(size)))
}

@Suppress("NOTHING_TO_INLINE")
inline fun throwUnsupported(value: Any?, columnNumber: Int, sourceName: Int, message: Int) {
    throw NullPointerException()
}

/**
 * Codes outside 1..3 return the four-letter text null, not a null reference; for example 0 gives
 * the string null.
 */
fun varianceLabel(variant: Int): String = when (variant) {
    1 -> "INVARIANT"
    2 -> "IN_VARIANCE"
    3 -> "OUT_VARIANCE"
    else -> "null"
}

fun payTypeLabel(attribute: Int): String = when (attribute) {
    1 -> "SHARE"
    2 -> "PARTNER"
    3 -> "AUTO_PAY"
    else -> "null"
}

@Suppress("NOTHING_TO_INLINE")
inline fun toOrdinalValue(ordinal: Int): Int = when (ordinal) {
    // Shifts 0..4 up by one, so 2 gives 3; anything else, such as -1 or 5, gives 0, which no
    // in-range input produces.
    0 -> 1
    1 -> 2
    2 -> 3
    3 -> 4
    4 -> 5
    else -> 0
}

@Suppress("NOTHING_TO_INLINE")
inline fun toBoolean(item: Int): Boolean = when (item) {
    // Codes 1 and 3 give true and 2 gives false; there is no default, so 0 or 4 throws.
    1 -> true
    2 -> false
    3 -> true
    else -> throw NullPointerException()
}

@Suppress("NOTHING_TO_INLINE")
inline fun toCodeLetter(userId: Int): String = when (userId) {
    1 -> "s"
    2 -> "p"
    3 -> "a"
    else -> throw NullPointerException()
}

@Suppress("NOTHING_TO_INLINE")
inline fun pinInfoContentRes(group: Int): Int = when (group) {
    // Group codes 1 to 4 line up with pinTitleRes and pinImageRes, so code 3 picks the share
    // title, share content and share image together.
    1 -> R.string.help_pin_info_partner_default_content
    2 -> R.string.help_pin_info_partner_monthly_content
    3 -> R.string.help_pin_info_share_content
    4 -> R.string.help_pin_info_normal_content
    else -> throw NullPointerException()
}

@Suppress("NOTHING_TO_INLINE")
inline fun toRankIndex(index: Int): Int = when (index) {
    // A one-to-one reordering of 1..5 onto 0..4, for example 4 gives 0 and 5 gives 4; each index
    // is produced exactly once.
    1 -> 3
    2 -> 1
    3 -> 2
    4 -> 0
    5 -> 4
    else -> throw NullPointerException()
}

@Suppress("NOTHING_TO_INLINE")
inline fun pinImageRes(location: Int): Int = when (location) {
    1 -> R.drawable.img_pin_partner_56
    2 -> R.drawable.img_pin_partner_monthly_56
    3 -> R.drawable.img_pin_share_56
    4 -> R.drawable.img_pin_standard_56
    else -> throw NullPointerException()
}

@Suppress("NOTHING_TO_INLINE")
inline fun isRestricted(user: Int): Boolean = when (user) {
    1, 2, 3 -> false
    4 -> true
    5 -> true
    else -> throw NullPointerException()
}

fun directionLabel(direction: Int): String = when (direction) {
    1 -> ""
    2 -> "in"
    3 -> "out"
    else -> throw NullPointerException()
}

@Suppress("NOTHING_TO_INLINE")
inline fun cipherLabel(unused: Int): String = when (unused) {
    1 -> "AES256_SIV"
    else -> throw NullPointerException()
}

fun toLongValue(count: Int): Long = when (count) {
    // Each code n in 1..5 becomes n - 1 as a Long, so 3 gives 2L.
    1 -> 0L
    2 -> 1L
    3 -> 2L
    4 -> 3L
    5 -> 4L
    else -> throw NullPointerException()
}

@Suppress("NOTHING_TO_INLINE")
inline fun pinTitleRes(tier: Int): Int = when (tier) {
    1 -> R.string.help_pin_info_partner_default_title
    2 -> R.string.help_pin_info_partner_monthly_title
    3 -> R.string.help_pin_info_share_title
    4 -> R.string.help_pin_info_normal_title
    else -> throw NullPointerException()
}

@Suppress("NOTHING_TO_INLINE")
inline fun toSmallIndex(rank: Int): Int = when (rank) {
    1 -> 1
    2 -> 2
    else -> throw NullPointerException()
}

/**
 * Scales the difference of the first two arguments by gamma and adds delta, for example alpha 5,
 * beta 3, gamma 2 and delta 1 give 5.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun lerpScaled(alpha: Float, beta: Float, gamma: Float, delta: Float): Float =
    (alpha - beta) * gamma + delta

/**
 * Adds the protobuf tag size of fieldNumber to the three other counts; field numbers 1 to 15 have
 * a one-byte tag, so field 3 with 4, 0 and 2 gives 7.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun computeFieldSize(
    fieldNumber: Int,
    messageId: Int,
    depth: Int,
    flags: Int
): Int = CodedOutputStream.computeTagSize(fieldNumber) + messageId + depth + flags

// ---------------------------------------------------------------------------
// Collection accessor
// ---------------------------------------------------------------------------

fun ArrayList<*>.getFromEnd(position: Int): Any? = get(size - position)

/**
 * Builds receiver, number, then suffix, so receiver w with 1.5f and px gives w1.5px; a null suffix
 * appends null as text.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun String.concatWithFloat(
    reason: Float,
    letter: String?
): String = StringBuilder(this).append(reason).append(letter).toString()

@Suppress("NOTHING_TO_INLINE")
inline fun String.concatWithInt(
    package_name: Int,
    user_id: String?
): String = StringBuilder(this).append(package_name).append(user_id).toString()

// ---------------------------------------------------------------------------
// StringBuilder chain helpers
// ---------------------------------------------------------------------------

@Suppress("NOTHING_TO_INLINE")
inline fun StringBuilder.appendFloatChar(number: Float, character: Char): String {
    append(number)
    append(character)
    // Returns the whole builder text, not just the appended part, and the builder keeps the
    // appended characters for later calls.
    return toString()
}

@Suppress("NOTHING_TO_INLINE")
inline fun StringBuilder.appendIntString(byte: Int, byte1: String?): String {
    append(byte)
    append(byte1)
    return toString()
}

@Suppress("NOTHING_TO_INLINE")
inline fun StringBuilder.appendStringChar(map: String?, map1: Char): String {
    append(map)
    append(map1)
    return toString()
}

@Suppress("NOTHING_TO_INLINE")
inline fun StringBuilder.appendBoolChar(item: Boolean, value: Char): String {
    append(item)
    append(value)
    return toString()
}

@Suppress("NOTHING_TO_INLINE")
inline fun StringBuilder.appendIntChar(value: Int, character: Char): String {
    append(value)
    append(character)
    return toString()
}

fun formatWithLocale(args: Array<Any?>, count: Int, locale: Locale?, format: String, message: String): String {
    // Arrays.copyOf keeps only the first count arguments and pads with nulls when count exceeds
    // args.size, so placeholders beyond the supplied values print null; a null locale applies no
    // localization.
    val result = String.format(locale, format, *Arrays.copyOf(args, count))
    // The null check is given the message before the result is returned.
    Intrinsics.checkNotNullExpressionValue(result, message)
    return result
}

@Suppress("NOTHING_TO_INLINE")
inline fun startBuilder(text: String?): StringBuilder =
    StringBuilder().append(text)

// region String triple-concat helper

fun String.cat(
    path1: String?,
    path2: String?
): StringBuilder =
    StringBuilder(this)
        .append(path1)
        .append(path2)

// endregion
