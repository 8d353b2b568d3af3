/*
 * Ticket reference within a deep link: type, couSeq and parkingSeq.
 */
package com.velmevia.mobile.network.impl.v3.inbox;

public class InboxTicket {
	public String type;
	public long couSeq;
	public long parkingSeq;
}
