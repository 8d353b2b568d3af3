/*
 * Value key for a map pin. Two keys are equal when title, price and focused all match.
 */
package partner.map

data class PinKey(
    val title: String,
    val price: Int,
    val focused: Boolean
)
