/*
 * Holds unrelated utilities with no shared mutable state: a Glide transcoder that copies a GIF
 * drawable's backing buffer into a byte array, a Parceler converter for nullable Boolean arrays,
 * and static helpers in the companion. The date helpers build every string through formatDate,
 * which looks up a SimpleDateFormat pattern from ToStringFormatter by a mode number;
 * formatRelativeDay and formatDateRange only choose which mode numbers to pass. The geohash
 * helpers map between 5-bit values and characters through one alphabet constant: encodeGeoHash
 * builds the characters and then runs decodeGeoHash to get the bounds, and getNeighborGeoHash
 * steps cells through getAdjacentGeoHash and interleaveToBase32Char. The rest pack floats into
 * Longs, blend colours in linear light, invert 4x4 matrices, escape bytes and wrap Compose layout
 * calls.
 */
package app.util2

import android.content.Context
import android.os.Parcel
import android.util.Log
import androidx.compose.ui.unit.dp
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.isSimple
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.modifier.ProvidableModifierLocal
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.unit.Density
import coil.size.Dimension
import coil.size.Size
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.bytes.BytesResource
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.bumptech.glide.util.ByteBufferUtil
import com.google.crypto.tink.shaded.protobuf.ByteString
import formatting.ToStringFormatter
import geo.Coordinate
import geo.GeoHash
import app.util.lerpScaled
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import org.parceler.ParcelConverter
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Most of the members do nothing. isEnabled is always true, and INSTANCE is a shared instance.
 */
class DateFormatUtil() : ResourceTranscoder<GifDrawable, ByteArray>, ParcelConverter<Any?> {

    /**
     * The variant argument is ignored; this constructor builds the same object as the no-arg one.
     */
    constructor(variant: Int) : this()

    /**
     * Reads in the same order toParcel writes: first a length prefix, where -1 means null, then
     * the array. Parcel.writeBooleanArray stores its own length as well, and readBooleanArray
     * fills the array sized here from that prefix, so the stream carries the size twice and both
     * values must agree.
     */
    override fun fromParcel(`in`: Parcel): Any? {
        val len = `in`.readInt()
        return if (len == -1) {
            null
        } else {
            val flags = BooleanArray(len)
            `in`.readBooleanArray(flags)
            flags
        }
    }

    fun isEnabled(): Boolean = true

    fun reset() {}

    fun onFailure(error: Throwable?) {}

    /**
     * Returns true only when neither dimension is a Pixels value of 100 or less. For example
     * 200x200 px gives true, 50x200 px gives false, and a non-Pixels width passes the first test
     * and leaves the result to the height.
     */
    fun allowHardwareMainThread(size: Size): Boolean {
        val width = size.width
        if (width !is Dimension.Pixels || width.px > 100) {
            val height = size.height
            if (height !is Dimension.Pixels || height.px > 100) {
                return true
            }
        }
        return false
    }

    fun onClosed(code: Int, reason: String?) {}

    override fun toParcel(src: Any?, out: Parcel) {
        // Any source that is neither null nor a BooleanArray makes this cast throw
        // ClassCastException.
        val bits = src as BooleanArray?
        if (bits == null) {
            // -1 is the null marker that fromParcel checks for.
            out.writeInt(-1)
        } else {
            out.writeInt(bits.size)
            out.writeBooleanArray(bits)
        }
    }

    override fun transcode(toTranscode: Resource<GifDrawable>, options: Options): Resource<ByteArray>? {
        // asReadOnlyBuffer gives a view with its own position and limit, so copying the bytes does
        // not move the drawable's buffer; ByteBufferUtil.toBytes then copies them into a new
        // array.
        val buffer = toTranscode.get().buffer.asReadOnlyBuffer()
        return BytesResource(ByteBufferUtil.toBytes(buffer))
    }

    fun shutdown() {}

    companion object {

        /**
         * The class has no fields, so one shared instance carries no state between callers.
         */
        @JvmField
        val INSTANCE = DateFormatUtil()

        /**
         * A character's index here is its 5-bit geohash value (0 to 31); base32Index and
         * toBase32Char convert in both directions.
         */
        private const val GEOHASH_BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz"

        @JvmStatic
        fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
            // The infix or binds tighter than <, so the first test is negative when either offset
            // or byteCount is negative. Comparing size - offset against byteCount avoids the
            // overflow that offset + byteCount could hit. Example: size 10, offset 4, byteCount 7
            // throws, because 6 < 7.
            if (offset or byteCount < 0 || offset > size || size - offset < byteCount) {
                throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
            }
        }

