/*
 * Handles the server reply to a resident parking-lot edit. The request is released first on every
 * path. On success, a live activity returns RESULT_OK with a message chosen by lot type and
 * finishes. On failure, the server message is shown at the navigation bar. After a token refresh,
 * the same edit is submitted again.
 */
package com.velmevia.mobile.parkinglot.manage;

import android.app.Activity;
import android.content.Intent;

import com.velmevia.mobile.R;
import com.velmevia.mobile.network.support.ApiCallback;

import feedback.ToastHelper;

import app.common.ActivityUtils;

public final class ResidentEditCallback extends ApiCallback<Object> {

	public final ResidentEditActivity activity;

	public ResidentEditCallback(ResidentEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onComplete(boolean isSuccess, int code, Object entityBody, String message) {
		ResidentEditActivity.releaseRequest(activity);

		if (isSuccess) {
			// The request is already released above, so a destroyed activity only skips the result
			// and finish.
			if (ActivityUtils.isUnavailable(activity)) return;

			String msg;
			// Only NORMAL lots get the general message; every other type gets the tenant one.
			if (activity.getParkingLotType() == ResidentEditActivity.ParkingLotType.NORMAL) {
				msg = activity.getString(R.string.success_general_parking_lot_update);
			} else {
				msg = activity.getString(R.string.success_tenant_parking_lot_update);
			}

			Intent intent = new Intent();
			intent.setAction("editParkingLot");
			intent.putExtra("message", msg);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		} else {
			ToastHelper.showMessageAt(activity.navigationBar, message);
		}
	}

	@Override
	public final void onRefreshToken() {
		ResidentEditActivity.releaseRequest(activity);
		// Releasing first keeps the same release-then-act order as onComplete before the edit is
		// sent again.
		ResidentEditActivity.submit(activity);
	}
}
