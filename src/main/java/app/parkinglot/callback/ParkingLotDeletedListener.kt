package app.parkinglot.callback

import android.app.Activity
import android.content.Intent
import app.common.ActivityUtils
import com.velmevia.mobile.parkinglot.ParkingLotRepository
import com.velmevia.mobile.parkinglot.manage.ResidentEditActivity
import feedback.ToastHelper

/**
 * Result of DELETE /parkinglot/{shareSeq} from the edit screen (ActionRunnable kind 1): the screen
 * closes with RESULT_OK so the lot screen and the list reload; a refusal is shown.
 */
class ParkingLotDeletedListener(private val activity: ResidentEditActivity) : ParkingLotRepository.Callback2<Any?> {
    override fun onSuccess(result: Any?) {
        if (ActivityUtils.isInvalid(activity)) return
        activity.setResult(Activity.RESULT_OK, Intent().setAction("deleteParkingLot"))
        activity.finish()
    }

    override fun onError(message: String?) {
        ToastHelper.showWithAnchor(activity.navigationBar, message, null)
    }
}
