/*
 * Models one parking point on the map and turns its raw fields into display values: the icon
 * resource, type code and label, price text and capacity text. Prices arrive through setPrices as
 * a string-keyed map and are stored per ParkingDuration; network Ticket objects arrive through
 * setTickets and become TicketValue entries. sortTickets then orders those tickets with a rule
 * string read from Firebase Remote Config, picked by the current weekday and hour. Equality and
 * hashing both rest on the uid built from the type code and seq. The ticket helpers use tickets!!
 * because the tickets getter substitutes an empty list for null.
 */
package com.velmevia.mobile.main.maps.model

import android.text.TextUtils
import formatting.AmountFormat
import formatting.NumberParsing
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.velmevia.mobile.R
import com.velmevia.mobile.data.network.model.poi.map.pin.Ticket
import java.util.Calendar
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import parking.ParkingDuration

/**
 * Only getCapacity is declared open; every other display value is computed here from the mutable
 * fields, which callers fill in before reading them.
 */
abstract class ParkingSpot {
    /** @see PoiType
     */

    var type: PoiType? = null
    var subType: Int = 0
    var seq: Long = 0
    var name: String? = null
    var latitude: Double = 0.0
    var longitude: Double = 0.0

    /**
     * getOperationFlag maps category 2 to PRIVATE and any other value to PUBLIC, and
     * PoiTypeFlag.fromCode reads it together with operationSeq.
     */
    var category: Int = 0
    var operationSeq: Int = 0
    /**
     * While the field is null, the getter returns a fresh empty list on each call, so adding to
     * that list changes nothing. The setter copies its input and turns null into an empty list.
     */
    var optionFlags: List<String>? = null
        get() = if (field != null) {
            field
        } else {
            ArrayList()
        }
        set(optionFlags) {
            field = ArrayList<String>(optionFlags ?: emptyList())
        }
    var isFree: Boolean = false
    var isAutopay: Boolean = false
    /**
     * Stays null until setPrices runs, and while it is null getPrice returns -1 for every
     * duration.
     */
    var calcPrices: MutableMap<ParkingDuration, Int>? = null
    var qty: Int = 0
    /**
     * The getter turns null into NONE, so the icon selection always falls to a defined branch.
     */
    var realTime: CongestionLevel? = CongestionLevel.NONE
        get() = field ?: CongestionLevel.NONE
    var isCarWash: Boolean = false

    var operationTime: String? = null
        set(operationTime) {
            // Null or empty values are stored as given. Otherwise both spellings, with and without
            // the space, become plain "24", so "09:00~익일 24:00" is stored as "09:00~24:00".
            field = if (operationTime.isNullOrEmpty()) operationTime else operationTime.replace("익일 24", "24").replace("익일24", "24")
        }

    var isEventUpdatingParkingLotInfo: Boolean = false

    fun isPayable(): Boolean {
        // A SHARE spot counts as payable even with no tickets; any other type needs at least one
        // available ticket of any type.
        return type == PoiType.SHARE || hasPayableTicket(null)
    }

    fun isActivated(): Boolean {
        return type == PoiType.SHARE || hasTicket()
    }

