// Stand-in for the Kakao SDK (not served by any registry): the app's Kakao identity (app key, custom
// scheme) together with a description of the running app.
package com.kakao.sdk.common.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Keeps the app key and custom scheme and gives the redirect URI as the scheme plus "://oauth". It
 * builds the KA header once, and writes app_ver/null there when the package lookup fails.
 */
public class ApplicationContextInfo implements ApplicationInfo, ContextInfo {
    private final String appKey;
    private final String customScheme;
    private final String kaHeader;

    public ApplicationContextInfo(Context context, String appKey, String customScheme, SdkIdentifier sdkIdentifier) {
        this.appKey = appKey;
        this.customScheme = customScheme;
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = null;
        }
        StringBuilder header = new StringBuilder()
                .append("os/android-").append(Build.VERSION.SDK_INT)
                .append(" android_pkg/").append(context.getPackageName())
                .append(" app_ver/").append(versionName);
        if (sdkIdentifier != null && sdkIdentifier.identifier != null) {
            header.append(' ').append(sdkIdentifier.identifier);
        }
        this.kaHeader = header.toString();
    }

    @Override
    public String getClientId() {
        return appKey;
    }

    @Override
    public String getRedirectUri() {
        return customScheme + "://oauth";
    }

    @Override
    public String getKaHeader() {
        return kaHeader;
    }
}