        /**
         * 날짜를 지정된 포맷으로 변환
         * @param date 변환할 날짜
         * @param displayMode 포맷 종류
         */
        @JvmStatic
        fun formatDate(date: Date?, displayMode: Int): String {
            if (date == null) return ""
            // ToStringFormatter에서 포맷 가져오기
            val pattern = ToStringFormatter.patternFor(displayMode)
            // A new formatter is built on every call because SimpleDateFormat is not thread-safe.
            // It formats in the device's default time zone, with Korean locale symbols.
            val sdf = SimpleDateFormat(pattern, Locale.KOREA)
            return sdf.format(date)
        }

        /**
         * 요일을 한글 1글자로 변환
         * @param calendarDayOfWeek Calendar.SUNDAY(1) ~ Calendar.SATURDAY(7)
         * @return "일", "월", "화", "수", "목", "금", "토"
         */
        @JvmStatic
        fun weekdayInitial(calendarDayOfWeek: Int): String {
            val name = getWeekdayName(calendarDayOfWeek)
            // Takes the first character of the full name, so 2 (Calendar.MONDAY) gives "월요일" and
            // then "월"; an unknown value gives "".
            return if (name.length > 0) name.substring(0, 1) else ""
        }

        /**
         * 요일을 한글 전체 이름으로 변환
         * @param calendarDayOfWeek Calendar.SUNDAY(1) ~ Calendar.SATURDAY(7)
         * @return "일요일", "월요일", "화요일", "수요일", "목요일", "금요일", "토요일"
         */
        @JvmStatic
        fun getWeekdayName(calendarDayOfWeek: Int): String {
            return when (calendarDayOfWeek) {
                Calendar.SUNDAY -> "일요일"
                Calendar.MONDAY -> "월요일"
                Calendar.TUESDAY -> "화요일"
                Calendar.WEDNESDAY -> "수요일"
                Calendar.THURSDAY -> "목요일"
                Calendar.FRIDAY -> "금요일"
                Calendar.SATURDAY -> "토요일"
                else -> ""
            }
        }

        /**
         * 날짜 앞에 내일/모레를 붙이고 뒤에 "까지"를 붙인 문자열 반환
         * (오늘부터 이틀 뒤까지만 상대 표현 사용)
         */
        @JvmStatic
        fun formatRelativeDay(targetDate: Date): String {
            // today starts at the current moment and is advanced one day at a time; target stays
            // fixed.
            val today = Calendar.getInstance().apply { time = Date() }
            val target = Calendar.getInstance().apply { time = targetDate }
            var offsetDays = 0
            // Compares only year, month and day, so the time of day does not matter. offsetDays
            // ends at 0, 1 or 2 when the target falls on one of the next three calendar days, and
            // at 3 for anything else, past dates included. Example: today is the 10th and the
            // target the 12th; the 10th and 11th fail, the 12th matches, so offsetDays is 2 and
            // the prefix is "모레".
            while (offsetDays < 3) {
                // 날짜 비교
                val ty = today.get(Calendar.YEAR); val tm = today.get(Calendar.MONTH); val td = today.get(Calendar.DAY_OF_MONTH)
                val gy = target.get(Calendar.YEAR); val gm = target.get(Calendar.MONTH); val gd = target.get(Calendar.DAY_OF_MONTH)
                if (ty == gy && tm == gm && td == gd) break
                offsetDays++
                today.add(Calendar.DATE, 1)
            }

            val sb = StringBuilder()
            // Mode 8 is used for today, tomorrow and the day after; any other date switches to
            // mode 14 and gets no prefix.
            var modeToUse = 8

            if (offsetDays == 1) {
                sb.append("내일");
            }
            else if (offsetDays == 2) { sb.append("모레"); }
            else if (offsetDays > 2) {
                modeToUse = 14
            }

            // A space is added only when a prefix was written, so same-day results start directly
            // with the date.
            if (sb.isNotEmpty()) sb.append(" ")
            sb.append(formatDate(targetDate, modeToUse))
            sb.append("까지")
            return sb.toString()
        }

        /**
         * 날짜 파싱 (String -> Date)
         */
        @JvmStatic
        fun parseDate(dateStr: String?, displayMode: Int): Date? {
            // Null and empty input return null before any formatter is built.
            if (dateStr.isNullOrEmpty()) return null
            val pattern = ToStringFormatter.patternFor(displayMode)
            val sdf = SimpleDateFormat(pattern, Locale.KOREA)
            // Only ParseException is caught and turned into null. DateFormat.parse(String) may
            // stop before the end of the text, so trailing characters after a valid date do not
            // cause a failure.
            return try {
                sdf.parse(dateStr)
            } catch (e: ParseException) {
                null
            }
        }

