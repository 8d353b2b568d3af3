/*
 * One item with a sequence key, name, unit price and chosen quantity.
 */
package app.gifticon

data class Gifticon(
    val giSeq: Long,
    val name: String,
    val price: Int,
    val quantity: Int
)
