package renlaRex

import android.os.Bundle
import feedback.DialogBuilder
import com.velmevia.mobile.network.impl.parkinglot.ShareRegCheckResult
import com.velmevia.mobile.network.support.ApiCallback
import com.velmevia.mobile.parkinglot.reg.resident.RegShareResidentActivity
import com.velmevia.mobile.network.factory.APIFactory
import org.parceler.Parcels
import com.velmevia.mobile.R

/**
 * 입주사 사용 등록 확인 Callback
 *
 * @param activity      입주사 사용 등록 Activity 객체
 * @param parkinglotSeq 주차장 번호
 * @param birthDate     생년월일
 * @param carSeqText    차량 일련번호
 * @param plateNumber   차량 번호
 */
class ShareRegCheckCallback(private val activity: RegShareResidentActivity,
                            private val parkinglotSeq: Long?,
                            private val birthDate: String,
                            private val carSeqText: String?,
                            private val plateNumber: String) : ApiCallback<List<ShareRegCheckResult>>() {

    @Suppress("UNCHECKED_CAST")
    override fun onComplete(success: Boolean, code: Int, data: List<ShareRegCheckResult>?, message: String?) {
        val results = data
        val activity = activity
        // The guard and the indicator are cleared before the result is checked, so both success
        // and failure release them.
        activity.saving = false
        val loadingIndicator = activity.loadingIndicator
        loadingIndicator?.hide()
        if (success) {
            // 성공
            if (results != null && !results.isEmpty()) {
                // With several lots, the user picks one from a dialog that gets the list in its
                // arguments. With exactly one lot, it is saved at once using that lot's
                // parkinglotNum.
                if (results.size > 1) {
                    // 여러 개의 주차장
                    val dialog = ParkingLotChoiceDialog()
                    // 파라미터 설정
                    val args = Bundle()
                    args.putParcelable("shareParkinglotList", Parcels.wrap(results))
                    dialog.arguments = args
                    // 콜백 인스턴스
                    dialog.adapter.listener = ParkingLotChoiceAdapter.Listener { result ->
                        // Lots that already have a registration are refused and the dialog stays
                        // open.
                        if (result.isExist) {
                            DialogBuilder.showResource(activity, R.string.reg_resident_result_already_signed)
                        } else {
                            RegShareResidentActivity.saveShareRegistration(activity, parkinglotSeq, birthDate, carSeqText,
                                    plateNumber, result.parkinglotNum)
                            if (dialog.isAdded) {
                                dialog.dismiss()
                            }
                        }
                    }
                    // 선택 창 표시
                    dialog.show(activity, "RegShareResidentChoiceDialog")
                } else {
                    // 하나일 경우 바로 저장
                    RegShareResidentActivity.saveShareRegistration(this.activity, parkinglotSeq, birthDate, carSeqText, plateNumber,
                            results[0].parkinglotNum)
                }
            }
        } else {
            // 실패
            DialogBuilder.showMessage(activity, message)
        }
    }

    // 토큰 만기
    override fun onRefreshToken() {
            // Sends the same check again after the token refresh. It sets saving and the indicator
            // again, as the first request did.
            checkShareRegParkingLots(parkinglotSeq, birthDate, carSeqText, plateNumber)
    }

    /**
     * 입주사 사용 등록 확인
     *
     * @param parkinglotSeq 주차장 번호
     * @param birthDate     생년월일
     * @param carSeqText    차량 일련번호
     * @param plateNumber   차량 번호
     */
    private fun checkShareRegParkingLots(parkinglotSeq: Long?, birthDate: String, carSeqText: String?, plateNumber: String) {
        // 저장 중 표시
        activity.saving = true
        // 로딩바 표시
        val loadingIndicator = activity.loadingIndicator
        loadingIndicator?.showDelayed(500)
        // 입주사 사용 등록 확인
        APIFactory.getApi().checkShareRegParkingLots(parkinglotSeq, birthDate, carSeqText, plateNumber,
                ShareRegCheckCallback(activity, parkinglotSeq, birthDate, carSeqText, plateNumber))
    }

}
