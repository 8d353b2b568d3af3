/*
 * Static helpers grouped in one companion: tables that turn integer type codes into names, setting
 * keys, drawable and color resource ids, sort ranks and email domains; thin wrappers around
 * Compose layout, weight and intrinsic-measurement calls; string-building and hash-combining
 * shortcuts; and a resolver that turns a view's layout params, measured size and padding into
 * image size constraints. Most lookup tables throw NullPointerException for an unknown code, while
 * three of them return the four-character string "null". The class instance itself is a
 * VisualTransformation that leaves text unchanged.
 */
package app.support

import com.velmevia.mobile.R

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

import coil.size.Dimension
import coil.size.Size
import coil.size.ViewSizeResolver

import kotlinx.coroutines.CoroutineExceptionHandler

import java.util.Arrays
import java.util.ServiceLoader

import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.ReflectionFactory

class HashUtils : VisualTransformation {

    companion object {

        /**
         * Invokes lambda with scope, composer and step as its int argument, and only after it
         * returns opens a replaceable group keyed by changed. The group is left open, so the
         * caller is responsible for ending it.
         */
        @JvmStatic
        fun <T> runLayoutStep(
            step: Int,
            lambda: (SkippableUpdater<T>, Composer, Int) -> Unit,
            scope: SkippableUpdater<T>,
            composer: Composer,
            changed: Int,
        ) {
            lambda.invoke(scope, composer, step)
            composer.startReplaceableGroup(changed)
        }

        @JvmStatic
        fun appendAll(builder: StringBuilder, first: String, second: String, third: String, fourth: String) {
            builder.append(first)
            builder.append(second)
            builder.append(third)
            builder.append(fourth)
        }

        /**
         * Maps codes 1 to 7 to push setting names. Any other code throws NullPointerException.
         */
        @JvmStatic
        fun pushTypeName(rawValue: Int): String = when (rawValue) {
            1 -> "PUSH_NOTICE"
            2 -> "PUSH_PARKING"
            3 -> "PUSH_PARKINGLOT"
            4 -> "MARKETING_PUSH"
            5 -> "MARKETING_EMAIL"
            6 -> "MARKETING_SMS"
            7 -> "ALL_AUTO_PAY_ALARM"
            else -> throw NullPointerException()
        }

        /**
         * Uses the same codes as pushTypeName, but an unknown code gives the literal string "null"
         * rather than a null reference or an exception.
         */
        @JvmStatic
        fun pushTypeNameOrNull(rawValue: Int): String = when (rawValue) {
            1 -> "PUSH_NOTICE"
            2 -> "PUSH_PARKING"
            3 -> "PUSH_PARKINGLOT"
            4 -> "MARKETING_PUSH"
            5 -> "MARKETING_EMAIL"
            6 -> "MARKETING_SMS"
            7 -> "ALL_AUTO_PAY_ALARM"
            else -> "null"
        }

        /**
         * Each code is one above the HTTP/2 wire value of the same error name; for example, wire
         * 0x8 (CANCEL) is code 9 here. Codes outside 1 to 14 give the string "null".
         */
        @JvmStatic
        fun http2ErrorName(code: Int): String = when (code) {
            1 -> "NO_ERROR"
            2 -> "PROTOCOL_ERROR"
            3 -> "INTERNAL_ERROR"
            4 -> "FLOW_CONTROL_ERROR"
            5 -> "SETTINGS_TIMEOUT"
            6 -> "STREAM_CLOSED"
            7 -> "FRAME_SIZE_ERROR"
            8 -> "REFUSED_STREAM"
            9 -> "CANCEL"
            10 -> "COMPRESSION_ERROR"
            11 -> "CONNECT_ERROR"
            12 -> "ENHANCE_YOUR_CALM"
            13 -> "INADEQUATE_SECURITY"
            14 -> "HTTP_1_1_REQUIRED"
            else -> "null"
        }

        /**
         * Code 6 gives the name UNKNOWN, which differs from the string "null" returned for codes
         * outside 1 to 6.
         */
        @JvmStatic
        fun notificationSourceName(sourceType: Int): String = when (sourceType) {
            1 -> "NOTICE"
            2 -> "PARKINGLOT"
            3 -> "WEB"
            4 -> "APP"
            5 -> "NOTIFICATION_SETTING"
            6 -> "UNKNOWN"
            else -> "null"
        }

        /**
         * weight is only callable with ColumnScope as receiver. fill is true, so the child takes
         * the whole height share given by its weight among weighted siblings.
         */
        @JvmStatic
        fun weight(
            scope: ColumnScope,
            modifier: Modifier,
            weight: Float,
        ): Modifier =
            with(scope) { modifier.weight(weight, true) }

        /**
         * This and the three functions after it call the matching intrinsic measurement of policy
         * with scope as receiver, passing the cross-axis size through unchanged.
         */
        @JvmStatic
        fun maxIntrinsicHeight(
            policy: MeasurePolicy,
            scope: IntrinsicMeasureScope,
            measurables: List<IntrinsicMeasurable>,
            width: Int,
        ): Int = with(policy) { scope.maxIntrinsicHeight(measurables, width) }

        @JvmStatic
        fun maxIntrinsicWidth(
            policy: MeasurePolicy,
            scope: IntrinsicMeasureScope,
            measurables: List<IntrinsicMeasurable>,
            height: Int,
        ): Int = with(policy) { scope.maxIntrinsicWidth(measurables, height) }

        @JvmStatic
        fun minIntrinsicHeight(
            policy: MeasurePolicy,
            scope: IntrinsicMeasureScope,
            measurables: List<IntrinsicMeasurable>,
            width: Int,
        ): Int = with(policy) { scope.minIntrinsicHeight(measurables, width) }

        @JvmStatic
        fun minIntrinsicWidth(
            policy: MeasurePolicy,
            scope: IntrinsicMeasureScope,
            measurables: List<IntrinsicMeasurable>,
            height: Int,
        ): Int = with(policy) { scope.minIntrinsicWidth(measurables, height) }

        /**
         * Returns Dimension.Undefined for wrap content. Otherwise it returns the first positive
         * value of layout size minus padding and measured size minus padding, or null if neither
         * is positive. For example, layout 300 with padding 20 gives 280; layout -1 with measured
         * 500 gives 480; layout -1 with measured 0 gives null.
         */
        @JvmStatic
        fun toSizeConstraint(
            layoutParamSize: Int,
            measuredSize: Int,
            padding: Int,
        ): Dimension? {
            // -2 is WRAP_CONTENT: no fixed size
            if (layoutParamSize == -2) return Dimension.Undefined

            // Negative layout values such as -1, and sizes fully used up by padding, are not
            // positive here, so they fall through to the measured size.
            val exactSize = layoutParamSize - padding
            if (exactSize > 0) return Dimension(exactSize)

            val fallbackSize = measuredSize - padding
            return if (fallbackSize > 0) Dimension(fallbackSize) else null
        }

        /**
         * Width is resolved first, then height, in the same way. If either axis gives null the
         * whole result is null, and height is not read once width fails. Padding counts only when
         * resolver.subtractPadding is true.
         */
        @JvmStatic
        fun computeConstraints(resolver: ViewSizeResolver<*>): Size? {
            // A view without layout params is read as -1. That value never gives a positive exact
            // size, so the measured width decides the result.
            val layoutWidth = resolver.view.layoutParams?.width ?: -1
            val widthPadding = if (resolver.subtractPadding) {
                resolver.view.paddingLeft + resolver.view.paddingRight
            } else {
                0
            }
            val widthConstraint = toSizeConstraint(layoutWidth, resolver.view.width, widthPadding)
                ?: return null

            val layoutHeight = resolver.view.layoutParams?.height ?: -1
            val heightPadding = if (resolver.subtractPadding) {
                resolver.view.paddingTop + resolver.view.paddingBottom
            } else {
                0
            }
            val heightConstraint = toSizeConstraint(layoutHeight, resolver.view.height, heightPadding)
                ?: return null

            return Size(widthConstraint, heightConstraint)
        }

        /**
         * Maps bank types 1 to 26 to small drawables. Some types share an image (2 and 17, 7 and
         * 11, 9 and 16), and any other type throws NullPointerException.
         */
        @JvmStatic
        fun bankImageRes(bankType: Int): Int = when (bankType) {
            1 -> R.drawable.img_bank_kb_small
            2 -> R.drawable.img_bank_shinhan_small
            3 -> R.drawable.img_bank_nh_small
            4 -> R.drawable.img_bank_citi_small
            5 -> R.drawable.img_bank_ibk_small
            6 -> R.drawable.img_bank_hana_small
            7 -> R.drawable.img_bank_bnk_small
            8 -> R.drawable.img_bank_sc_small
            9 -> R.drawable.img_bank_jeonbuk_small
            10 -> R.drawable.img_bank_woori_small
            11 -> R.drawable.img_bank_bnk_small
            12 -> R.drawable.img_bank_soohyup_small
            13 -> R.drawable.img_bank_kakao_small
            14 -> R.drawable.img_bank_kdb_small
            15 -> R.drawable.img_bank_dgb_small
            16 -> R.drawable.img_bank_jeonbuk_small
            17 -> R.drawable.img_bank_shinhan_small
            18 -> R.drawable.img_bank_kfcc_small
            19 -> R.drawable.img_bank_keb_small
            20 -> R.drawable.img_bank_epost_small
            21 -> R.drawable.img_bank_samsung_small
            22 -> R.drawable.img_bank_hyundai_small
            23 -> R.drawable.img_bank_lotte_small
            24 -> R.drawable.img_bank_bc_small
            25 -> R.drawable.img_bank_toss_small
            26 -> R.drawable.img_bank_kbank_2_small
            else -> throw NullPointerException()
        }

        /**
         * Uses the same type codes as bankImageRes. Some types get a white variant, others the
         * same drawable as there. For types 13 and 26 the two tables pick different numbered
         * variants.
         */
        @JvmStatic
        fun bankWhiteImageRes(bankType: Int): Int = when (bankType) {
            1 -> R.drawable.img_bank_kb_small
            2 -> R.drawable.img_bank_shinhan_small
            3 -> R.drawable.img_bank_nh_small
            4 -> R.drawable.img_bank_citi_white_small
            5 -> R.drawable.img_bank_ibk_small
            6 -> R.drawable.img_bank_hana_white_small
            7 -> R.drawable.img_bank_bnk_white_small
            8 -> R.drawable.img_bank_sc_small
            9 -> R.drawable.img_bank_jeonbuk_white_small
            10 -> R.drawable.img_bank_woori_small
            11 -> R.drawable.img_bank_bnk_white_small
            12 -> R.drawable.img_bank_soohyup_small
            13 -> R.drawable.img_bank_kakao_2_small
            14 -> R.drawable.img_bank_kdb_small
            15 -> R.drawable.img_bank_dgb_small
            16 -> R.drawable.img_bank_jeonbuk_white_small
            17 -> R.drawable.img_bank_shinhan_small
            18 -> R.drawable.img_bank_kfcc_small
            19 -> R.drawable.img_bank_keb_small
            20 -> R.drawable.img_bank_epost_small
            21 -> R.drawable.img_bank_samsung_white_small
            22 -> R.drawable.img_bank_hyundai_white_small
            23 -> R.drawable.img_bank_lotte_white_small
            24 -> R.drawable.img_bank_bc_small
            25 -> R.drawable.img_bank_toss_white_small
            26 -> R.drawable.img_bank_kbank_small
            else -> throw NullPointerException()
        }

        /**
         * Seven types (2, 10, 14, 17, 19, 20, 24) share R.color.bg020, and types 7 and 11 share
         * one color. Codes outside 1 to 26 throw NullPointerException.
         */
        @JvmStatic
        fun bankColorRes(bankType: Int): Int = when (bankType) {
            1 -> R.color.kb
            2 -> R.color.bg020
            3 -> R.color.nh
            4 -> R.color.citi_bank
            5 -> R.color.ibk_bank
            6 -> R.color.keb_hana_bank_2
            7 -> R.color.bnk_bank
            8 -> R.color.sc_bank
            9 -> R.color.gwang_ju_bank
            10 -> R.color.bg020
            11 -> R.color.bnk_bank
            12 -> R.color.sh_bank_2
            13 -> R.color.kakao_bank
            14 -> R.color.bg020
            15 -> R.color.dgb_bank
            16 -> R.color.jeon_buk_bank
            17 -> R.color.bg020
            18 -> R.color.kfcc_bank
            19,
            20,
            -> R.color.bg020
            21 -> R.color.samsung_2
            22 -> R.color.hyundai
            23 -> R.color.lotte
            24 -> R.color.bg020
            25 -> R.color.toss_bank
            26 -> R.color.k_bank
            else -> throw NullPointerException()
        }

        /**
         * Display names for the same 26 type codes. Unlike the image and color tables, each type
         * has its own distinct name.
         */
        @JvmStatic
        fun bankName(bankType: Int): String = when (bankType) {
            1 -> "KB국민"
            2 -> "신한"
            3 -> "농협"
            4 -> "시티"
            5 -> "IBK기업"
            6 -> "KEB하나"
            7 -> "부산"
            8 -> "SC제일"
            9 -> "광주"
            10 -> "우리"
            11 -> "경남"
            12 -> "수협"
            13 -> "카카오뱅크"
            14 -> "KDB산업"
            15 -> "DGB대구"
            16 -> "전북"
            17 -> "제주"
            18 -> "새마을금고"
            19 -> "외환"
            20 -> "우체국"
            21 -> "삼성"
            22 -> "현대"
            23 -> "롯데"
            24 -> "BC"
            25 -> "토스"
            26 -> "케이뱅크"
            else -> throw NullPointerException()
        }

        // The last type is sorted after all others
        @JvmStatic
        fun bankSortOrder(type: Int): Int = when (type) {
            // Types 1 to 5 rank by their own value. Any code outside 1 to 6 throws
            // NullPointerException.
            1 -> 1
            2 -> 2
            3 -> 3
            4 -> 4
            5 -> 5
            6 -> 999999
            else -> throw NullPointerException()
        }

        /**
         * Codes 1 to 8 give a bare domain with no leading @; other codes throw
         * NullPointerException.
         */
        @JvmStatic
        fun emailDomain(providerType: Int): String = when (providerType) {
            1 -> "gmail.com"
            2 -> "hanmail.net"
            3 -> "hotmail.com"
            4 -> "daum.net"
            5 -> "kakao.com"
            6 -> "naver.com"
            7 -> "nate.com"
            8 -> "icloud.com"
            else -> throw NullPointerException()
        }

        /**
         * Takes the same codes 1 to 7 as pushTypeName but returns camel-case keys, so both tables
         * need the same entries for a code to work in both.
         */
        @JvmStatic
        fun pushSettingKey(rawValue: Int): String = when (rawValue) {
            1 -> "PushNotice"
            2 -> "PushParking"
            3 -> "PushParkinglot"
            4 -> "MarketingPush"
            5 -> "MarketingEmail"
            6 -> "MarketingSms"
            7 -> "AllAutopayAlarm"
            else -> throw NullPointerException()
        }

        /**
         * Adds hash to the string's hash code, then multiplies; Int overflow wraps silently.
         * Example: "ab".hashCode() is 3105, so hash 1 and multiplier 31 give 3106 * 31 = 96286.
         */
        @JvmStatic
        fun combineHash(value: String, hash: Int, multiplier: Int): Int =
            (value.hashCode() + hash) * multiplier

        /**
         * List.hashCode depends on the elements and their order, so equal lists combine to equal
         * results.
         */
        @JvmStatic
        fun combineListHash(value: List<*>, hash: Int, multiplier: Int): Int =
            (value.hashCode() + hash) * multiplier

        /**
         * The Int is appended in decimal form; for example, prefix "id=" and 7 give "id=7".
         */
        @JvmStatic
        fun concatStringInt(prefix: String, value: Int): String =
            StringBuilder(prefix).append(value).toString()

        @JvmStatic
        fun concatIntString(prefix: String, first: Int, separator: String, second: Int): String =
            StringBuilder(prefix).append(first).append(separator).append(second).toString()

        /**
         * Mutates the passed builder and returns its whole content, including anything it held
         * before the call.
         */
        @JvmStatic
        fun appendAndBuild(builder: StringBuilder, value: Int, first: String, second: String, third: String): String {
            builder.append(value)
            builder.append(first)
            builder.append(second)
            builder.append(third)
            return builder.toString()
        }

        /**
         * The list is appended through its toString, so a list of 1 and 2 adds [1, 2], followed by
         * the character.
         */
        @JvmStatic
        fun appendListAndChar(builder: StringBuilder, list: List<*>, character: Char): String {
            builder.append(list)
            builder.append(character)
            return builder.toString()
        }

        /**
         * Appends the toString of the KClass obtained for type. The builder is mutated, and its
         * full content is returned.
         */
        @JvmStatic
        fun appendClassName(factory: ReflectionFactory, type: Class<*>, builder: StringBuilder): String {
            builder.append(factory.getOrCreateKotlinClass(type))
            return builder.toString()
        }

        /**
         * Only the first count arguments reach the format. Arrays.copyOf truncates when count is
         * below args.size, pads with nulls when it is above, and throws NegativeArraySizeException
         * when count is negative. String.format uses the default locale, and message is the text
         * of the exception raised if the result is null.
         */
        @JvmStatic
        fun formatArgs(args: Array<Any?>, count: Int, format: String, message: String): String {
            val formatted = String.format(format, *Arrays.copyOf(args, count))
            Intrinsics.checkNotNullExpressionValue(formatted, message)
            return formatted
        }

        /**
         * Returns the builder rather than a string, so callers can keep appending.
         */
        @JvmStatic
        fun appendIntAndString(prefix: String, value: Int, suffix: String): StringBuilder =
            StringBuilder(prefix).append(value).append(suffix)

        @JvmStatic
        fun appendIntsAndStrings(
            prefix: String,
            first: Int,
            separator: String,
            second: Int,
            suffix: String,
        ): StringBuilder =
            StringBuilder(prefix).append(first).append(separator).append(second).append(suffix)

        // The coroutine exception handlers registered as services.
        @JvmStatic
        fun loadServices(): Iterator<CoroutineExceptionHandler> =
            ServiceLoader.load(CoroutineExceptionHandler::class.java, CoroutineExceptionHandler::class.java.classLoader).iterator()
    }

    /**
     * Returns the same text with an identity offset mapping, so cursor and selection positions map
     * one to one between original and displayed text.
     */
    override fun filter(text: AnnotatedString): TransformedText = TransformedText(text, OffsetMapping.Identity)
}
