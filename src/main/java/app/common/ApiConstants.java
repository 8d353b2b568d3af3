/*
 * Shared request constants; allianceUrl is built once, from the settings base URL, when the class
 * first loads.
 */
package app.common;

import com.velmevia.mobile.network.support.ApiSettings;

public final class ApiConstants {
	
	public static final String[] emailScopes = {
		"email",
	};

	public static final String allianceUrl = ApiSettings.getInstance().getBaseurl() + "/tp/allience";

}
