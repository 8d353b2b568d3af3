/*
 * Pairs a weekly ResidentUseTime with an array of Times slots.
 */
package com.velmevia.mobile.network.impl.v3;

public class ResidentTimesResult {

	public ResidentUseTime usetime;
	public Times[] times;

}
