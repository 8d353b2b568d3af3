package app.analytics

import android.os.Parcel
import android.os.Parcelable

/**
 * Analytics values carried from the ticket detail into payment: the entry point (key), the ticket
 * filter option and the coupon filter code. Written into the ticket's own Parcel after its fields.
 */
class CouponFilter(val key: EntryPoint, val option: ArgCount?, val code: String?) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(key.name)
        out.writeString(option?.name)
        out.writeString(code)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CouponFilter> {
            override fun createFromParcel(parcel: Parcel): CouponFilter {
                val key = EntryPoint.valueOf(parcel.readString()!!)
                val option = parcel.readString()?.let { ArgCount.valueOf(it) }
                return CouponFilter(key, option, parcel.readString())
            }

            override fun newArray(size: Int): Array<CouponFilter?> = arrayOfNulls(size)
        }
    }
}
