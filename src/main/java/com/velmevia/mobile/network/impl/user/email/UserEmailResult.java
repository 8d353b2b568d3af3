/*
 * Empty @Parcel class; its Parceler wrapper writes only an identity handle.
 */
package com.velmevia.mobile.network.impl.user.email;

import org.parceler.Parcel;

@Parcel
public class UserEmailResult {
}
