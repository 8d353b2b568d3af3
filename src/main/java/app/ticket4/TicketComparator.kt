/*
 * Sorts tickets with available ones first, then by ascending price, then by name.
 */
package app.ticket4

import com.velmevia.mobile.main.maps.model.TicketValue
import java.util.Comparator

class TicketComparator : Comparator<TicketValue> {

    override fun compare(left: TicketValue, right: TicketValue): Int {
        return when {
            left.isAvailable() && !right.isAvailable() -> -1
            !left.isAvailable() && right.isAvailable() -> 1
            else -> {
                val priceCompare = left.price.compareTo(right.price)
                // Equal prices fall back to name, and compareValues orders a null before any
                // non-null value.
                if (priceCompare == 0) compareValues(left.name, right.name) else priceCompare
            }
        }
    }
}
