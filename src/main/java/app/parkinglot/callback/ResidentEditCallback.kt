/*
 * Applies a fetched parking lot to ResidentEditActivity. On success, onComplete copies the lot
 * fields into the activity and rebuilds the photos in slot order. It then refreshes the activity's
 * edit state and info views. On failure it shows the error message anchored to the navigation bar.
 * onRefreshToken re-requests the same share with a new callback, but only while the activity can
 * still manage the lot.
 */
package app.parkinglot.callback

import android.text.TextUtils
import formatting.NumberParsing
import com.velmevia.mobile.network.impl.parkinglot.ParkingLot
import com.velmevia.mobile.network.support.ApiCallback
import com.velmevia.mobile.parkinglot.manage.ResidentEditActivity
import feedback.ToastHelper
import resident.info.MyResidentInfoImageItem
import com.velmevia.mobile.network.factory.APIFactory

class ResidentEditCallback(private val activity: ResidentEditActivity) : ApiCallback<ParkingLot>() {
    override fun onComplete(isSuccess: Boolean, code: Int, obj: ParkingLot?, errorMessage: String?) {
        val item = obj

        // Runs before branching, so no request stays pending on either the success or the failure
        // path.
        ResidentEditActivity.releaseRequest(activity)
        if (isSuccess && item != null) {
            // 스마트임대 아이템을 화면에 표시합니다.
            activity.address = item.address
            activity.latitude = item.latitude
            activity.longitude = item.longitude
            activity.price = item.price.toString()
            activity.comment = item.comment
            activity.placeCount = item.numberOfPlaces

            // Only status 4 touches reserveMessage. The trimmed text before the first <br> is
            // kept, so "Waiting <br>since noon" gives "Waiting", and an empty message gets the
            // fixed fallback text.
            if (item.status == 4) {
                if (!TextUtils.isEmpty(item.reserveMsg)) {
                    val reserveMsgTokens = item.reserveMsg.split("<br>").toTypedArray()
                    activity.reserveMessage = reserveMsgTokens[0].trim()
                } else {
                    activity.reserveMessage = "미승인"
                }
            }

            val receivePhotos = HashMap(item.photos)

            val photos =
                arrayOfNulls<MyResidentInfoImageItem>(4)
            // 이미지 처리: 키의 마지막 글자가 사진 위치
            for ((keySet, photo) in receivePhotos.entries) {
                // A key ending in "2" gives slot 2. A key whose last character is not a digit
                // falls back to 4, which the check below drops.
                val key = keySet[keySet.length - 1].toString()
                val idx = NumberParsing.parseIntOr(4, key)

                if (idx < 4) {
                    photos[idx] = MyResidentInfoImageItem().also {
                        it.downPath = photo.file_name
                        it.keySet = keySet
                    }
                }
            }

            activity.adapter.photos.clear()
            // Skipping nulls collapses empty slots while the adapter list keeps ascending slot
            // order.
            photos.forEach { if (it != null) activity.adapter.photos.add(it) }

            activity.updateEditState()
            activity.updateInfoViews()
        } else {
            ToastHelper.showWithAnchor(activity.navigationBar, errorMessage, null)
        }
    }

    override fun onRefreshToken() {
        ResidentEditActivity.releaseRequest(activity)

        if (activity.canManageLot()) {
            APIFactory.getApi().getShareParkingLot(
                activity.shareSeq,
                ResidentEditCallback(activity)
            )
        }
    }
}
