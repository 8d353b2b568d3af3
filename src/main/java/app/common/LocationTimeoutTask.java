/*
 * Ends a pending lookup when the timer fires by delivering null to every waiting callback, on the
 * timer's thread.
 */
package app.common;

import java.util.TimerTask;

public final class LocationTimeoutTask extends TimerTask{
	
	public final LocationHelper helper;
	
	public LocationTimeoutTask(LocationHelper helper){
		super();
		this.helper = helper;
	}
	
	@Override
	public void run() {
		this.helper.locationManager.removeUpdates(this.helper.locationListener);
		this.helper.deliverLocation(null);
	}
}
