/*
 * Carries the details of a parking ticket purchase between Android components as Parcelable
 * values, with one variant per kind of ticket. Each variant's writeToParcel writes its fields in a
 * fixed order. Its CREATOR reads them back by position in that same order, so the two lists must
 * always change together. The two functions at the end map each variant, and for share tickets
 * also its ShareType, to the preference key strings used by the purchase notice.
 */
package app.payment

import android.os.Parcel
import android.os.Parcelable
import app.analytics.CouponFilter
import java.util.Date

/**
 * Because the class is sealed, the when expressions at the end need no else branch. A new variant
 * will not compile until both of them handle it.
 */
sealed class ParkingTicket : Parcelable {

    /**
     * Holds the parking lot's location plus the coupon being bought. The nested CouponFilter is
     * written into the same parcel and read back last.
     */
    data class DailyTicket(
        val parkinglotSeq: Long,
        val parkinglotName: String,
        val address: String,
        val latitude: Double,
        val longitude: Double,
        val couponSeq: Long,
        val couponTypeSeq: Long,
        val couponPrice: Int,
        val couponName: String,
        val eventParams: CouponFilter
    ) : ParkingTicket() {

        /**
         * with(out) makes the block's value that of its last call, which is the nested Unit write.
         * CouponFilter writes its own fields inline with no marker, so the reader must call
         * CouponFilter.CREATOR at exactly this point.
         */
        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeLong(parkinglotSeq)
            writeString(parkinglotName)
            writeString(address)
            writeDouble(latitude)
            writeDouble(longitude)
            writeLong(couponSeq)
            writeLong(couponTypeSeq)
            writeInt(couponPrice)
            writeString(couponName)
            eventParams.writeToParcel(out, flags)
        }

        /**
         * Returning 0 declares that no field carries file descriptors.
         */
        override fun describeContents() = 0

        /**
         * A companion named CREATOR appears to Java as the static CREATOR field that Android looks
         * up to rebuild a parcelled DailyTicket.
         */
        companion object CREATOR : Parcelable.Creator<DailyTicket> {
            /**
             * Kotlin evaluates the arguments left to right, so the constructor's parameter order
             * must match the write order. The !! throws if a string slot comes back null, which
             * the non-null fields never write.
             */
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                DailyTicket(
                    readLong(),
                    readString()!!,
                    readString()!!,
                    readDouble(),
                    readDouble(),
                    readLong(),
                    readLong(),
                    readInt(),
                    readString()!!,
                    CouponFilter.CREATOR.createFromParcel(this)
                )
            }


