package app.ticket2

import android.app.Activity
import android.content.Context
import app.lorvofen.RefundableType
import com.velmevia.mobile.purchased.data.RefundDetailPayload
import com.velmevia.mobile.purchased.view.refund.RefundDetailActivity

/**
 * 환불 상세 화면([RefundDetailActivity]) 진입. `context`가 Activity일 때만 실행한다.
 *
 * 화면 상태에서 주차장명·정기권명·환불 유형(s/p)·요청 템플릿·키 목록을
 * [RefundDetailPayload]로 넘긴다.
 *
 * @param viewModel 상태
 * @param context Activity이면 [RefundDetailActivity.start] 호출
 */
class RefundDetailAction(
    val viewModel: MyTicketDetailViewModel,
    val context: Context,
) : Function0<Unit> {

    override fun invoke() {
        val context = context
        // A non-Activity context (for example an application context) opens nothing and fails
        // silently.
        if (context is Activity) {
            // Reads a single snapshot of the state so every payload field comes from the same
            // value.
            val value = viewModel.uiState.value
            RefundDetailActivity.start(
                context,
                RefundDetailPayload().let {
                    it.seq = value.seq
                    it.parkinglotName = value.parkinglotInfo.name
                    it.ticketName = value.ticketName
                    it.updatedAt = value.updatedAt
                    // Only a type code equal to "s", ignoring case, gives S; every other code,
                    // including empty, falls back to P.
                    it.refundableType = if (ServerTypeCodes.pathCode(value.typeCode)
                            .equals("s", ignoreCase = true)
                    ) RefundableType.S else RefundableType.P
                    // 요청 정보가 없으면 둘 다 null
                    val info = value.refundRequestInfo
                    // Template and key list are taken together from one object, so both are null
                    // or both come from the same request.
                    it.requestTemplate = info?.template
                    it.requestKeyList = info?.keyList
                    it
                }
            )
        }
    }
}
