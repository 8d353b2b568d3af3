package residenttime

import android.view.View
import com.velmevia.mobile.network.impl.v3.ResidentTimesResult
import com.velmevia.mobile.network.impl.v3.Times
import com.velmevia.mobile.parkinglot.ParkingLotRepository
import com.velmevia.mobile.parkinglot.manage.CymeRioParkinglotManageActivity
import app.common.ActivityUtils
import feedback.ToastHelper
import java.util.Calendar

/**
 * Shows today's shared times of the lot (GET /times, synced by ParkingLotRepository) on its
 * manage screen; the repository calls back on its executor, so the views are set on the UI thread.
 */
class ResidentTimesPresenter(private val activity: CymeRioParkinglotManageActivity) :
    ParkingLotRepository.Callback2<ResidentTimesResult> {

    override fun onSuccess(result: ResidentTimesResult) {
        val today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        val times = ArrayList<Times>()
        result.times?.forEach {
            if (it.day == today && it.status != Times.REMOVED) times.add(it)
        }
        times.sortWith(Times.COMP)
        activity.runOnUiThread {
            if (ActivityUtils.isFinishingOrDestroyed(activity)) return@runOnUiThread
            activity.shareAdapter.items.clear()
            activity.shareAdapter.items.addAll(times)
            activity.shareAdapter.refresh()
            activity.emptyTodayTime.visibility = if (times.isEmpty()) View.VISIBLE else View.GONE
            activity.shareTimeList.visibility = if (times.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    override fun onError(message: String?) {
        activity.runOnUiThread {
            ToastHelper.showWithAnchor(activity.timeManageTop, message, null)
        }
    }
}
