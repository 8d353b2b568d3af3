/*
 * Empty result type whose parcel form carries only an identity handle.
 */
package com.velmevia.mobile.network.impl.v3.ticket.email;

import org.parceler.Parcel;

@Parcel
public class SendReceiptResult {
}
