package app.ticket2

/**
 * 이용 정보
 */
data class UsageInfo(
    val carNum: String = "",
    val parkingTime: String = "",
    val predictTime: String = "",
    val enableTime: String = "",
    val userName: String = "",
    val carModel: String = "",
    val enableTimePeriod: String = "",
    val enableDatePeriod: String = "",
)
