/*
 * Minimum-version data from the server, compared against this build. The version code, 334, is
 * checked by isAndroidVerCodeAboveLimit, and the version name, "3.3.4", by isAndroidVerOutdated.
 * getAndroidStore gives the market link to open when an update is needed. The iphone fields are
 * only printed.
 */
package com.velmevia.mobile.network.impl.info;

public class Version {
    private String iphoneVer;
    private String androidVer;
    private int iphoneVerCodeMin;
    private int androidVerCodeMin;

    public Version() {
    }

    /**
     * Sets only the Android fields; both iphone fields keep their defaults, null and 0.
     */
    public Version(int androidVerCodeMin, String androidVer) {
        this.androidVerCodeMin = androidVerCodeMin;
        this.androidVer = androidVer;
    }

    public String getAndroidVer() {
        return androidVer;
    }

    public int getAndroidVerCodeMin() {
        return androidVerCodeMin;
    }

    /**
     * True only when the server minimum is above this build's version code, 334: for example 335
     * gives true and 334 gives false.
     */
    public boolean isAndroidVerCodeAboveLimit() {
        return (androidVerCodeMin - 334) > 0;
    }

    public String getAndroidStore() {
        return "market://details?id=com.velmevia.mobile";
    }

    public boolean isAndroidVerOutdated() {
        // A missing or empty server version name, or a zero minimum code, counts as not outdated,
        // so incomplete server data never forces an update.
        if (androidVer == null || androidVer.isEmpty() || androidVerCodeMin == 0) {
            return false;
        }

        String appVer = "3.3.4";
        // Removes every character other than digits and dots, so "v3.4" becomes "3.4" before
        // splitting.
        String versionPattern = "[^0-9.]";
        appVer = appVer.replaceAll(versionPattern, "");
        String serverVer = androidVer.replaceAll(versionPattern, "");

        // An empty part, as from "3..4" or a leading dot, makes Integer.parseInt throw
        // NumberFormatException. Trailing empty parts are dropped by split.
        String[] appVerArr = appVer.split("\\.");
        String[] serverVerArr = serverVer.split("\\.");

        // The shorter version is padded with zeros: "3.3.4" against "3.4" compares 3=3, then 3<4,
        // so it is outdated.
        int length = Math.max(appVerArr.length, serverVerArr.length);
        for (int i = 0; i < length; i++) {
            int appPart = i < appVerArr.length ? Integer.parseInt(appVerArr[i]) : 0;
            int serverPart = i < serverVerArr.length ? Integer.parseInt(serverVerArr[i]) : 0;
            if (appPart < serverPart)
                return true;
            if (appPart > serverPart)
                return false;
        }

        return false;
    }

    @Override
    public String toString() {
        return "Version{iphoneVer='" + iphoneVer + '\'' +
                ", androidVer='" + androidVer + '\'' +
                ", iphoneVerCodeMin='" + iphoneVerCodeMin + '\'' +
                ", androidVerCodeMin='" + androidVerCodeMin + '\'' +
                '}';
    }
}
