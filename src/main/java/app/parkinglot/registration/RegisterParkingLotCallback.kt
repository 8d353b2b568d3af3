/*
 * Receives the result of the general parking-lot save request. It clears the activity's saving
 * flag and loading indicator, then either moves to another screen and closes the activity or shows
 * the server message. It keeps every request argument so that onRefreshToken can resend the
 * identical request with a fresh callback carrying the same values.
 */
package app.parkinglot.registration

import android.content.Intent
import app.common.ActivityUtils
import com.velmevia.mobile.R
import com.velmevia.mobile.network.impl.parkinglot.ShareRegParkingLotResult
import com.velmevia.mobile.network.support.ApiCallback
import com.velmevia.mobile.parkinglot.MyParkinglotListActivity
import com.velmevia.mobile.parkinglot.manage.time.CymeRioTimeMainActivity
import com.velmevia.mobile.parkinglot.reg.normal.RegNormalResidentActivity
import feedback.ToastHelper
import com.velmevia.mobile.network.factory.APIFactory
import retrofit.mime.TypedFile

class RegisterParkingLotCallback(
    private val activity: RegNormalResidentActivity,
    private val regionName: String,
    private val lotName: String,
    private val address: String,
    private val detailAddress: String?,
    private val phone: String?,
    private val memo: String?,
    private val carNumber: String?,
    private val image1: TypedFile?,
    private val image2: TypedFile?,
    private val image3: TypedFile?,
    private val image4: TypedFile?
) : ApiCallback<ShareRegParkingLotResult>() {
    override fun onComplete(isSuccess: Boolean, code: Int, data: ShareRegParkingLotResult?, message: String?) {
        val result = data
        // Cleared on both outcomes, so the register button accepts taps again after a failure.
        activity.isSaving = false
        activity.loadingIndicator?.hide()
        if (isSuccess) {
            val successMessage = activity.getString(R.string.success_general_parking_lot_registration)
            // A result body leads to the time-management screen with its shareSeq and
            // parkinglotNum. A null body falls back to the parking-lot list.
            if (result != null) {
                CymeRioTimeMainActivity.launch(
                    activity,
                    result.shareSeq,
                    result.parkinglotNum,
                    successMessage
                )
            } else {
                if (!ActivityUtils.isFinishing(activity)) {
                    val intent = Intent(activity, MyParkinglotListActivity::class.java)
                    intent.putExtra("message", successMessage)
                    // CLEAR_TOP with SINGLE_TOP reuses a list activity already in the task and
                    // removes the screens above it, instead of stacking a new copy. The message
                    // travels in the "message" extra.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    activity.startActivity(intent)
                }
            }
            // Runs on both success paths, including when the list is not opened because the
            // activity was already finishing.
            activity.finish()
        } else {
            // On failure the activity stays open and the server message is anchored to the
            // register button.
            ToastHelper.showWithAnchor(activity.registerButton, message, null)
        }
    }

    /**
     * Sets isSaving and the indicator again because the request is issued anew, and the new
     * callback's onComplete clears them.
     */
    override fun onRefreshToken() {
        activity.isSaving = true
        activity.loadingIndicator?.showDelayed(500L)
        APIFactory.getApi().saveGeneralRegParkingLot(
            regionName,
            lotName,
            address,
            detailAddress,
            phone,
            memo,
            carNumber,
            image1,
            image2,
            image3,
            image4,
            RegisterParkingLotCallback(
                activity,
                regionName,
                lotName,
                address,
                detailAddress,
                phone,
                memo,
                carNumber,
                image1,
                image2,
                image3,
                image4
            )
        )
    }
}
