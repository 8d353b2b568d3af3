/*
 * Holds one ticket's detail fields and images, plus a display label built from name and price.
 */
package partner.map

import app.ticket2.TicketImage
import app.zoom.formatThousands

/**
 * 티켓 상세 정보
 */
data class TicketDetailInfo(
    val seq: Long,
    val typeSeq: Long,
    val typeGroup: Long,
    val name: String,
    val enableTime: String,
    val price: Int,
    val notice: String,
    val enteringNotice: String,
    val commonNotice: String,
    val images: List<TicketImage>,
) {
    /**
     * Recomputed on each read as the name, a space, formatThousands(price) and the 원 suffix.
     */
    val formattedPrice: String
        get() = "$name ${formatThousands(price)}원"
}
