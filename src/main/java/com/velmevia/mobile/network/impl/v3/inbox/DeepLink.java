/*
 * Inbox deep-link target: a type string plus its DeepLinkData payload.
 */
package com.velmevia.mobile.network.impl.v3.inbox;

public class DeepLink {
	public String type;
	public DeepLinkData data;
}
