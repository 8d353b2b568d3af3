/*
 * Start and end time strings for each day from Monday to Sunday, held as fourteen public fields.
 */
package com.velmevia.mobile.network.impl.v3;

public class ResidentUseTime {

	public String mondayStartTime;
	public String mondayEndTime;
	public String tuesdayStartTime;
	public String tuesdayEndTime;
	public String wednesdayStartTime;
	public String wednesdayEndTime;
	public String thursdayStartTime;
	public String thursdayEndTime;
	public String fridayStartTime;
	public String fridayEndTime;
	public String saturdayStartTime;
	public String saturdayEndTime;
	public String sundayStartTime;
	public String sundayEndTime;

}
