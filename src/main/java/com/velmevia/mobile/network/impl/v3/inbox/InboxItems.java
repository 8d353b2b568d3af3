/*
 * One inbox entry with title, creation time, read flag and deep link.
 */
package com.velmevia.mobile.network.impl.v3.inbox;

public class InboxItems {
	public String id;
	public String title;
	public int userId;
	public String createdAt;
	public DeepLink deepLink;
	public boolean read;
}