        @JvmStatic
        fun logError(format: String, vararg args: Any?) {
            // String.format uses the default locale, and a format that does not match args throws
            // IllegalFormatException.
            Log.e("NaverMap", String.format(format, *args))
        }

        @JvmStatic
        fun decodeGeoHash(value: String): GeoHash {
            // Each character holds 5 bits, read most significant first: bit k comes from character
            // k / 5 at position 4 - k % 5. Even bits halve the longitude range and odd bits the
            // latitude range. Example "s" (index 24, binary 11000): lon [0,180], lat [0,90], lon
            // [0,90], lat [0,45], lon [0,45], giving the cell from (0,0) to (45,45). A character
            // outside the alphabet throws IllegalArgumentException from base32Index.
            val totalBits = value.length * 5
            var bits = 0L
            for (i in value.indices) bits = (bits shl 5) + base32Index(value[i])
            var minLat = -90.0;  var maxLat = 90.0
            var minLon = -180.0; var maxLon = 180.0
            for (bit in 0 until totalBits) {
                val bitValue = (base32Index(value[bit / 5]) shr (4 - bit % 5)).toLong() and 1L
                if (bit % 2 == 0) { val mid = (minLon + maxLon) / 2; if (bitValue == 1L) minLon = mid else maxLon = mid }
                else              { val mid = (minLat + maxLat) / 2; if (bitValue == 1L) minLat = mid else maxLat = mid }
            }
            // The first Coordinate is the minimum (south-west) corner and the second the maximum
            // corner, both in (latitude, longitude) order.
            return GeoHash(value, Coordinate(minLat, minLon), Coordinate(maxLat, maxLon))
        }

        /**
         * 채널의 모든 원소를 collector로 내보내고, consume이면 끝난 뒤 채널을 취소한다
         */
        @JvmStatic
        suspend fun <T> collectAll(collector: FlowCollector<T>, channel: ReceiveChannel<T>, consume: Boolean) {
            // With consume set, emitAll consumes the channel, so it is cancelled once emission
            // finishes or fails; otherwise the loop only receives, and stopping early leaves the
            // channel open for other receivers.
            if (consume) {
                collector.emitAll(channel)
            } else {
                for (element in channel) collector.emit(element)
            }
        }

        // 셀의 x(0~7), y(0~3) 좌표를 비트 교차로 base32 문자로 변환
        @JvmStatic
        fun interleaveToBase32Char(x: Int, y: Int): Char {
            // Interleaves the bits: x bits 2, 1 and 0 become output bits 4, 2 and 0, and y bits 1
            // and 0 become output bits 3 and 1. Example x=7, y=3 gives 31. The masks keep only
            // those bits, so x=-1 acts as 7 and x=8 acts as 0, which wraps a cell index around its
            // edge.
            return toBase32Char(((x and 4) * 4 + ((y and 2) * 4 + ((x and 2) * 2 + ((y and 1) * 2 + (x and 1))))) % 32)
        }

        @JvmStatic
        fun encodeGeoHash(latitude: Double, longitude: Double, precision: Int): GeoHash? {
            // At most 22 characters (110 bits) are allowed; any input out of range returns null
            // instead of throwing.
            if (precision < 1 || precision > 22 ||
                latitude < -90.0 || latitude > 90.0 ||
                longitude < -180.0 || longitude > 180.0) return null

            var minLon = -180.0; var maxLon = 180.0
            var minLat = -90.0;  var maxLat = 90.0
            val chars = CharArray(precision)

            // The bit index runs across all characters, so longitude and latitude keep alternating
            // across character boundaries, just as decodeGeoHash expects.
            for (i in 0 until precision) {
                var idx = 0
                for (b in 0 until 5) {
                    val bitIndex = i * 5 + b
                    val isLon = bitIndex % 2 == 0
                    val v = if (isLon) longitude else latitude
                    // The chosen range is copied into a two-element array so one branch can narrow
                    // either axis; the lines after the halving write it back.
                    val bounds = if (isLon) doubleArrayOf(minLon, maxLon) else doubleArrayOf(minLat, maxLat)
                    val mid = (bounds[0] + bounds[1]) / 2
                    // A value exactly on the midpoint goes to the lower half. Example lat 10, lon
                    // 10, precision 1: the bits are 1,1,0,0,0, so idx is 24 and the character is
                    // 's', the same cell traced in decodeGeoHash.
                    if (v > mid) { idx = (idx shl 1) + 1; bounds[0] = mid }
                    else         { idx = idx shl 1;         bounds[1] = mid }
                    if (isLon) { minLon = bounds[0]; maxLon = bounds[1] }
                    else       { minLat = bounds[0]; maxLat = bounds[1] }
                }
                chars[i] = toBase32Char(idx)
            }
            // Decoding the encoded string is what gives the returned GeoHash its bounds.
            return decodeGeoHash(String(chars))
        }