    fun getPOIIconRes(): Int {
        // The enum cases use the realTime getter's value, so a null field is matched as NONE.
        val congestion = realTime
        // SHARE, PARTNER and EV return here. Every other type, including null, falls through to
        // the public/private choice by category. SHARE has no BUSY icon, so BUSY shows the plain
        // share icon.
        when (type) {
            PoiType.SHARE -> {
                return when (congestion) {
                    CongestionLevel.AFFORD -> R.drawable.icn_poi_share_spare_24
                    CongestionLevel.FULL -> R.drawable.icn_poi_share_full_24
                    else -> R.drawable.icn_poi_share_24
                }
            }
            PoiType.PARTNER -> {
                return when (congestion) {
                    CongestionLevel.AFFORD -> R.drawable.icn_poi_partner_spare_24
                    CongestionLevel.FULL -> R.drawable.icn_poi_partner_full_24
                    CongestionLevel.BUSY -> R.drawable.icn_poi_partner_jam_24
                    else -> R.drawable.icn_poi_partner_24
                }
            }
            PoiType.EV -> {
                return R.drawable.icn_poi_ev_24
            }
            else -> {
            }
        }
        if (getOperationFlag() == PoiTypeFlag.PUBLIC) {
            return when (congestion) {
                CongestionLevel.AFFORD -> R.drawable.icn_poi_public_spare_24
                CongestionLevel.FULL -> R.drawable.icn_poi_public_full_24
                CongestionLevel.BUSY -> R.drawable.icn_poi_public_jam_24
                else -> R.drawable.icn_poi_public_24
            }
        }
        return when (congestion) {
            CongestionLevel.AFFORD -> R.drawable.icn_poi_private_spare_24
            CongestionLevel.FULL -> R.drawable.icn_poi_private_full_24
            CongestionLevel.BUSY -> R.drawable.icn_poi_private_jam_24
            else -> R.drawable.icn_poi_private_24
        }
    }

    fun getOperationFlag(): PoiTypeFlag {
        return if (category == 2) PoiTypeFlag.PRIVATE else PoiTypeFlag.PUBLIC
    }

    /**
     * @return s: PoiType.SHARE, e: PoiType.EV, 그 외 p
     */
    fun getTypeCode(): String {
        // A null type yields "p", the same code as every type other than SHARE and EV.
        val t = type ?: return "p"
        return when (t) {
            PoiType.SHARE -> "s"
            PoiType.EV -> "e"
            else -> "p"
        }
    }

    fun getTypeFlag(): PoiTypeFlag {
        // EV, SHARE and PARTNER are decided by type. A null or other type is classified by
        // category and operationSeq instead.
        val t = type ?: return PoiTypeFlag.fromCode(category, operationSeq)
        return when (t) {
            PoiType.EV -> PoiTypeFlag.EV
            PoiType.SHARE -> PoiTypeFlag.SHARE
            PoiType.PARTNER -> PoiTypeFlag.PARTNER
            else -> PoiTypeFlag.fromCode(category, operationSeq)
        }
    }

    fun getTypeString(): String {
        val t = type ?: return getOperationFlag().label
        return when (t) {
            PoiType.EV -> "충전"
            PoiType.PARTNER -> "제휴"
            PoiType.SHARE -> "공유"
            else -> getOperationFlag().label
        }
    }

    fun setPrices(prices: Map<String, Int>?) {
        // A new map is installed before the null check, so any earlier prices are cleared even
        // when prices is null. Each ParkingDuration is looked up by the decimal string of its
        // code: an entry keyed "60" fills the duration whose code is 60, and keys that match no
        // duration are ignored.
        val calcPrices = HashMap<ParkingDuration, Int>()
        this.calcPrices = calcPrices
        if (prices == null) {
            return
        }
        for (item in ParkingDuration.values()) {
            val value = prices[item.code.toString()]
            if (value != null) {
                calcPrices[item] = value
            }
        }
    }

    fun isExistPrice(duration: ParkingDuration?): Boolean {
        // A stored price of 0, the -1 of a missing price and a free spot all count as no price.
        return !isFree && getPrice(duration) > 0
    }

    fun getPrice(duration: ParkingDuration?): Int {
        if (calcPrices != null && duration != null) {
            val value = calcPrices!![duration]
            if (value != null) {
                return value
            }
        }
        // -1 stands for no price, whether calcPrices is unset, duration is null or the map has no
        // entry.
        return -1
    }

