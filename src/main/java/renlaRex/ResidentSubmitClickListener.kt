/*
 * Handles the car-choice button (action 0) and the register button (any other action) on the
 * resident registration screen. The register button's activated state acts as the form-valid flag.
 * When it is not activated, a toast names the missing field. When it is activated and no save is
 * running, the birth date and plate are checked, saving is set, and the parking-lot check is sent.
 * ShareRegCheckCallback later clears saving.
 */
package renlaRex

import android.text.TextUtils
import android.view.View
import com.velmevia.mobile.R
import com.velmevia.mobile.parkinglot.reg.resident.RegShareResidentActivity
import feedback.DialogBuilder
import feedback.ToastHelper
import com.velmevia.mobile.network.factory.APIFactory

// 전송 버튼 리스너
class ResidentSubmitClickListener(private val activity: RegShareResidentActivity, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            // 차량 선택 버튼
            0 -> activity.showCarChoice()
            // 등록 버튼
            else -> {
                // validationError values 1 to 4 each map to a message. Any other value leaves
                // toast empty, so nothing is shown.
                if (!v.isActivated) {
                    var toast = ""
                    when (activity.validationError) {
                        // 차량 정보
                        1 -> toast = "차량을 선택해 주세요."
                        // 핸드폰 번호
                        2 -> toast = "핸드폰 번호를 입력해 주세요."
                        // 생년월일
                        3 -> toast = "생년월일을 입력해 주세요."
                        // 위치
                        4 -> toast = "위치를 선택해 주세요."
                    }
                    if (!TextUtils.isEmpty(toast)) {
                        // 토스트 메시지
                        ToastHelper.showWithAnchor(activity.navigationBar, toast, null)
                    }
                } else {
                    // While a request is in flight, repeated taps are dropped.
                    if (!activity.saving) {
                        // 생년월일
                        val birthDate = activity.birthField.text.toString()
                        if (!TextUtils.isEmpty(birthDate)) {
                            val trimmedBirthDate = birthDate.trim()
                            // A birth date that is empty or only whitespace falls through to
                            // error_no_birth below.
                            if (trimmedBirthDate.isNotEmpty()) {

                                // 차량 일련번호
                                var carSeq: String? = null
                                if (activity.selectedCar != null) {
                                    val seq = activity.selectedCar!!.carSeq
                                    // Only a positive carSeq is kept. For example, a selected car
                                    // with carSeq 0 leaves carSeq null, so plateNumber stays null
                                    // and error_no_license_plate_number is shown.
                                    if (seq > 0L) {
                                        carSeq = seq.toString()
                                    }
                                }
                                // 차량 번호
                                var plateNumber: String? = null
                                if (!TextUtils.isEmpty(carSeq)) {
                                    plateNumber = activity.selectedCar!!.carNum
                                }
                                val car = plateNumber
                                if (car != null) {
                                    // 주차장 번호
                                    val lastParkingLotSeq = activity.lastParkingLotSeq
                                    // 저장 중 표시
                                    activity.saving = true
                                    // 로딩바 표시
                                    val loadingIndicator = activity.loadingIndicator
                                    // The indicator is asked to appear after a delay of 500 rather
                                    // than at once.
                                    loadingIndicator?.showDelayed(500)
                                    // 입주사 사용 등록 확인
                                    APIFactory.getApi().checkShareRegParkingLots(lastParkingLotSeq, trimmedBirthDate, carSeq, car,
                                            ShareRegCheckCallback(activity, lastParkingLotSeq, trimmedBirthDate, carSeq, car))
                                } else {
                                    DialogBuilder.showResource(activity, R.string.error_no_license_plate_number)
                                }
                                // Returning here skips the birth-date error that follows.
                                return
                            }
                        }
                        DialogBuilder.showResource(activity, R.string.error_no_birth)
                    }
                }
            }
        }
    }

}
