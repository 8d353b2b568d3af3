/*
 * Handles a refund tap by either writing a blocking message into the view model's state or opening
 * the refund screen. Every decision reads one snapshot of stateHolder taken at the start, while
 * each message write retries against the latest value. When refunding is allowed, it builds a
 * RequestRefundPayload from that snapshot and starts TicketRefundActivity at the NOTICE step.
 */
package app.ticket2

import com.velmevia.mobile.purchased.data.RequestRefundPayload
import com.velmevia.mobile.purchased.view.refund.TicketRefundActivity
import app.lorvofen.RefundStep
import app.lorvofen.RequestType
import app.lorvofen.RefundableType

@Suppress("UNCHECKED_CAST")
internal class RefundClickAction(
    private val viewModel: MyTicketDetailViewModel,
    private val context: android.content.Context
) : () -> Unit {
    override fun invoke() {
        val flow = viewModel.stateHolder
        val currentState = flow.value
        val ctx = context

        // When the context is not an Activity, nothing happens: no message is set and no screen
        // opens.
        if (ctx is android.app.Activity) {
            val info = currentState.refundInfo
            if (info.isCancelable) {
                var prevVal: MyTicketDetailViewModel.UiState
                var newVal: MyTicketDetailViewModel.UiState
                // Compare-and-set loop that rereads the value on every try and copies only message
                // and messageType. A concurrent change to any other field is therefore kept rather
                // than overwritten.
                do {
                    prevVal = flow.value
                    newVal = prevVal.copy(
                        message = "현장결제 환불신청 기간이 아닙니다.\n고객센터에 문의해 주세요.",
                        messageType = 2
                    )
                } while (!flow.compareAndSet(prevVal, newVal))
            } else {
                val ts = currentState.ticketState
                // Refund step 2 while the ticket is entered but not yet exited is blocked with the
                // same message as the cancelable case.
                if (currentState.refundStep == 2 && ts.isEntered && !ts.isExited) {
                    var prevVal: MyTicketDetailViewModel.UiState
                    var newVal: MyTicketDetailViewModel.UiState
                    do {
                        prevVal = flow.value
                        newVal = prevVal.copy(
                            message = "현장결제 환불신청 기간이 아닙니다.\n고객센터에 문의해 주세요.",
                            messageType = 2
                        )
                    } while (!flow.compareAndSet(prevVal, newVal))
                } else {
                    if (info.isOnSiteRefundable) {
                        val rType = RequestType.ON_SITE_PAID
                        // The refund step is converted through ServerTypeCodes.pathCode and then
                        // RefundableType.fromCode.
                        val refundableType = RefundableType.fromCode(ServerTypeCodes.pathCode(currentState.refundStep))
                        val templateCode = currentState.requestInfo?.template
                        val templateKeys = currentState.requestInfo?.keyList
                        // Every template key is mapped to null, so duplicate keys collapse into
                        // one entry and a missing key list yields an empty map. Parceler wraps the
                        // map so it can travel inside the intent.
                        val keyMap = HashMap<String, Any?>()
                        templateKeys?.forEach { keyMap[it.key] = null }
                        val entStatus = ts.entrance.toStatus()

                        // isOnSiteRefundable is set to true because this branch runs only when the
                        // refund info says on-site refund is allowed. The reason and comment
                        // fields are left null.
                        val payload = RequestRefundPayload().apply {
                            this.refundableSeq = currentState.refundableSeq
                            this.isTicketRefundable = info.isRefundable
                            this.isOnSiteRefundable = true
                            this.refundableType = refundableType
                            this.requestType = rType
                            this.requestTemplate = templateCode
                            this.requestKeyMap = org.parceler.Parcels.wrap(keyMap)
                            this.requestReason = null
                            this.updatedAt = currentState.updatedAt
                            this.comment = null
                            this.entranceStatus = entStatus
                        }
                        val intent = TicketRefundActivity.createIntent(
                            ctx as android.app.Activity, payload, RefundStep.NOTICE
                        )
                        // The activity is started without waiting for a result, so this action
                        // gets nothing back from the refund flow.
                        ctx.startActivity(intent)
                    } else {
                        // On-site refund is not allowed here, so the "period has passed" message
                        // is set with the same retry loop.
                        var prevVal: MyTicketDetailViewModel.UiState
                        var newVal: MyTicketDetailViewModel.UiState
                        do {
                            prevVal = flow.value
                            newVal = prevVal.copy(
                                message = "현장결제 환불신청 기간이 지났습니다.\n고객센터에 문의해 주세요.",
                                messageType = 2
                            )
                        } while (!flow.compareAndSet(prevVal, newVal))
                    }
                }
            }
        }
    }
}
