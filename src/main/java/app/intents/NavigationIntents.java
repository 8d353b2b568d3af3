package app.intents;

import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import app.navi.NaviConfig;

/**
 * Intents that start route guidance to a destination in the navigation apps, through each app's
 * URL scheme. Coordinates are WGS84 latitude and longitude.
 */
public final class NavigationIntents {
    private NavigationIntents() {
    }

    /** T map: route to the destination. */
    public static Intent tmapIntent(String name, double latitude, double longitude) {
        Uri uri = new Uri.Builder().scheme("tmap").authority("route")
                .appendQueryParameter("rGoName", name)
                .appendQueryParameter("rGoX", String.valueOf(longitude))
                .appendQueryParameter("rGoY", String.valueOf(latitude))
                .build();
        return new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Naver Map: car navigation to the destination. */
    public static Intent naverIntent(String name, double latitude, double longitude) {
        Uri uri = new Uri.Builder().scheme("nmap").authority("navigation")
                .appendQueryParameter("dlat", String.valueOf(latitude))
                .appendQueryParameter("dlng", String.valueOf(longitude))
                .appendQueryParameter("dname", name)
                .appendQueryParameter("appname", "com.velmevia.mobile")
                .build();
        return new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Kakao Navi: navigation to the destination, identified by the app's Kakao key. */
    public static Intent kakaoIntent(String name, double latitude, double longitude) throws JSONException {
        JSONObject destination = new JSONObject()
                .put("name", name)
                .put("x", longitude)
                .put("y", latitude);
        JSONObject param = new JSONObject()
                .put("destination", destination)
                .put("option", new JSONObject().put("coord_type", "wgs84"));
        Uri uri = new Uri.Builder().scheme("kakaonavi-sdk").authority("navigate")
                .appendQueryParameter("appkey", NaviConfig.Companion.getInstance().getApplicationInfo().getClientId())
                .appendQueryParameter("apiver", "1.0")
                .appendQueryParameter("param", param.toString())
                .build();
        return new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
