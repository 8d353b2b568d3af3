/*
 * Handles the result of a gu-list request made for one si by RenlaRexPickerDialog. On success it
 * puts the gu items into the dialog's adapter and shows the city-list button, which switches the
 * dialog into gu mode. On failure it shows the server message instead.
 */
package renlaRex

import app.common.ViewUtils
import feedback.DialogBuilder
import com.velmevia.mobile.network.impl.postcode.Gu
import com.velmevia.mobile.network.impl.postcode.PostCode
import com.velmevia.mobile.network.support.ApiCallback
import com.velmevia.mobile.network.factory.APIFactory

/**
 * 구 목록 Callback
 *
 * @param dialog   시/구 선택 다이로그 객체
 * @param siSeq 시 번호
 */
class GuListCallback(private val dialog: RenlaRexPickerDialog, private val siSeq: Long) : ApiCallback<List<Gu>>() {

    override fun onComplete(success: Boolean, code: Int, data: List<Gu>?, message: String?) {
        val results = data
        val dialog = dialog
        if (success) {
            // 성공
            val list = ArrayList<PostCode>()
            if (results != null) {
                // A null result still gives an empty list, so the adapter is cleared and the
                // dialog switches to gu mode with no rows.
                list.addAll(results)
            }
            // 구 목록 표시
            val adapter = dialog.adapter
            // The dialog's guSeq is highlighted, so an earlier pick stays marked when the same gu
            // list comes back.
            adapter.selectedSeq = dialog.guSeq
            val items = adapter.items
            items.clear()
            items.addAll(list)
            adapter.refreshItems()
            // 시 목록 버튼 표시
            ViewUtils.setVisible(dialog.showCityListButton, true)
        } else {
            // 실패
            DialogBuilder.showMessage(dialog.activity, message)
        }
    }

    // 토큰 만기
    override fun onRefreshToken() {
        // Sends the same request again for the same dialog and siSeq, so the retried result lands
        // in the same picker.
        APIFactory.getApi().getGuList(siSeq, GuListCallback(dialog, siSeq))
    }

}
