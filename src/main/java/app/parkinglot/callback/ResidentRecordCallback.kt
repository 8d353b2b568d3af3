/*
 * Shows the cars currently using a parking lot on the manage screen. On success, a non-empty list
 * replaces the adapter's items and is made visible, while a null or empty list swaps in the no-car
 * notice instead. A failed call shows the error near the time-management header. onRefreshToken
 * repeats the fetch with a new callback whose fallback message is the network error string.
 */
package app.parkinglot.callback

import android.view.View
import com.velmevia.mobile.R
import com.velmevia.mobile.network.impl.parkinglot.ParkingLotUsing
import com.velmevia.mobile.network.support.ApiCallback
import com.velmevia.mobile.parkinglot.manage.CymeRioParkinglotManageActivity
import feedback.ToastHelper
import com.velmevia.mobile.network.factory.APIFactory

class ResidentRecordCallback(
    private val activity: CymeRioParkinglotManageActivity,
    errorMessage: String
) : ApiCallback<List<ParkingLotUsing>>(errorMessage) {

    override fun onComplete(isSuccess: Boolean, code: Int, obj: List<ParkingLotUsing>?, errorMessage: String?) {
        val data = obj
        if (isSuccess) {
            if (!data.isNullOrEmpty()) {
                // 임대중인 차 존재
                activity.noUsingCarNotice.visibility = View.GONE
                activity.usingList.visibility = View.VISIBLE
                activity.usingAdapter.apply {
                    // Cleared first so the list matches this response exactly instead of appending
                    // to earlier results.
                    items.clear()
                    items.addAll(data)
                    refresh()
                }
            } else {
                // 임대중인 차 없음
                activity.noUsingCarNotice.visibility = View.VISIBLE
                activity.usingList.visibility = View.GONE
            }
        } else {
            ToastHelper.showMessageAt(activity.timeManageTop, errorMessage)
        }
    }

    override fun onRefreshToken() {
        APIFactory.getApi().fetchParkingLotUsingRecord(
            activity.shareSeq,
            ResidentRecordCallback(
                activity,
                activity.getString(R.string.network_error)
            )
        )
    }
}
