package partner.map

/**
 * A ticket within a parking pin; name may be null.
 */
internal data class Ticket(
    val seq: Long,
    val name: String?,
    val enableTime: String,
    val price: Int
)
