/*
 * Banner data (image path and size, target sequences, coordinates, links) that can also open a
 * third-party app. getThirdPartyAppIntent first asks getPackageList whether any installed launcher
 * app's package name starts with urlScheme. If so, it tries that exact package's launch intent;
 * otherwise, or when no launch intent exists, it returns a view intent for urlAppstore.
 */
package com.velmevia.mobile.network.impl.info;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class Banner {
    public String bannerSeq;
    public String type;
    public String filePath;
    public int width;
    public int height;
    public String noticeSeq;
    public String parkinglotSeq;
    public String lat;
    public String lng;
    public String url;

    public String urlScheme;
    public String urlAppstore;

    /**
     * Queries every launcher-category activity and returns true at the first package whose name
     * begins with urlScheme, so a scheme of com.example also matches com.example.app. A null
     * urlScheme makes startsWith throw, and the catch turns that into false.
     */
    private boolean getPackageList(Context context) {
        PackageManager manager = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> apps = manager.queryIntentActivities(mainIntent, 0);
        try {
            for (int i = 0; i < apps.size(); i++) {
                ResolveInfo ri = apps.get(i);
                String packageName = ri.activityInfo.packageName;
                if (packageName.startsWith(urlScheme)) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public Intent getThirdPartyAppIntent(Context context) {
        if (getPackageList(context)) {
            PackageManager manager = context.getPackageManager();
            // The prefix test can pass while this exact-name lookup finds nothing, for example
            // when only com.example.app is installed and urlScheme is com.example. That case falls
            // back to the store intent.
            Intent launchIntent = manager.getLaunchIntentForPackage(urlScheme);
            if (launchIntent == null) {
                return new Intent(Intent.ACTION_VIEW, Uri.parse(urlAppstore));
            }
            // NEW_TASK lets the intent start from a non-activity context. Only the launch intent
            // gets the flag; the store intent is returned without flags.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return launchIntent;
        } else {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(urlAppstore));
        }
    }

    @Override
    public String toString() {
        return "Banner{bannerSeq='" + bannerSeq + '\'' +
                ", type='" + type + '\'' +
                ", filePath='" + filePath + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", noticeSeq='" + noticeSeq + '\'' +
                ", parkinglotSeq='" + parkinglotSeq + '\'' +
                ", lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                ", url='" + url + '\'' +
                ", urlScheme='" + urlScheme + '\'' +
                ", urlAppstore='" + urlAppstore + '\'' +
                '}';
    }
}