        @JvmStatic
        fun isSameMode(a: Int, b: Int): Boolean = a == b

        @JvmStatic
        fun isSameKeyboardType(a: Int, b: Int): Boolean = a == b

        @JvmStatic
        fun isSameOverflow(a: Int, b: Int): Boolean = a == b

        @JvmStatic
        fun escapeBytes(bytes: ByteString): String {
            val sb = StringBuilder(bytes.size())
            for (i in 0 until bytes.size()) {
                // byteAt returns a signed byte, so values 128 to 255 become -128 to -1 here and
                // fall into the octal branch below.
                val b = bytes.byteAt(i).toInt()
                when (b) {
                    7 -> sb.append("\\a")
                    8 -> sb.append("\\b")
                    9 -> sb.append("\\t")
                    10 -> sb.append("\\n")
                    11 -> sb.append("\\v")
                    12 -> sb.append("\\f")
                    13 -> sb.append("\\r")
                    34 -> sb.append("\\\"")
                    39 -> sb.append("\\'")
                    92 -> sb.append("\\\\")
                    else -> if (b < 32 || b > 126) {
                        // 8진수 이스케이프
                        sb.append('\\')
                        // Each octal digit is masked and offset from '0'. Example: byte 0xFF
                        // arrives as -1, and the masks give digits 3, 7 and 7, producing \377.
                        sb.append(((b ushr 6 and 3) + 48).toChar())
                        sb.append(((b ushr 3 and 7) + 48).toChar())
                        sb.append(((b and 7) + 48).toChar())
                    } else sb.append(b.toChar())
                }
            }
            return sb.toString()
        }

        @JvmStatic
        fun lerpColor(fraction: Float, start: Int, stop: Int): Int {
            // Equal colours return at once, before any gamma conversion or rounding can change
            // them.
            if (start == stop) return start

            // Alpha stays as a plain 0-1 fraction, while the colour channels are converted to
            // linear light before they are blended and converted back afterwards.
            val aFrac = (start ushr 24 and 0xFF) / 255f
            val rFrac = srgbToLinear((start ushr 16 and 0xFF) / 255f)
            val gFrac = srgbToLinear((start ushr 8  and 0xFF) / 255f)
            val bFrac = srgbToLinear((start         and 0xFF) / 255f)

            val cFrac = srgbToLinear((stop ushr 16 and 0xFF) / 255f)
            val dFrac = srgbToLinear((stop ushr 8  and 0xFF) / 255f)
            val eFrac = srgbToLinear((stop         and 0xFF) / 255f)

            // Each channel passes its stop value, start value, the fraction and the start value to
            // lerpScaled, in that order.
            val alpha = lerpScaled((stop ushr 24 and 0xFF) / 255f, aFrac, fraction, aFrac)
            val red   = lerpScaled(cFrac, rFrac, fraction, rFrac)
            val green = lerpScaled(dFrac, gFrac, fraction, gFrac)
            val blue  = lerpScaled(eFrac, bFrac, fraction, bFrac)

            val r = linearToSrgb(red)   * 255f
            val g = linearToSrgb(green) * 255f
            val b = linearToSrgb(blue)  * 255f

            // Infix shl and or apply left to right, so alpha lands in bits 24-31 and red, green
            // and blue follow in the lower bytes.
            return Math.round(alpha * 255f) shl 24 or
                    (Math.round(r) shl 16) or
                    (Math.round(g) shl 8)  or
                    Math.round(b)
        }

        @JvmStatic
        fun findRootLayoutNode(coordinates: LayoutCoordinates): LayoutCoordinates = coordinates.findRootCoordinates()

        /**
         * 현재 시간을 지정된 포맷으로 변환
         * @param displayMode 포맷 종류
         */
        @JvmStatic
        fun formatCurrentTime(displayMode: Int): String {
            return formatDate(Date(), displayMode)
        }

