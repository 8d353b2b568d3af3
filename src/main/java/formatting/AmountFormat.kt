package formatting

/**
 * Texts for amounts shown to the user: prices in won, points, numbers of parking places and plain
 * numbers, all with thousands separators.
 */
object AmountFormat {

    /** Price text, e.g. 1200 gives "1,200원". */
    @JvmStatic
    fun priceText(price: Long): String = String.format("%,d원", price)

    @JvmStatic
    fun priceText(price: Int): String = priceText(price.toLong())

    /** Number of parking places, e.g. 3 gives "3면". */
    @JvmStatic
    fun placeCountText(count: Long): String = String.format("%,d면", count)

    /** Point text, e.g. 1200 gives "1,200P". */
    @JvmStatic
    fun pointText(point: Long): String = String.format("%,dP", point)

    @JvmStatic
    fun pointText(point: Int): String = pointText(point.toLong())

    /** Number with thousands separators. */
    @JvmStatic
    fun groupedNumber(count: Long): String = String.format("%,d", count)

    @JvmStatic
    fun groupedNumber(count: Int): String = groupedNumber(count.toLong())
}
