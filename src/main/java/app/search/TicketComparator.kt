/*
 * Orders TicketInfo by price ascending, then by ticketName; a null ticket on either side compares
 * as equal.
 */
package app.search

import com.velmevia.mobile.data.network.model.poi.search.TicketInfo

import java.util.Comparator

/**
 * 이용권 목록 정렬을 위한 Comparator
 */
class TicketComparator : Comparator<TicketInfo> {
    override fun compare(t0: TicketInfo?, t1: TicketInfo?): Int {
        // E.g. prices 1000 and 2000 give a negative result; equal prices fall through to
        // compareValues, which puts a null name first.
        return if (t0 == null || t1 == null) 0
        else if (t0.price != t1.price) t0.price.compareTo(t1.price)
        else compareValues(t0.ticketName, t1.ticketName)
    }
}