        /**
         * 두 날짜를 "시작 ~ 종료" 형식으로 변환 (종료 날짜 포맷은 연도 차이와 날짜 순서에 따라 달라짐)
         * @param startDate 시작 날짜
         * @param endDate 종료 날짜
         */
        @JvmStatic
        fun formatDateRange(startDate: Date?, endDate: Date?, isLargeText: Boolean): String {
            // A null start date gives an empty start string, because formatDate returns "" for
            // null.
            val startStr = formatDate(startDate, if (isLargeText) 6 else 5)

            var isDifferentYear = false
            if (startDate != null && endDate != null) {
                val startYear = Calendar.getInstance().apply { time = startDate }.get(Calendar.YEAR)
                val endYear = Calendar.getInstance().apply { time = endDate }.get(Calendar.YEAR)
                isDifferentYear = endYear > startYear
            }

            // When the end year is later, the end date is formatted with the start's mode.
            // Otherwise a later day gets mode 14 or 12; an equal or earlier end gets mode 8 for
            // large text or 0 for small text. Example: 2023-12-30 to 2024-01-02 in small text uses
            // mode 5 for both dates.
            val endMode = if (isDifferentYear) {
                if (isLargeText) 6 else 5
            } else if (isDateAfter(startDate, endDate)) {
                if (isLargeText) 14 else 12
            } else {
                if (isLargeText) 8 else 0
            }

            // Mode 0 means the range collapses to the start string alone, with no separator.
            return if (endMode != 0) String.format("%s ~ %s", startStr, formatDate(endDate, endMode)) else startStr
        }

        @JvmStatic
        fun spFromDouble(value: Double): Long {
            // The Double is narrowed to Float first, so any precision beyond Float is lost.
            return packTextUnit(value.toFloat(), 4294967296L)
        }

        @JvmStatic
        fun spFromInt(value: Int): Long {
            return packTextUnit(value.toFloat(), 4294967296L)
        }

        @JvmStatic
        fun invertMatrix4x4(matrix: FloatArray, inverse: FloatArray): Boolean {
            // Elements are read into locals before anything is written, so passing the same array
            // as both matrix and inverse is allowed. a0 to a5 are the 2x2 determinants from the
            // first two rows of four and b0 to b5 those from the last two; the determinant and
            // every cofactor below are built from them.
            val m00 = matrix[0];  val m01 = matrix[1];  val m02 = matrix[2];  val m03 = matrix[3]
            val m10 = matrix[4];  val m11 = matrix[5];  val m12 = matrix[6];  val m13 = matrix[7]
            val m20 = matrix[8];  val m21 = matrix[9];  val m22 = matrix[10]; val m23 = matrix[11]
            val m30 = matrix[12]; val m31 = matrix[13]; val m32 = matrix[14]; val m33 = matrix[15]
            val a0 = m00 * m11 - m01 * m10; val a1 = m00 * m12 - m02 * m10
            val a2 = m00 * m13 - m03 * m10; val a3 = m01 * m12 - m02 * m11
            val a4 = m01 * m13 - m03 * m11; val a5 = m02 * m13 - m03 * m12
            val b0 = m20 * m31 - m21 * m30; val b1 = m20 * m32 - m22 * m30
            val b2 = m20 * m33 - m23 * m30; val b3 = m21 * m32 - m22 * m31
            val b4 = m21 * m33 - m23 * m31; val b5 = m22 * m33 - m23 * m32
            val det = a0 * b5 - a1 * b4 + a2 * b3 + a3 * b2 - a4 * b1 + a5 * b0
            // Only an exact zero determinant is refused, leaving inverse untouched; a nearly
            // singular matrix still returns true with very large entries.
            if (det == 0f) return false
            val invDet = 1f / det
            inverse[0]  = ( m11 * b5 - m12 * b4 + m13 * b3) * invDet
            inverse[1]  = (-m01 * b5 + m02 * b4 - m03 * b3) * invDet
            inverse[2]  = ( m31 * a5 - m32 * a4 + m33 * a3) * invDet
            inverse[3]  = (-m21 * a5 + m22 * a4 - m23 * a3) * invDet
            inverse[4]  = (-m10 * b5 + m12 * b2 - m13 * b1) * invDet
            inverse[5]  = ( m00 * b5 - m02 * b2 + m03 * b1) * invDet
            inverse[6]  = (-m30 * a5 + m32 * a2 - m33 * a1) * invDet
            inverse[7]  = ( m20 * a5 - m22 * a2 + m23 * a1) * invDet
            inverse[8]  = ( m10 * b4 - m11 * b2 + m13 * b0) * invDet
            inverse[9]  = (-m00 * b4 + m01 * b2 - m03 * b0) * invDet
            inverse[10] = ( m30 * a4 - m31 * a2 + m33 * a0) * invDet
            inverse[11] = (-m20 * a4 + m21 * a2 - m23 * a0) * invDet
            inverse[12] = (-m10 * b3 + m11 * b1 - m12 * b0) * invDet
            inverse[13] = ( m00 * b3 - m01 * b1 + m02 * b0) * invDet
            inverse[14] = (-m30 * a3 + m31 * a1 - m32 * a0) * invDet
            inverse[15] = ( m20 * a3 - m21 * a1 + m22 * a0) * invDet
            return true
        }