    @JvmOverloads
    fun getPriceString(defaultText: String, duration: ParkingDuration?, compactPrice: Boolean, priceOnly: Boolean = true): String {
        val typeFlag = getTypeFlag()
        val price = getPrice(duration)
        if (typeFlag == PoiTypeFlag.OPEN) { //무료개방주차장
            return "상시무료"
        }
        if (isFree) {
            return "현재무료"
        }
        if (typeFlag == PoiTypeFlag.CAFE || typeFlag == PoiTypeFlag.RESTAURANT || typeFlag == PoiTypeFlag.MART) {
            return "매장고객 전용"
        }
        if (price > 0) {
            val priceString = if (compactPrice) AmountFormat.priceText(price.toLong()) else AmountFormat.groupedNumber(price.toLong())
            return if (priceOnly) {
                priceString
            } else String.format("%s %s", duration!!.getLabel(), priceString)
        }
        var typeString = defaultText
        if (typeFlag == PoiTypeFlag.PARTNER) {
            // For a partner spot a monthly ticket wins over an ordinary one. Any other flag with
            // no positive price gets defaultText unchanged.
            if (hasMonthlyTicket()) {
                typeString = "월정기권"
            } else if (hasTicket()) {
                typeString = "주차권"
            }
        }
        return typeString
    }

    open fun getCapacity(): String? {
        // Returns null when qty is 0 or negative, so callers can hide the capacity text.
        return if (qty > 0) String.format(Locale.getDefault(), "총 %d면", qty) else null
    }

    fun getUid(): String {
        // A SHARE spot with seq 42 gives "s_42".
        return String.format(Locale.getDefault(), "%s_%d", getTypeCode(), seq)
    }

    fun setOptionFlags(optionFlags: Array<String>?) {
        // A null array leaves the current flags untouched, whereas assigning null to the property
        // clears them to an empty list.
        optionFlags?.let {
            this.optionFlags = it.asList()
        }
    }

    /**
     * As with optionFlags, the getter hands out a throwaway empty list while the field is null,
     * and the setter stores a copy.
     */
    var tickets: MutableList<TicketValue>? = null
        get() = field ?: ArrayList()
        set(tickets) {
            field = ArrayList<TicketValue>(tickets ?: emptyList())
        }

    fun setTickets(tickets: Array<Ticket>?) {
        // Assigning here stores a real list in the field, so the later this.tickets!! calls get
        // that list and the adds persist. A null or empty array leaves the spot with no tickets.
        this.tickets = ArrayList()
        if (tickets != null && tickets.size > 0) {
            for (ticket in tickets) {
                this.tickets!!.add(TicketValue().apply {
                    copSeq = ticket.copSeq
                    name = ticket.couponName
                    typeName = ticket.couponTypeName
                    couponSeq = ticket.couponSeq
                    couponTypeSeq = ticket.couponTypeSeq
                    // isOpen is checked before isSoldOut, so a ticket flagged both open and sold
                    // out counts as AVAILABLE.
                    status = if (ticket.isOpen)
                        TicketValue.TicketStatus.AVAILABLE
                    else if (ticket.isSoldOut)
                        TicketValue.TicketStatus.SOLD_OUT
                    else
                        TicketValue.TicketStatus.NOT_AVAILABLE
                    // Only couponTypeGroup 10000 maps to MONTHLY; every other group is NORMAL.
                    type = if (ticket.couponTypeGroup == 10000)
                        TicketValue.TicketType.MONTHLY
                    else
                        TicketValue.TicketType.NORMAL
                    price = ticket.price
                    // An unavailable ticket shows when it is next offered. An available or
                    // sold-out ticket shows its usable date and time labels.
                    period = if (status == TicketValue.TicketStatus.NOT_AVAILABLE)
                        ticket.nextTimeLabel
                    else
                        String.format("%s %s 사이 주차가능", ticket.usingDateLabel, ticket.usingTimeLabel)
                    // The network Ticket supplies no notice or photo data, so these fields are
                    // explicitly cleared.
                    notice = null
                    notice2 = null
                    enteringNotice = null
                    photos = null
                })
            }
        }
    }

