/*
 * Gets one location fix for any number of waiting callers and stores the last delivered
 * coordinates in preferences. requestLocation queues the callback and starts a lookup only if none
 * is running. With a provider on, it requests location permission; otherwise it opens the system
 * location settings. A fix, a timeout task or a return from settings all end through
 * deliverLocation. It stops updates, empties the queue and clears isRequesting before notifying.
 * Callbacks get null when no fix was obtained.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.velmevia.mobile.R;

import feedback.ToastHelper;
import logging.AppLog;
import app.base.PermissionRequester;
import refund.ui.DelayedTask;

import java.util.HashSet;
import java.util.Timer;

public final class LocationHelper{

	public interface LocationCallback{
		void onLocationChanged(Location location);
	}

	/**
	 * A set, so a callback queued twice in one lookup is notified once; it is guarded by its own
	 * lock.
	 */
	public final HashSet<LocationCallback> waitingCallbacks = new HashSet<>();
	public final FragmentActivity activity;
	public final LocationManager locationManager;
	public final AppPreferences preferences;
	public final ActivityResultLauncher<Intent> permissionLauncher;
	/**
	 * Receives true when the settings screen returns RESULT_OK, and false otherwise.
	 */
	public android.support.v4.media.SuccessCallback resultCallback;

	public final LocationListener locationListener;
	public boolean isRequesting;
	public Timer timer;

	public LocationHelper(FragmentActivity activity) {
		this.activity = activity;
		this.preferences = new AppPreferences(activity);
		this.locationManager = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);
		// AndroidX requires this registration before the activity reaches STARTED, so the helper
		// must be built during activity creation.
		this.permissionLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
			@Override
			public void onActivityResult(ActivityResult result) {
				// Ends the pending lookup so waiting callbacks are notified and later requests can start.
				if(isRequesting) deliverLocation(null);
				if(LocationHelper.this.resultCallback != null)
					LocationHelper.this.resultCallback.onSuccess(result.getResultCode() == Activity.RESULT_OK);
			}
		});

		// Only fixes matter; provider status changes are ignored.
		this.locationListener = new LocationListener() {

			@Override
			public void onLocationChanged(Location location) {
				deliverLocation(location);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {

			}

			@Override
			public void onProviderEnabled(String provider) {

			}

			@Override
			public void onProviderDisabled(String provider) {

			}
		};
	}

	public void requestLocation(LocationCallback callback){
		AppLog.log("LocationService - getLocation() --> waitingCount : " + waitingCallbacks.size());

		synchronized (waitingCallbacks) {
			waitingCallbacks.add(callback);
		}

		// A lookup is already running, so this callback waits for its result.
		if(isRequesting) return;

		isRequesting = true;

		boolean isEnabled = isLocationEnabled();
		AppLog.log("LocationService - getLocation() --> isLocationEnabled : " + isEnabled);
		if(isEnabled){
			PermissionRequester requester = new PermissionRequester(this.activity);
			requester.requestPermissions(PermissionRequester.locationPermissions, new DelayedTask(1, this));

		}else{
			ToastHelper.showResource(this.activity, R.string.error_no_location_service_available, Toast.LENGTH_LONG);
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			// isRequesting stays true until the settings screen returns and onActivityResult ends
			// the lookup.
			permissionLauncher.launch(intent);
		}
	}

	// Last known fix no older than five minutes, GPS first, then network.
	public Location getRecentLocation(){
		Location result = null;
		long now = System.currentTimeMillis();
		// Five minutes in milliseconds: 1000 * 60 * 5 = 300000.
		long limit = 1000L * 60 * 5;
		try{
			result = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			// A GPS fix taken six minutes ago is 360000 ms old, over the limit, so the network fix
			// is tried instead.
			if(result != null && now - result.getTime() >limit) result = null;
			if(result == null){
				result = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if(result != null && now - result.getTime() > limit) result = null;
			}
		}catch(SecurityException ignored){
		}
		// Without location permission, the caught SecurityException leaves result null, so callers
		// get null instead of an exception.
		return result;
	}
	
    public void deliverLocation(Location location) {
		AppLog.log("LocationService - sendCallbackComplete() --> location : " + location);

		// Stops the timeout and the listener first, so no further fix or timeout arrives for this
		// lookup.
		if(timer != null) timer.cancel();
		this.locationManager.removeUpdates(this.locationListener);

		if(location != null){
			// Coordinates are stored as floats, which keep about seven significant digits.
			SharedPreferences.Editor editor = this.preferences.prefs.edit();
			editor.putFloat("lastKnownCurrentLatitude", (float) location.getLatitude());
			editor.putFloat("lastKnownCurrentLongitude", (float) location.getLongitude());
			editor.apply();
		}

		HashSet<LocationCallback> callbacks;
		synchronized (waitingCallbacks) {
			// Copying under the lock and then clearing lets callbacks run outside the lock, and
			// new requests can queue without touching this loop.
			callbacks = new HashSet<>(waitingCallbacks);
			waitingCallbacks.clear();
		}
		// Cleared before the callbacks run, so a new request made inside a callback starts a new lookup.
		isRequesting = false;
		for(LocationCallback callback : callbacks){
			// A null location means the lookup ended without a fix.
			if(callback != null) callback.onLocationChanged(location);
		}
    }

	public boolean isLocationEnabled() {
		return this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	public boolean hasLocationPermission(){
		new Handler();
		// An empty permission list counts as not granted.
		if(PermissionRequester.locationPermissions.length < 1) return false;
		for(String p : PermissionRequester.locationPermissions){
			// Every listed permission must be granted; one missing permission returns false.
			if(ContextCompat.checkSelfPermission(this.activity, p) != PackageManager.PERMISSION_GRANTED) return false;
		}
		return true;
	}

}
