package app.ticket2

import app.lorvofen.RequestKey

/**
 * 환불요청 정보
 */
data class RefundRequestInfo(
    val template: String,
    val keyList: List<RequestKey>,
)