    fun findPriorityFromConfig(day: String): String {
        val sortedProductPriority = FirebaseRemoteConfig.getInstance()
        val calendar = Calendar.getInstance(Locale.KOREA)
        var daysOfWeek = calendar.get(Calendar.DAY_OF_WEEK) //일: 1 월: 2 화: 3 수: 4 목: 5 금: 6 토: 7
        // Renumbers Calendar's Sunday-first week so Monday is 0 and Sunday is 6. For example,
        // Wednesday (4) becomes 2.
        if (daysOfWeek == 1) {
            daysOfWeek = 6 //일요일은 6
        } else {
            daysOfWeek -= 2 //월 ~ 토: 0 ~ 5
        }
        val timeOfDay = calendar.get(Calendar.HOUR_OF_DAY) //0 ~ 23

        val priorityDaysOfWeek = sortedProductPriority.getString(day)
        // This is a substring test on the config string, so a value such as "01234" selects Monday
        // through Friday. An empty value matches no day.
        if (priorityDaysOfWeek.contains(daysOfWeek.toString())) { //설정한 요일이면
            val timeKey = String.format("%s_timeSplit", day)
            // If the split hour is missing or unparseable it becomes Int.MIN_VALUE, so the hour is
            // never below it and time2 is always used.
            val timeSplit = NumberParsing.parseIntOr(Int.MIN_VALUE, sortedProductPriority.getString(timeKey))
            return if (timeOfDay < timeSplit) {
                sortedProductPriority.getString(String.format("productPriority_%s_time1", day))
            } else
                sortedProductPriority.getString(String.format("productPriority_%s_time2", day))
        }
        return ""
    }

    fun findPriorityFromConfig(): String {
        // The day1 rule takes precedence. day2 is consulted only when day1 yields an empty string,
        // because today is not listed or the configured rule itself is empty.
        var priority = findPriorityFromConfig("day1")
        if (priority.isEmpty()) {
            priority = findPriorityFromConfig("day2")
        }
        return priority
    }

    fun sortTickets(monthlyFirst: Boolean) {
        if (hasTicket()) {
            // The rule is read once per sort, so every comparison in one sort uses the same
            // weekday and hour.
            val sortRule = findPriorityFromConfig()
            Collections.sort(tickets!!, object : Comparator<TicketValue> {
                override fun compare(o1: TicketValue, o2: TicketValue): Int {
                    var result: Int = 0
                    //월정기권 우선
                    if (monthlyFirst) {
                        if (o1.isMonthlyTicket() && !o2.isMonthlyTicket()) result = -1
                        else if (!o1.isMonthlyTicket() && o2.isMonthlyTicket())
                            result = 1
                        if (result != 0) {
                            return result
                        }
                    }
                    if (sortRule.isNotEmpty()) {
                        // Codes are applied left to right and the first nonzero result decides. A
                        // rule "0,1" puts available tickets first, then lower prices. Unknown or
                        // unparseable codes fall through the when without changing result, so they
                        // are skipped.
                        val array = sortRule.split(",")
                        for (sort in array) {
                            when (NumberParsing.parseIntOr(Int.MIN_VALUE, sort)) {
                                0 -> //이하 구매 가능한 주차권 우선.
                                    if (o1.isAvailable() && !o2.isAvailable()) result = -1
                                    else if (!o1.isAvailable() && o2.isAvailable())
                                        result = 1
                                1 -> //이하 가격순.
                                    result = o1.price.compareTo(o2.price)
                                2 -> //이하 가나다순.
                                    result = compareText(o1.name, o2.name)
                                3 -> //이하 당일권
                                    result = compareByKeyword(o1, o2, "당일권")
                                4 -> //이하 시간권
                                    result = compareByKeyword(o1, o2, "시간권")
                                // A name containing either keyword ranks ahead of a name
                                // containing neither, and a null name never matches.
                                5 -> { //이하 심야권, 야간권.
                                    val matches = arrayOf("심야권", "야간권")
                                    var m1 = false
                                    if (o1.name != null) {
                                        m1 = o1.name!!.matches(Regex(".*(" + TextUtils.join("|", matches) + ").*"))
                                    }
                                    var m2 = false
                                    if (o2.name != null) {
                                        m2 = o2.name!!.matches(Regex(".*(" + TextUtils.join("|", matches) + ").*"))
                                    }
                                    if (m1 && !m2) result = -1
                                    else if (!m1 && m2) result = 1
                                }
                                6 -> //이하 연박권.
                                    result = compareByKeyword(o1, o2, "연박권")
                                7 -> //이하 월정기권.
                                    // -> 맨 위로.
                                    if (o1.isMonthlyTicket() && !o2.isMonthlyTicket())
                                        result = -1
                                    else if (!o1.isMonthlyTicket() && o2.isMonthlyTicket())
                                        result = 1
                            }
                            if (result != 0) {
                                return result
                            }
                        }
                    } else {
                        //이하 정렬 내용
                        // 1. 구매 가능한 주차권 우선.
                        // 2. 가격 낮은 순.
                        //     a. 가격 같으면 가나다 순.
                        result = if (o1.isAvailable() && !o2.isAvailable())
                            -1
                        else if (!o1.isAvailable() && o2.isAvailable()) 1 else 0
                        if (result == 0) {
                            result = o1.price.compareTo(o2.price)
                            if (result == 0) {
                                result = compareText(o1.name, o2.name)
                            }
                        }
                    }
                    return result
                }
            })
        }
    }

