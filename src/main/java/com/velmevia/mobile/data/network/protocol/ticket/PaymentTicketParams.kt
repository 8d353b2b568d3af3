/*
 * Empty marker type that groups the ticket payment parameter classes.
 */
package com.velmevia.mobile.data.network.protocol.ticket

interface PaymentTicketParams
