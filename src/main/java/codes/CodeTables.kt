/*
 * Maps int-coded types to server codes, flags, drawables, asset names and display strings, using
 * the 1..n coding of ServerTypeCodes so that 0 never names a type. requestStatusOf walks the seven
 * status types through d, while e, g, h, i, j, k, l, m and n take the four types 1..4 in the order
 * of tutorialItemName. Most tables throw NullPointerException for a type outside their range,
 * while the two name helpers return the text null. The remaining helpers build strings, maps,
 * inflated views and Compose calls.
 */
package codes

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import retrofit2.Converter
import com.google.firebase.inject.Provider
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.velmevia.mobile.R
import app.analytics.EventBuilder
import java.util.HashMap
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.velmevia.mobile.network.impl.v3.ticket.detail.Photo

/**
 * Serves as map converter, dismiss listener and tab configuration strategy; each role is
 * independent of the others.
 *
 * Its companion holds code tables of int-coded types (refund request statuses, tutorial items,
 * match types) and a few small helpers.
 */
class CodeTables : Converter<Map<*, *>, Any?>, TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Tabs keep their default setup.
    }

    /**
     * The cast is unchecked, so keys and values are not tested here and a map with non-String
     * entries passes into Photo.parse as it is.
     */
    @Suppress("UNCHECKED_CAST")
    override fun convert(map: Map<*, *>): Any? = Photo.parse(map as Map<String, String>)

    fun onDismiss() {
        // Sends one tracking event on every dismiss, including repeated ones.
        EventBuilder.sendScreen("PI/Map")
    }

    companion object {

        /** Refund request status types, 1..7 (see [requestStatusName]). */
        @JvmStatic
        fun requestStatuses(): IntArray = ServerTypeCodes.values(7)

        /** Refund request status type of a server code; 0 when no type has that code. */
        @JvmStatic
        fun requestStatusOf(code: Int): Int {
            // Types come in order 1..7 and the first match wins: code 310 fails on 100, 150, 200
            // and 300, then matches at type 5. Code 0 or 250 matches none and gives 0.
            for (type in ServerTypeCodes.values(7)) {
                if (d(type) == code) return type
            }
            return 0
        }

        /** Server code of a refund request status type. */
        @JvmStatic
        fun requestStatusCode(type: Int): Int = when (type) {
            // Server codes rise with the type but are not evenly spaced; 0 or 8 throws, so only
            // values from requestStatuses() are accepted.
            1 -> 100
            2 -> 150
            3 -> 200
            4 -> 300
            5 -> 310
            6 -> 900
            7 -> 910
            else -> throw NullPointerException()
        }

        /** The same codes as [requestStatusCode]; [requestStatusOf] looks codes up here. */
        @JvmStatic
        fun d(type: Int): Int = when (type) {
            1 -> 100
            2 -> 150
            3 -> 200
            4 -> 300
            5 -> 310
            6 -> 900
            7 -> 910
            else -> throw NullPointerException()
        }

        /**
         * Flag for types 1..4, where only type 1 is false.
         */
        @JvmStatic
        fun e(type: Int): Boolean = when (type) {
            1 -> false
            2 -> true
            3 -> true
            4 -> true
            else -> throw NullPointerException()
        }

        /**
         * Ranges are checked in order: f(18) and f(46) are true, f(17) and f(30) are false, and 0
         * or 49 throws.
         */
        @JvmStatic
        fun f(type: Int): Boolean = when (type) {
            in 1..17 -> false
            in 18..25 -> true
            in 26..43 -> false
            in 44..48 -> true
            else -> throw NullPointerException()
        }

        /**
         * True only for types 2 and 3.
         */
        @JvmStatic
        fun g(type: Int): Boolean = when (type) {
            1 -> false
            2 -> true
            3 -> true
            4 -> false
            else -> throw NullPointerException()
        }

        /**
         * Display text for types 1..4; any other type throws rather than returning an empty
         * string.
         */
        @JvmStatic
        fun h(type: Int): String = when (type) {
            1 -> "출,퇴근을 위한"
            2 -> "목적지 주변"
            3 -> "할인 가격"
            4 -> "비어있는 주차공간으로"
            else -> throw NullPointerException()
        }

        /**
         * True for the odd types 1 and 3, false for 2 and 4.
         */
        @JvmStatic
        fun i(type: Int): Boolean = when (type) {
            1 -> true
            2 -> false
            3 -> true
            4 -> false
            else -> throw NullPointerException()
        }

        /**
         * Drawable resource id per type, a generated R constant usable only as a resource id.
         */
        @JvmStatic
        fun j(type: Int): Int = when (type) {
            1 -> R.drawable.icn_monthly_40
            2 -> R.drawable.icn_search_40
            3 -> R.drawable.icn_discount_40
            4 -> R.drawable.icn_money_40
            else -> throw NullPointerException()
        }

        /**
         * Returns the type unchanged for 1..4 and accepts nothing else: k(3) is 3 and k(5) throws.
         */
        @JvmStatic
        fun k(type: Int): Int = when (type) {
            1 -> 1
            2 -> 2
            3 -> 3
            4 -> 4
            else -> throw NullPointerException()
        }

        /**
         * Asset file name per type, in the same order as tutorialItemName: type 1 is monthly.json
         * beside MONTHLY, and type 4 is share.json beside SHARE.
         */
        @JvmStatic
        fun l(type: Int): String = when (type) {
            1 -> "monthly.json"
            2 -> "search.json"
            3 -> "ticket.json"
            4 -> "share.json"
            else -> throw NullPointerException()
        }

        /**
         * Title per type; n gives the two-line body for the same type, with each string split by a
         * newline.
         */
        @JvmStatic
        fun m(type: Int): String = when (type) {
            1 -> "월정기 주차장 찾기"
            2 -> "주차장 정보 찾기"
            3 -> "주차권 구매하기"
            4 -> "수익 창출하기"
            else -> throw NullPointerException()
        }

        @JvmStatic
        fun n(type: Int): String = when (type) {
            1 -> "필터 설정으로 월정기 주차장만\n빠르게 찾아보세요."
            2 -> "목적지 검색 후 주차장 정보와\n다양한 주차핀을 찾아보세요."
            3 -> "평균 60% 할인된 제휴주차장을\n찾아 결제해 보세요."
            4 -> "비워두는 주차장 정보를 등록하고\n주차장을 공유해 보세요."
            else -> throw NullPointerException()
        }

        /**
         * Int arithmetic on the Long's hash, which folds its high and low halves together. For
         * example, value 5 with offset 31 and multiplier 17 gives (5 + 31) * 17 = 612; large
         * results wrap around silently.
         */
        @JvmStatic
        fun o(value: Long, offset: Int, multiplier: Int): Int =
            (value.hashCode() + offset) * multiplier

        /**
         * Takes the inflater's context from parent but attaches, if at all, to root, which may be
         * a different view.
         */
        @JvmStatic
        fun p(parent: RecyclerView, layoutRes: Int, root: RecyclerView, attachToRoot: Boolean): View =
            LayoutInflater.from(parent.context).inflate(layoutRes, root, attachToRoot)

        /**
         * Appends the decimal form, so q("id=", 42) gives "id=42".
         */
        @JvmStatic
        fun q(prefix: String, value: Long): String =
            StringBuilder(prefix).append(value).toString()

        /**
         * A null part is appended as the text null, so concat("a", null, "b") gives "anullb".
         */
        @JvmStatic
        fun concat(prefix: String, first: String?, second: String?): String =
            StringBuilder(prefix).append(first).append(second).toString()

        /**
         * Builds a new one-entry map on each call; HashMap accepts a null key and a null value, so
         * s(null, null) holds one entry.
         */
        @JvmStatic
        fun s(type: Class<*>?, provider: Provider<*>?): HashMap<Class<*>?, Provider<*>?> {
            val map = HashMap<Class<*>?, Provider<*>?>()
            map[type] = provider
            return map
        }

        @JvmStatic
        fun <T> t(groupKey: Int, writer: Composer, value: Int, setter: T.(Int) -> Unit) {
            // Remembers the key, then applies the value to the current node through the setter.
            writer.updateRememberedValue(groupKey)
            writer.apply(value, setter)
        }

        @Composable
        @JvmStatic
        fun u(
            modifier: Modifier,
            size: Float,
            first: Boolean,
            second: Boolean
        ) {
            // size is taken as dp, and the spacer gets only a height from here; any width must
            // come from modifier.
            Spacer(modifier.height(size.dp))
            // Both flags are written after the spacer, first before second.
            currentComposer.changed(first)
            currentComposer.changed(second)
        }

        // Only a null value passes this cast.
        @JvmStatic
        fun castToNothing(value: Any?) {
            if (value != null) {
                throw ClassCastException()
            }
        }

        /**
         * Appends in argument order to the caller's builder and returns nothing; nulls are written
         * as null, so 7, "a", null, "b" adds 7anullb.
         */
        @JvmStatic
        fun w(builder: StringBuilder, number: Int, first: String?, second: String?, third: String?) {
            builder.append(number)
            builder.append(first)
            builder.append(second)
            builder.append(third)
        }

        /**
         * Seven match-type names for codes 1..7; 0 or 8 throws.
         */
        @JvmStatic
        fun x(type: Int): String = when (type) {
            1 -> "UNKNOWN_MATCH_TYPE"
            2 -> "REGEXP"
            3 -> "BEGINS_WITH"
            4 -> "ENDS_WITH"
            5 -> "PARTIAL"
            6 -> "EXACT"
            7 -> "IN_LIST"
            else -> throw NullPointerException()
        }

        /** Name of a tutorial item type, as its toString shows it. */
        @JvmStatic
        fun tutorialItemName(type: Int): String = when (type) {
            // Any type outside 1..4, including 0, falls to the text null instead of throwing like
            // the tables above.
            1 -> "MONTHLY"
            2 -> "SEARCH"
            3 -> "TICKET"
            4 -> "SHARE"
            else -> "null"
        }

        /** Name of a refund request status type, as the view models' toString shows it. */
        @JvmStatic
        fun requestStatusName(type: Int): String = when (type) {
            1 -> "REQUESTED"
            2 -> "RECEIVED"
            3 -> "COMPLETED"
            4 -> "TRANSFER_REQUESTED"
            5 -> "TRANSFER_RECEIVED"
            6 -> "CLOSED"
            7 -> "WAITING_FOR_RETRY"
            else -> "null"
        }
    }
}