    /** Names in Korean collation order; a missing name sorts last. */
    private fun compareText(a: String?, b: String?): Int {
        // Two null names are equal. Otherwise a null name sorts after any non-null name.
        if (a == null || b == null) return if (a == b) 0 else if (a == null) 1 else -1
        return java.text.Collator.getInstance(Locale.KOREA).compare(a, b)
    }

    /** A ticket whose name contains keyword comes first. */
    private fun compareByKeyword(o1: TicketValue, o2: TicketValue, keyword: String): Int {
        val m1 = o1.name?.contains(keyword) == true
        val m2 = o2.name?.contains(keyword) == true
        return if (m1 && !m2) -1 else if (!m1 && m2) 1 else 0
    }

    fun hasTicket(): Boolean {
        // Relies on the tickets getter never returning null.
        return tickets!!.isNotEmpty()
    }

    fun hasMonthlyTicket(): Boolean {
        if (!hasTicket()) return false
        for (ticket in tickets!!) {
            if (ticket.isMonthlyTicket()) return true
        }
        return false
    }

    fun hasPayableTicket(ticketType: TicketValue.TicketType?): Boolean {
        if (!hasTicket()) return false
        for (ticket in tickets!!) {
            // A null ticketType matches available tickets of any type.
            if (ticket.isAvailable() && (ticketType == null || ticketType === ticket.type)) return true
        }
        return false
    }

    override fun equals(other: Any?): Boolean {
        // Because every type except SHARE and EV gets code "p", a PARTNER spot and a plain spot
        // with the same seq compare equal.
        if (other is ParkingSpot) {
            // Equality rests on getUid alone; hashCode is derived from the same value.
            return TextUtils.equals(this.getUid(), other.getUid())
        }
        return false
    }

    override fun hashCode(): Int {
        return getUid().hashCode()
    }

    override fun toString(): String {
        return "type=" + type +
                ", subType=" + subType +
                ", id=" + seq +
                ", name='" + name + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", category=" + category +
                ", operationSeq=" + operationSeq +
                ", optionFlags=" + optionFlags +
                ", isFree=" + isFree +
                ", isAutopay=" + isAutopay +
                ", calcPrices=" + calcPrices +
                ", qty=" + qty +
                ", realTime=" + realTime +
                ", tickets=" + tickets;
    }
}
