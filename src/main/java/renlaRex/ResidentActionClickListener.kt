/*
 * Routes a button click by its action code. Code 0 shows the phone-number guide. Any other value
 * requests the si list, and SiListCallback then opens the si/gu picker.
 */
package renlaRex

import android.view.View
import com.velmevia.mobile.R
import com.velmevia.mobile.parkinglot.reg.resident.RegShareResidentActivity
import feedback.DialogBuilder
import com.velmevia.mobile.network.factory.APIFactory

// 입주사 등록 화면 버튼 리스너
class ResidentActionClickListener(private val activity: RegShareResidentActivity, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            // 안내 버튼
            0 -> DialogBuilder.showResource(activity, R.string.reg_resident_phone_number_guide)
            // 시 목록 조회
            else -> APIFactory.getApi().getSiList(SiListCallback(activity))
        }
    }

}
