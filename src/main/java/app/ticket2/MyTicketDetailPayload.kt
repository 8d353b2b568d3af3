/*
 * Carries the key of a ticket detail request (sequence, optional type code, update time and
 * history flag) through an Android Parcel.
 */
package app.ticket2

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class MyTicketDetailPayload(val seq : Long, val typeCode : String?, val updatedAt : Date, val isHistory : Boolean):
    Parcelable {

    /**
     * Fields are written in a fixed order that createFromParcel must read back in the same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(seq)
        out.writeString(typeCode)
        out.writeSerializable(updatedAt)
        // The boolean is stored as 1 or 0 and read back as true for any nonzero value.
        out.writeInt(if (isHistory) 1 else 0)
    }


    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MyTicketDetailPayload> {
        override fun createFromParcel(parcel: Parcel): MyTicketDetailPayload {
            return MyTicketDetailPayload(
                parcel.readLong(),
                parcel.readString(),
                parcel.readSerializable() as Date,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<MyTicketDetailPayload?> {
            return arrayOfNulls(size)
        }
    }

}
