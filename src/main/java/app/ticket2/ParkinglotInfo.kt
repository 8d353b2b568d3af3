package app.ticket2

/**
 * 화면용 주차장 요약 정보.
 *
 * @param type 주차장 유형
 * @param seq 주차장 시퀀스
 * @param name 주차장명
 * @param address 주소
 * @param lat 위도
 * @param lng 경도
 */
data class ParkinglotInfo(
    val type: String = "",
    val seq: Long = 0,
    val name: String = "",
    val address: String = "",
    val lat: Double = 0.0,
    val lng: Double = 0.0
)
