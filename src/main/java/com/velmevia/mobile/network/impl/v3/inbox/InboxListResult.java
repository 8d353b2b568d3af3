/*
 * Page of inbox entries together with the Pagination that describes it.
 */
package com.velmevia.mobile.network.impl.v3.inbox;

public class InboxListResult {
	public InboxItems[] inboxItems;
	public Pagination pagination;
}
