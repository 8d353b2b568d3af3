/*
 * Handles taps on the general parking-lot register button. When the view is not selected it shows
 * the validation message for the activity's current state. Otherwise it gathers the form fields
 * and photos and sends one save request. The activity's isSaving flag is set here and cleared by
 * RegisterParkingLotCallback, which receives the same arguments so it can resend them.
 */
package app.parkinglot.registration

import android.text.TextUtils
import android.view.View
import feedback.ToastHelper
import app.ui.support.DebouncedClickListener
import com.velmevia.mobile.parkinglot.reg.normal.RegNormalResidentActivity
import java.io.File
import com.velmevia.mobile.network.factory.APIFactory
import retrofit.mime.TypedFile

class RegisterButtonClickListener(private val activity: RegNormalResidentActivity) : DebouncedClickListener() {
    override fun onDebouncedClick(view: View) {
        // isSelected works as the form-complete flag, so an unselected button only explains what
        // is missing. A validationState outside 1–5 gives an empty message, so no toast appears
        // and nothing is sent.
        if (!view.isSelected) {
            val message: String
            when (activity.validationState) {
                1 -> message = "주차공간 이름을 설정해 주세요."
                2 -> message = "해당 위치를 설정해 주세요."
                3 -> message = "공유 주차 면 수를 설정해 주세요."
                4 -> message = "30분당 주차요금을 설정해 주세요."
                5 -> message = "필수 사진을 추가해 주세요."
                else -> message = ""
            }
            if (!TextUtils.isEmpty(message)) {
                ToastHelper.showWithAnchor(view, message, null)
            }
            return
        }
        // Drops the tap while an earlier save request has not yet completed.
        if (activity.isSaving) {
            return
        }
        // Four fixed slots, one per photo position. A photo with a non-empty downPath, or with no
        // path, leaves its slot null. For example, photos [downPath set, path "a.jpg"] give [null,
        // file a.jpg, null, null].
        val images = arrayOfNulls<TypedFile>(4)
        val images2 = activity.adapter.photos
        for (i in images2.indices) {
            val images3 = images2[i]
            if (TextUtils.isEmpty(images3.downPath)) {
                val path = images3.path
                if (!TextUtils.isEmpty(path)) {
                    images[i] = TypedFile("image/jpeg", File(path!!))
                }
            }
        }
        // In the order of saveGeneralRegParkingLot: address, latitude, longitude, price, comment,
        // name, numberOfPlaces.
        val regionName = activity.address
        val lotName = activity.latitudeText
        val address = activity.longitudeText
        val detailAddress = activity.price
        val phone = activity.description
        val memo = activity.parkingLotName
        val carNumber = activity.parkingLotNumber
        val imageFile1 = images[0]
        val imageFile2 = images[1]
        val imageFile3 = images[2]
        val imageFile4 = images[3]
        // Set before the call so that taps arriving before onComplete are stopped by the isSaving
        // check above.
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
            imageFile1,
            imageFile2,
            imageFile3,
            imageFile4,
            RegisterParkingLotCallback(
                activity,
                regionName,
                lotName,
                address,
                detailAddress,
                phone,
                memo,
                carNumber,
                imageFile1,
                imageFile2,
                imageFile3,
                imageFile4
            )
        )
    }
}
