// Stand-in for Kakao's road view (not served by any registry): a view of the street-level photos
// around a place. It draws no photos, only a plain panel, and keeps the place it shows.
package com.kakao.sdk.roadview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class RoadView extends View {
    private double latitude;
    private double longitude;

    public RoadView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(96, 110, 128));
    }

    /** Shows the road view nearest to the place. */
    public void setPosition(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        setContentDescription("road view " + latitude + ", " + longitude);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
