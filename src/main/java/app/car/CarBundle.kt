package app.car

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A car handed back by the add-car screen under the "carBundle" extra: its seq, number and name
 * (nickname).
 */
@Parcelize
data class CarBundle(val seq: Long, val number: String?, val name: String?) : Parcelable
