/*
 * Carries an optional error title and message and implements Parcelable by hand so the pair can
 * pass through a Parcel.
 */
package com.velmevia.mobile.data.network.model.server

import android.os.Parcel
import android.os.Parcelable

data class ErrorResult(
    val title: String?,
    val message: String?
): Parcelable {
    override fun describeContents() = 0

    /**
     * Writes title and then message, and createFromParcel reads them back in that same order, so
     * the two lists must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(title)
        writeString(message)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ErrorResult> = object : Parcelable.Creator<ErrorResult> {
            override fun createFromParcel(parcel: Parcel): ErrorResult = ErrorResult(parcel.readString(), parcel.readString())
            override fun newArray(size: Int): Array<ErrorResult?> = arrayOfNulls(size)
        }
    }
}
