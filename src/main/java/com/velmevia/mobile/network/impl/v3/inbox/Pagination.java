/*
 * Paging details for inbox lists: count, offset and limit.
 */
package com.velmevia.mobile.network.impl.v3.inbox;

public class Pagination {
	public int count;
	public int offset;
	public int limit;
}
