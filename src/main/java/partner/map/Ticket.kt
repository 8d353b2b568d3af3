/*
 * Plain data record for one ticket. Name is its only nullable field, and equality compares all
 * four fields.
 */
package partner.map

data class Ticket(
    val price: Int,
    val seq: Long,
    val name: String?,
    val enableTime: String
)
