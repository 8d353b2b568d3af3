/*
 * Deep-link payload: url, id, an InboxTicket and an accepted flag.
 */
package com.velmevia.mobile.network.impl.v3.inbox;

public class DeepLinkData {
	public String url;
	public int id;
	public InboxTicket ticket;
	public boolean accepted;
}