            /**
             * Gives Android a typed array of nulls for parcelling collections of DailyTicket.
             */
            override fun newArray(size: Int): Array<DailyTicket?> = arrayOfNulls(size)
        }

    }

    /**
     * The ShareType is stored by its constant name, and the list of parking times is stored as a
     * count followed by each entry.
     */
    data class ShareTicket(
        val shareSeq: Long,
        val name: String,
        val type: ShareType,
        val address: String,
        val latitude: Double,
        val longitude: Double,
        val parkingTimes: List<ParkingTime>
    ) : ParkingTicket() {

        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeLong(shareSeq)
            writeString(name)
            // The reader resolves this name with ShareType.valueOf, which throws
            // IllegalArgumentException for a name that no constant has.
            writeString(type.name)
            writeString(address)
            writeDouble(latitude)
            writeDouble(longitude)
            // The count tells the reader how many ParkingTime records follow. For example, two
            // times give the int 2 and then two records, while an empty list writes 0 and reads
            // back as an empty list.
            writeInt(parkingTimes.size)
            parkingTimes.forEach { it.writeToParcel(out, flags) }
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<ShareTicket> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                // Fields are read into locals rather than passed straight to the constructor
                // because the list needs a loop. The order of these vals is the read order.
                val shareSeq = readLong()
                val name = readString()!!
                val type = ShareType.valueOf(readString()!!)
                val address = readString()!!
                val latitude = readDouble()
                val longitude = readDouble()
                val times = mutableListOf<ParkingTime>()
                // Each ParkingTime reads its own fields from the shared cursor, so entries come
                // back in the order they were written.
                repeat(readInt()) { times.add(ParkingTime.CREATOR.createFromParcel(parcel)) }
                ShareTicket(shareSeq, name, type, address, latitude, longitude, times)
            }

            override fun newArray(size: Int): Array<ShareTicket?> =
                arrayOfNulls(size)
        }

    }

    /**
     * Uses the ShareTicket layout up to the list, then appends the parking seq, car number and end
     * time.
     */
    data class ShareExtensionTicket(
        val shareSeq: Long,
        val name: String,
        val type: ShareType,
        val address: String,
        val latitude: Double,
        val longitude: Double,
        val parkingTimes: List<ParkingTime>,
        val parkingSeq: Long,
        val carNum: String,
        val endTime: Date
    ) : ParkingTicket() {

        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeLong(shareSeq)
            writeString(name)
            writeString(type.name)
            writeString(address)
            writeDouble(latitude)
            writeDouble(longitude)
            writeInt(parkingTimes.size)
            parkingTimes.forEach { it.writeToParcel(out, flags) }
            writeLong(parkingSeq)
            writeString(carNum)
            // The Date goes through Java serialization. The reader must use readSerializable at
            // this same position and cast the result back.
            writeSerializable(endTime)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<ShareExtensionTicket> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                val shareSeq = readLong()
                val name = readString()!!
                val type = ShareType.valueOf(readString()!!)
                val address = readString()!!
                val latitude = readDouble()
                val longitude = readDouble()
                val times = mutableListOf<ParkingTime>()
                repeat(readInt()) { times.add(ParkingTime.CREATOR.createFromParcel(parcel)) }
                val parkingSeq = readLong()
                val carNum = readString()!!
                // The cast fails with an exception if this slot holds null or anything other than
                // a Date.
                val endTime = readSerializable() as Date
                ShareExtensionTicket(
                    shareSeq,
                    name,
                    type,
                    address,
                    latitude,
                    longitude,
                    times,
                    parkingSeq,
                    carNum,
                    endTime
                )
            }

            override fun newArray(size: Int): Array<ShareExtensionTicket?> =
                arrayOfNulls(size)
        }

    }

    /**
     * Has the same fields and parcel layout as DailyTicket. It is a separate type so the key
     * functions below can treat monthly passes differently.
     */
    data class MonthlyTicket(
        val parkinglotSeq: Long,
        val parkinglotName: String,
        val address: String,
        val latitude: Double,
        val longitude: Double,
        val couponSeq: Long,
        val couponTypeSeq: Long,
        val couponPrice: Int,
        val couponName: String,
        val eventParams: CouponFilter
    ) : ParkingTicket() {

        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeLong(parkinglotSeq)
            writeString(parkinglotName)
            writeString(address)
            writeDouble(latitude)
            writeDouble(longitude)
            writeLong(couponSeq)
            writeLong(couponTypeSeq)
            writeInt(couponPrice)
            writeString(couponName)
            eventParams.writeToParcel(out, flags)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<MonthlyTicket> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                MonthlyTicket(
                    readLong(),
                    readString()!!,
                    readString()!!,
                    readDouble(),
                    readDouble(),
                    readLong(),
                    readLong(),
                    readInt(),
                    readString()!!,
                    CouponFilter.CREATOR.createFromParcel(this)
                )
            }


            override fun newArray(size: Int): Array<MonthlyTicket?> = arrayOfNulls(size)
        }

    }

    /**
     * Carries no CouponFilter. Instead it adds the car number, two seq ids, the pass's date range
     * and the auto-billing flag.
     */
    data class MonthlyExtensionTicket(
        val parkinglotSeq: Long,
        val parkinglotName: String,
        val address: String,
        val latitude: Double,
        val longitude: Double,
        val couponSeq: Long,
        val couponTypeSeq: Long,
        val couponPrice: Int,
        val couponName: String,
        val carNum: String,
        val cmouSeq: Long,
        val extensionCouSeq: Long,
        val startDate: Date,
        val endDate: Date,
        val useAutoBilling: Boolean
    ) : ParkingTicket() {

        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeLong(parkinglotSeq)
            writeString(parkinglotName)
            writeString(address)
            writeDouble(latitude)
            writeDouble(longitude)
            writeLong(couponSeq)
            writeLong(couponTypeSeq)
            writeInt(couponPrice)
            writeString(couponName)
            writeString(carNum)
            writeLong(cmouSeq)
            writeLong(extensionCouSeq)
            writeSerializable(startDate)
            writeSerializable(endDate)
            // The Boolean is stored as an int, and the reader maps any nonzero value to true.
            writeInt(if (useAutoBilling) 1 else 0)
            // Makes the block's value Unit, matching the overridden method's return type.
            Unit
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<MonthlyExtensionTicket> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                // Arguments are read left to right in the write order: the two dates come through
                // readSerializable, and the final int becomes the Boolean.
                MonthlyExtensionTicket(
                    readLong(),
                    readString()!!,
                    readString()!!,
                    readDouble(),
                    readDouble(),
                    readLong(),
                    readLong(),
                    readInt(),
                    readString()!!,
                    readString()!!,
                    readLong(),
                    readLong(),
                    readSerializable() as Date,
                    readSerializable() as Date,
                    readInt() != 0
                )
            }


            override fun newArray(size: Int): Array<MonthlyExtensionTicket?> = arrayOfNulls(size)
        }

    }

    /** Show-count key of the purchase notice for this ticket kind; empty (its box always shows) for monthly passes and their extensions, null for a share extension. */
    fun showCountKey(): String? = when (this) {
        is DailyTicket -> "ticket.purchase.notice.partner.normal.showCount"
        is MonthlyTicket -> ""
        is ShareTicket -> when (type) {
            // With no else branch, these three constants must cover every ShareType, so a new
            // constant needs a branch here. For example, a SECTION share ticket yields the section
            // showCount key, while a ShareExtensionTicket gets null.
            ShareType.NORMAL -> "ticket.purchase.notice.share.normal.showCount"
            ShareType.SECTION -> "ticket.purchase.notice.share.section.showCount"
            ShareType.UNIT -> "ticket.purchase.notice.share.unit.showCount"
        }
        is ShareExtensionTicket -> null
        is MonthlyExtensionTicket -> ""
    }

    /**
     * Preference key of the purchase notice's "don't show again" flag for this ticket kind, or
     * null where the notice is always shown (monthly passes and extensions).
     */
    fun getNoticeNeverShowAgainKey(): String? = when (this) {
        is DailyTicket -> "ticket.purchase.notice.partner.normal.neverShowAgain"
        is ShareTicket -> when (type) {
            // These keys differ from the showCount keys only in their last segment, so each ticket
            // type's pair should be kept in step. MonthlyTicket gets an empty string from
            // showCountKey but null here.
            ShareType.NORMAL -> "ticket.purchase.notice.share.normal.neverShowAgain"
            ShareType.SECTION -> "ticket.purchase.notice.share.section.neverShowAgain"
            ShareType.UNIT -> "ticket.purchase.notice.share.unit.neverShowAgain"
        }
        is MonthlyTicket, is ShareExtensionTicket, is MonthlyExtensionTicket -> null
    }
}
