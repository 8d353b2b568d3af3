/*
 * Search hit with name, hashNumber, seq and latitude/longitude coordinates.
 */
package com.velmevia.mobile.network.impl.v3;

public class SharpSearchResult {

	public String name;
	public String hashNumber;
	public long seq;
	public double latitude;
	public double longitude;

}