        /**
         * 두 날짜 비교하여 end가 start보다 이후인지 확인 (년월일만 비교)
         */
        @JvmStatic
        fun isDateAfter(start: Date?, end: Date?): Boolean {
            // A null on either side returns false, which formatDateRange relies on for missing
            // dates.
            if (start == null || end == null) return false
            val startCal = Calendar.getInstance().apply { time = start }
            val startYear = startCal.get(Calendar.YEAR)
            val startMonth = startCal.get(Calendar.MONTH)
            val startDay = startCal.get(Calendar.DAY_OF_MONTH)
            val endCal = Calendar.getInstance().apply { time = end }
            val endYear = endCal.get(Calendar.YEAR)
            val endMonth = endCal.get(Calendar.MONTH)
            val endDay = endCal.get(Calendar.DAY_OF_MONTH)

            // Compares year, then month, then day, ignoring the time of day, so two moments on the
            // same calendar day return false.
            return when {
                endYear > startYear -> true
                endYear == startYear -> when {
                    endMonth > startMonth -> true
                    endMonth == startMonth -> endDay > startDay
                    else -> false
                }
                else -> false
            }
        }

        // 네 모서리의 x, y 반지름이 모두 같은지 확인
        @JvmStatic
        fun isSimpleRoundRect(roundRect: RoundRect): Boolean = roundRect.isSimple

        @JvmStatic
        fun isUnspecifiedUnit(packed: Long): Boolean {
            // Tests bits 32-39 only; values from spFromInt and spFromDouble have bit 32 set by
            // packTextUnit, so this returns false for them.
            return (packed and 0xff00000000L) == 0L
        }

        @JvmStatic
        fun <T> modifierLocalOf(defaultFactory: () -> T): ProvidableModifierLocal<T> = androidx.compose.ui.modifier.modifierLocalOf(defaultFactory)

        @JvmStatic
        fun getAdjacentGeoHash(index: Int, latDir: Int, lonDir: Int, src: String): String? {
            // index is the 1-based position of the character to step, so src[index - 1] is that
            // character.
            val code = base32Index(src[index - 1])
            // 마지막 문자가 가리키는 셀 안의 x, y 좌표
            val latBits = (code and 4) / 2 + (code and 1)
            val lonBits = (code and 0x10) / 4 + latBits
            val latSrc  = (code and 2) / 2 + (code and 8) / 4

            // At the first character a y step past 0 or 3 returns null, while the x step is passed
            // on and wrapped by the masks in interleaveToBase32Char.
            if (index == 1) {
                if ((lonDir >= 0 || latSrc != 0) && (lonDir <= 0 || latSrc != 3))
                    return interleaveToBase32Char(lonBits + latDir, latSrc + lonDir).toString()
            } else {
                // A character's 5 bits start on longitude at odd positions and on latitude at even
                // ones, so latDir and lonDir swap axes from one position to the next.
                val dh = if (index % 2 == 1) lonBits + latDir else lonBits + lonDir
                val dv = if (index % 2 == 1) latSrc  + lonDir else latSrc  + latDir
                // An in-range step replaces only the last character; otherwise the prefix is
                // stepped recursively and the wrapped character is appended. Example: src "s0",
                // index 2, lonDir 1, latDir 0 gives dh 1 and dv 0, so the result is "s1".
                return if (dh in 0..7 && dv in 0..3)
                    "${src.substring(0, index - 1)}${interleaveToBase32Char(dh, dv)}"
                else
                    getAdjacentGeoHash(index - 1, latDir, lonDir, src)
                        ?.let { "$it${interleaveToBase32Char(dh, dv)}" }
            }
            return null
        }

        @JvmStatic
        fun getNeighborGeoHash(geoHash: GeoHash?, latDir: Int, lonDir: Int): GeoHash? {
            val gh = geoHash ?: return null
            // Steps the last character of the whole string; a null input or a step off the grid
            // yields null.
            val neighbor = getAdjacentGeoHash(gh.value.length, latDir, lonDir, gh.value)
            return if (neighbor != null) decodeGeoHash(neighbor) else null
        }

