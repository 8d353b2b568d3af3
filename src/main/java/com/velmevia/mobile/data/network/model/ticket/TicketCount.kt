/*
 * Holds a private integer count that starts at zero.
 */
package com.velmevia.mobile.data.network.model.ticket

class TicketCount {
    private var count: Int = 0
}
