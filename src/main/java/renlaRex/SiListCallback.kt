/*
 * Handles the si-list response for the resident registration screen. On success with data, and
 * while the activity is still alive, it opens RenlaRexPickerDialog preloaded with the si list and
 * the last si and gu. The picker's listener then writes the picked values back into the activity.
 * Failure shows a toast anchored to the phone number view.
 */
package renlaRex

import app.common.ActivityUtils
import feedback.ToastHelper
import androidx.core.content.ContextCompat
import com.velmevia.mobile.R
import com.velmevia.mobile.network.impl.postcode.City
import com.velmevia.mobile.network.support.ApiCallback
import com.velmevia.mobile.parkinglot.reg.resident.RegShareResidentActivity
import com.velmevia.mobile.network.factory.APIFactory

/**
 * 시/구 목록 Callback
 *
 * @param activity 입주사 등록 Activity 객체
 */
class SiListCallback(private val activity: RegShareResidentActivity) : ApiCallback<List<City>>() {

    override fun onComplete(success: Boolean, code: Int, data: List<City>?, message: String?) {
        val results = data
        val activity = activity
        // A successful response with null data also takes the failure branch.
        if (success && results != null) {
            // 성공
            if (!ActivityUtils.isFinishingOrDestroyed(activity)) {
                // 초기 시/구 번호
                val seq = activity.lastShareSeq
                // lastParkingLotSeq serves as the initial gu and also receives the picked gu
                // below. ResidentSubmitClickListener later sends it as the parking-lot number.
                val guSeq = activity.lastParkingLotSeq
                // 콜백
                val listener = RenlaRexPickerDialog.GuPickListener { siSeq, guSeq, name ->
                    // The picked district counts as the location of the form.
                    activity.lastShareSeq = siSeq
                    activity.lastParkingLotSeq = guSeq
                    activity.agreed = true
                    activity.guNumberView.text = name
                    activity.guNumberView.setTextColor(ContextCompat.getColor(activity, R.color.default_text_color))
                    // Runs after all fields are set, so the submit state reflects the new
                    // location.
                    activity.updateSubmitState()
                }
                // 시/구 선택
                val dialog = RenlaRexPickerDialog()
                // 콜백
                dialog.listener = listener
                // 시 목록
                dialog.guList.addAll(results)
                // 초기 시
                dialog.siSeq = seq
                // 초기 구
                dialog.guSeq = guSeq
                // 시/구 선택 다이로그 표시
                dialog.show(activity, "renlaRexDialog")
            }
        } else {
            // 실패
            ToastHelper.showWithAnchor(activity.phoneNumberView, message, null)
        }
    }

    // 토큰 만기
    override fun onRefreshToken() {
        // Repeats the si-list request with a fresh callback for the same activity.
        activity.run { APIFactory.getApi().getSiList(SiListCallback(this)) }
    }

}