        @JvmStatic
        fun packTextUnit(value: Float, unitType: Long): Long {
            // unitType fills the high bits and the float's bits the low 32. floatToIntBits gives
            // every NaN one bit pattern. Example: spFromInt(16) gives 0x1_4180_0000.
            return unitType or (java.lang.Float.floatToIntBits(value).toLong() and 4294967295L)
        }

        @JvmStatic
        fun requiresBody(method: String): Boolean = method != "GET" && method != "HEAD"

        @JvmStatic
        fun positionInRoot(coordinates: LayoutCoordinates): Offset {
            return coordinates.positionInRoot()
        }

        @JvmStatic
        fun getModeName(mode: Int): String {
            // Maps 0, 1 and 2 to names; any other value is echoed inside the Invalid text.
            return if (isSameMode(mode, 0)) "Blocking"
            else if (isSameMode(mode, 1)) "Optional"
            else if (isSameMode(mode, 2)) "Async"
            else "Invalid(value=${mode})"
        }

        @JvmStatic
        fun createDensity(context: Context): Density = Density(context)

        @JvmStatic
        fun getKeyboardTypeName(keyboardType: Int): String {
            // Values 1 to 9 have names; 0, negative numbers and anything above 9 return "Invalid".
            return when {
                isSameKeyboardType(keyboardType, 1) -> "Text"
                isSameKeyboardType(keyboardType, 2) -> "Ascii"
                isSameKeyboardType(keyboardType, 3) -> "Number"
                isSameKeyboardType(keyboardType, 4) -> "Phone"
                isSameKeyboardType(keyboardType, 5) -> "Uri"
                isSameKeyboardType(keyboardType, 6) -> "Email"
                isSameKeyboardType(keyboardType, 7) -> "Password"
                isSameKeyboardType(keyboardType, 8) -> "NumberPassword"
                isSameKeyboardType(keyboardType, 9) -> "Decimal"
                else -> "Invalid"
            }
        }

        @JvmStatic
        fun packPair(a: Float, b: Float): Long {
            // a goes in the high 32 bits and b in the low 32. The mask on b stops sign extension
            // of negative float bits from overwriting a. Raw bits keep NaN payloads. Example:
            // packPair(1f, 2f) = 0x3F800000_40000000.
            val aBits = java.lang.Float.floatToRawIntBits(a).toLong()
            return aBits shl 32 or (java.lang.Float.floatToRawIntBits(b).toLong() and 4294967295L)
        }

        @JvmStatic
        fun getOverflowName(overflow: Int): String {
            // Only 1, 2 and 3 have names; every other value returns "Invalid".
            return when {
                isSameOverflow(overflow, 1) -> "Clip"
                isSameOverflow(overflow, 2) -> "Ellipsis"
                isSameOverflow(overflow, 3) -> "Visible"
                else -> "Invalid"
            }
        }

        @JvmStatic
        fun packDimensions(a: Float, b: Float): Long {
            // Uses the same layout as packPair: the first argument in the high word and the second
            // in the low word.
            val aBits = java.lang.Float.floatToRawIntBits(a).toLong()
            return aBits shl 32 or (java.lang.Float.floatToRawIntBits(b).toLong() and 4294967295L)
        }

        @JvmStatic
        fun toBase32Char(index: Int): Char {
            // Out-of-range values throw IllegalArgumentException instead of indexing past the
            // alphabet.
            require(index in 0..31) { "Not a valid base32 value: $index" }
            return GEOHASH_BASE32[index]
        }

        @JvmStatic
        fun srgbToLinear(f: Float): Float {
            // The standard sRGB decoding curve: a linear segment up to 0.04045 and a 2.4 power
            // above it.
            return if (f <= 0.04045f) f / 12.92f else Math.pow(((f + 0.055f) / 1.055f).toDouble(), 2.4000000953674316).toFloat()
        }

        @JvmStatic
        fun linearToSrgb(f: Float): Float {
            // The inverse of srgbToLinear: a linear segment up to 0.0031308 and a 1/2.4 power with
            // scale and offset above it.
            return if (f <= 0.0031308f) f * 12.92f else (1.0549999475479126 * Math.pow(f.toDouble(), 0.4166666567325592) - 0.054999999701976776).toFloat()
        }

        @JvmStatic
        fun packVector(a: Float, b: Float): Long {
            // Uses the same layout as packPair and packDimensions.
            val aBits = java.lang.Float.floatToRawIntBits(a).toLong()
            return aBits shl 32 or (java.lang.Float.floatToRawIntBits(b).toLong() and 4294967295L)
        }

