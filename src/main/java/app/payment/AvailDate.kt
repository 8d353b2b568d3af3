/*
 * Holds one purchasable period with its day counts and prices, passes it between Android
 * components through Parcel, and builds Korean price labels for display.
 */
package app.payment

import android.os.Parcel
import android.os.Parcelable
import app.zoom.formatThousands
import java.util.Date

data class AvailDate(
    val startDate : Date,
    val endDate : Date,
    val usingDayCnt : Int,
    val partiallyDayCnt : Int,
    val partiallyPrice : Int,
    val unitPrice : Int,
    val totalPrice : Int,
    val isSoldOut : Boolean
) : Parcelable {
    /**
     * Fields are written in constructor order and createFromParcel reads them back in the same
     * order, so both must change together; isSoldOut travels as 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(startDate)
        dest.writeSerializable(endDate)
        dest.writeInt(usingDayCnt)
        dest.writeInt(partiallyDayCnt)
        dest.writeInt(partiallyPrice)
        dest.writeInt(unitPrice)
        dest.writeInt(totalPrice)
        dest.writeInt(if(isSoldOut) 1 else 0)
    }

    override fun describeContents() : Int = 0

    val unitPriceLabel: String?
        get() = if(unitPrice > 0 && partiallyDayCnt > 0 && partiallyPrice > 0) "1달 결제금액 ${formatThousands(unitPrice)}원" else null

        val partiallyPriceLabel : String?
        get() = if(partiallyDayCnt > 0 && partiallyPrice > 0) "+ 일 단위 결제 ${partiallyDayCnt}일 ${formatThousands(partiallyPrice)}원" else null

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AvailDate> =
            object : Parcelable.Creator<AvailDate> {
                override fun createFromParcel(input: Parcel) : AvailDate {
                    return AvailDate((input.readSerializable() as Date), (input.readSerializable() as Date), input.readInt(), input.readInt(), input.readInt(), input.readInt(), input.readInt(), input.readInt() != 0)
                }

                override fun newArray(size: Int) : Array<AvailDate?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
