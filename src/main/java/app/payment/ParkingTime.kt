package app.payment

import android.os.Parcel
import android.os.Parcelable

/**
 * A bookable parking duration of a shared space: the using time in minutes and its price.
 * Written and read field for field, in this order.
 */
data class ParkingTime(
    val usingTime: Int,
    val price: Int
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(usingTime)
        out.writeInt(price)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ParkingTime> {
        override fun createFromParcel(parcel: Parcel) = ParkingTime(parcel.readInt(), parcel.readInt())

        override fun newArray(size: Int): Array<ParkingTime?> = arrayOfNulls(size)
    }
}