        @JvmStatic
        fun packFloatAndFlag(a: Float, b: Boolean): Long {
            // Unlike packPair, the flag takes bit 0 and the float the high 32 bits. Shifting by 32
            // pushes out the sign extension from toLong, so no extra mask is needed on the float.
            return (if (b) 1L else 0L) and 4294967295L or (java.lang.Float.floatToIntBits(a).toLong() shl 32)
        }

        /**
         * 오프셋 위치의 사각형을 두께와 방향에 맞게 변환
         */
        @JvmStatic
        fun computeItemBounds(
            density: Density,
            index: Int,
            itemInfo: TransformedText,
            gridInfo: TextLayoutResult?,
            isPrimaryHorizontal: Boolean,
            contentHeight: Int
        ): Rect {
            // The index is mapped from original to transformed text before the cursor lookup.
            // Without a layout result the box is Rect.Zero, so its top and bottom are 0.
            val yBounds = gridInfo?.getCursorRect(itemInfo.offsetMapping.originalToTransformed(index)) ?: Rect.Zero

            // The width is 2dp rounded to whole pixels, for example 5 px at density 2.5.
            val minDimension = with(density) { 2.dp.roundToPx() }

            val startPos = yBounds.left

            // When isPrimaryHorizontal is set, the box is mirrored against contentHeight. Example:
            // contentHeight 300, left 40, width 5 gives 255 to 260; otherwise it gives 40 to 45.
            val calculatedStart = if (isPrimaryHorizontal) contentHeight - startPos - minDimension else startPos
            val calculatedEnd = if (isPrimaryHorizontal) contentHeight - startPos else startPos + minDimension

            return Rect(calculatedStart, yBounds.top, calculatedEnd, yBounds.bottom)
        }

        @JvmStatic
        fun regionEquals(aOffset: Int, bOffset: Int, byteCount: Int, a: ByteArray, b: ByteArray): Boolean {
            // No bounds checks are made: ranges past either array throw
            // ArrayIndexOutOfBoundsException, and a byteCount of 0 returns true.
            for (i in 0 until byteCount) {
                if (a[i + aOffset] != b[i + bOffset]) return false
            }
            return true
        }

        @JvmStatic
        fun base32Index(c: Char): Int {
            // The lookup is case-sensitive, so upper-case letters are rejected.
            val idx = GEOHASH_BASE32.indexOf(c, 0, false)
            require(idx != -1) { "Not a valid base32 char: $c" }
            return idx
        }

        @JvmStatic
        fun boundsInParent(node: LayoutCoordinates): Rect = node.boundsInParent()

        // The node's box clamped to the root, mapped to the window.
        @JvmStatic
        fun computeBoundingBox(node: LayoutCoordinates): Rect = node.boundsInWindow()

        @JvmStatic
        fun logWarning(format: String, vararg args: Any?) {
            // Logs at warning level under the same tag and formatting as logError.
            Log.w("NaverMap", String.format(format, *args))
        }

        /**
         * 분 단위 시간을 포맷팅된 문자열로 변환
         *
         * 예시:
         * - 3 → "3분"
         * - 63 → "1시간 3분"
         * - 1632 → "1일 3시간 12분"
         *
         * @param minutes 분 단위 시간
         * @return 포맷팅된 문자열 (0 이하이면 "0분")
         */
        @JvmStatic
        fun formatDuration(minutes: Int): String {
            // Zero and negative input return "0분" instead of an empty string.
            if (minutes <= 0) return "0분"

            var remainingMinutes = minutes.toLong()
            var hours = 0L
            var days = 0L
            // Hours are split into days only after minutes have been split into hours. Example:
            // 1500 gives 25 hours and 0 minutes, then 1 day and 1 hour, so the result is "1일 1시간".
            if (remainingMinutes >= 60) {
                hours = remainingMinutes / 60
                remainingMinutes %= 60
                if (hours >= 24) {
                    days = hours / 24
                    hours %= 24
                }
            }

            val sb = StringBuilder()
            // Zero parts are left out, and a space is added only between parts that are present,
            // so 1440 gives "1일".
            if (days > 0) {
                sb.append(days).append("일")
            }
            if (hours > 0) {
                if (sb.isNotEmpty()) sb.append(" ")
                sb.append(hours).append("시간")
            }
            if (remainingMinutes > 0) {
                if (sb.isNotEmpty()) sb.append(" ")
                sb.append(remainingMinutes).append("분")
            }

            return sb.toString()
        }
    }
}
