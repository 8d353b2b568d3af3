/*
 * Starts an external navigation app for a destination, or offers to install it. `startNavigation`
 * switches on the chosen app: `COPY` copies the address, and each navigation app is checked for
 * installation, given an app-specific intent and started. The host activity is finished after a
 * start when requested. When the app is missing, a store or web intent is built and shown through
 * `showInstallPrompt`. `ActivityNotFoundException` gives a message dialog and other exceptions are
 * logged. `COPY_DISABLE` and `NONE_SELECTED` match no case and do nothing.
 */
package app.navigation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.velmevia.mobile.R;

import java.util.List;

import app.common.ActivityUtils;
import app.common.ClipboardUtils;
import app.dialog.DialogParams;
import app.intents.NavigationIntents;
import logging.AppLog;
import app.navi.NaviConfig;
import androidx.core.content.ContextCompat;
import feedback.DialogBuilder;

public final class NavigationLauncher {
  public static Intent createMarketIntent(String packageName) {
    boolean notEmpty = !TextUtils.isEmpty(packageName);
    Intent result;
    if (notEmpty) {
      Intent market = new Intent("android.intent.action.VIEW");
      String marketUri = "market://details?id=" + packageName;
      market.setData(Uri.parse(marketUri));
      int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK;
      market.addFlags(flags);
      result = market;
    } else {
      result = null;
    }
    return result;
  }

  /**
   * Shows `message` with a cancel and an install button. `intent` is started only when the
   * listener reports a positive result, and a null intent shows nothing.
   */
  public static void showInstallPrompt(FragmentActivity activity, Intent intent, String message) {
    if (intent == null) return;
    DialogBuilder builder = new DialogBuilder(activity);

    DialogParams params = builder.params;
    params.message = message;

    builder.setNegativeButtonRes(R.string.cancel);

    builder.setNeutralButtonRes(R.string.do_install);

    // The confirm button opens the store page.
    params.listener = (result, positive) -> {
      if (positive) {
        activity.startActivity(intent);
      }
    };

    builder.show();
  }

  /**
   * Scans every installed application and matches by substring, so "kt.navi" also matches any
   * package whose name contains it. A null `packageName` makes `contains` throw.
   */
  public static boolean isAppInstalled(Context context, String packageName) {
    PackageManager packageManager = context.getApplicationContext().getPackageManager();
    List<ApplicationInfo> applicationInfoList = packageManager.getInstalledApplications(0);
    boolean isExist = false;
    int i = 0;
    for (; i < applicationInfoList.size(); i++) {
      String pkgName = applicationInfoList.get(i).packageName;
      boolean contains = pkgName.contains(packageName);
      if (contains) {
        isExist = true;
        break;
      }
    }
    return isExist;
  }

  public static void startNavigation(FragmentActivity activity, NavigationApp navigationApp,
                                     String destinationName, double latitude, double longitude,
                                     String destinationAddress, boolean navigationFinish)
  {
    // Nothing happens for a finishing or destroyed activity or a null choice.
    if (ActivityUtils.isFinishingOrDestroyed(activity) || (navigationApp == null)) {
      return;
    }

    // A null name becomes empty, so the intent builders and the length check in `ONE_NAVI` always
    // get a string.
    String destMemo = destinationName == null ? "" : destinationName;
    String appTitle = activity.getString(navigationApp.titleRes);
    // The "not installed" message embeds the app title and is used by every install prompt below.
    String title = activity.getString(R.string.navigation_not_installed, appTitle);

    switch (navigationApp) {
      // Copying does not finish the activity, even when `navigationFinish` is set.
      case COPY:
        ClipboardUtils.copyText(activity, destinationAddress);
        break;

      case T_MAP:
        String skAppPackage = "com.skt.skaf.l001mtm091";
        String ktAppPackage = "com.skt.tmap.ku";
        // Either of the two T map packages counts as installed.
        if (isAppInstalled(activity, skAppPackage) || isAppInstalled(activity, ktAppPackage)) {
          try {
            Intent intent = NavigationIntents.tmapIntent(destMemo, latitude, longitude);
            activity.startActivity(intent);
            // Finishing happens only after a successful start and only if the activity is still
            // alive.
            if (navigationFinish && !ActivityUtils.isFinishingOrDestroyed(activity)) {
              activity.finish();
            }
          } catch (Exception e) {
            if (e instanceof ActivityNotFoundException) {
              DialogBuilder.showMessage(activity, "티맵을 찾을 수 없습니다.\n확인 후 다시 시도해 주세요.");
            } else {
              AppLog.logError(e);
            }
          }
        } else {
          Intent intent = new Intent("android.intent.action.VIEW");
          TelephonyManager manager = ContextCompat.getSystemService(activity,
                  TelephonyManager.class);
          // SKT subscribers are sent to ONE store, everyone else to Google Play
          intent.setData(Uri.parse(manager != null
                  && manager.getNetworkOperatorName().toUpperCase().contains("SKT")
                  ? "http://onesto.re/0000703533"
                  : "https://play.google.com/store/apps/details?id=com.skt.tmap.ku"));
          int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK;
          intent.addFlags(flags);
          showInstallPrompt(activity, intent, title);
        }
        break;
      case NAVER_MAP: {
        String id = navigationApp.packageName;
        // Naver Map is checked and offered in the store by the package stored on the enum.
        if (isAppInstalled(activity, id)) {
          try {
            Intent intent = NavigationIntents.naverIntent(destMemo, latitude, longitude);
            activity.startActivity(intent);
            if (navigationFinish && !ActivityUtils.isFinishingOrDestroyed(activity)) {
              activity.finish();
            }
          } catch (Exception e) {
            if (e instanceof ActivityNotFoundException) {
              DialogBuilder.showMessage(activity,"네이버맵을 찾을 수 없습니다.\n확인 후 다시 시도해 주세요.");
            } else {
              AppLog.logError(e);
            }
          }
        } else {
          Intent marketIntent = createMarketIntent(id);
          showInstallPrompt(activity, marketIntent, title);
        }
        break;
      }
      case KAKAO_NAVI: {
        try {
          // forces the lazy instance to be created
          NaviConfig.Companion.getInstance();

          // Kakao Navi counts as present when either its own package or the LG U+ navigation
          // package has a launch intent. Otherwise a web launch page is offered.
          int hasApp = activity.getPackageManager().getLaunchIntentForPackage("com.locnall.KimGiSa") != null ? 1 : 0;
          int hasLguplus = activity.getPackageManager().getLaunchIntentForPackage("com.lguplus.navi") != null ? 1 : 0;
          if (hasApp != 0 || hasLguplus != 0) {
            Intent kakaoNavi = NavigationIntents.kakaoIntent(destMemo, latitude, longitude);
            activity.startActivity(kakaoNavi);
            if (navigationFinish && !ActivityUtils.isFinishingOrDestroyed(activity)) {
              activity.finish();
            }
          } else {
            Intent intent = new Intent("android.intent.action.VIEW");
            String uri = "https://kakaonavi.kakao.com/launch/index.do";
            intent.setData(Uri.parse(uri));
            int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK;
            intent.addFlags(flags);
            showInstallPrompt(activity, intent, title);
          }
        } catch (Exception e) {
          if (e instanceof ActivityNotFoundException) {
            DialogBuilder.showMessage(activity,"카카오내비를 찾을 수 없습니다.\n확인 후 다시 시도해 주세요.");
          } else {
            AppLog.logError(e);
          }
        }
        break;
      }
      case ONE_NAVI: {
        String id = navigationApp.packageName;
        boolean installed = isAppInstalled(activity, id);
        Intent intent;
        if (installed) {
          // The intent is addressed by package and action, and the coordinate array is ordered
          // longitude first, then latitude.
          intent = new Intent();
          intent.setPackage(id);
          intent.setAction("one.navi.action.NAVI_EXTERNAL_SERVICE");
          intent.putExtra("one.navi.extra.NAVI_EXTRA_KIND", "lonlat");
          intent.putExtra("one.navi.extra.NAVI_EXTRA_VALUE",
                  new double[]{longitude, latitude});
          boolean navigationFinish_ = navigationFinish;
          // The destination name extra is added only when the name is non-empty.
          if (destMemo.length() > 0) {
            intent.putExtra("one.navi.extra.NAVI_EXTRA_ADD_VALUE_2", destMemo);
          }
          intent.addFlags(32);
          try {
            activity.startActivity(intent);
            if (navigationFinish_ && !ActivityUtils.isFinishingOrDestroyed(activity)) {
              activity.finish();
            }
          } catch (ActivityNotFoundException e) {
            activity.sendBroadcast(intent);
          }
        } else {
          intent = NavigationLauncher.createMarketIntent(id);
          showInstallPrompt(activity, intent, title);
        }
        break;
      }
      case ATLAN: {
        String id = navigationApp.packageName;
        // The launch intent is null when Atlan is not launchable. If present, it is turned into a
        // route request whose PARAM0 and PARAM1 carry longitude and latitude as strings.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("kr.mappers.AtlanSmart");
        if (intent != null) {
          intent.setAction("kr.mappers.AtlanSmart.BMSG_TO_ATLAN");
          intent.putExtra("PACKAGE", "com.velmevia.mobile");
          intent.putExtra("TYPE", "ROUTE_REQ");
          intent.putExtra("AUTH0", "ATLAN_AUTH_KEY_PLACEHOLDER");
          intent.putExtra("AUTH1", "");
          intent.putExtra("AUTH2", "2.4.122");
          intent.putExtra("PARAM0", String.valueOf(longitude));
          intent.putExtra("PARAM1", String.valueOf(latitude));
          intent.putExtra("PARAM2", destMemo);
          intent.putExtra("PARAM3", "");
          intent.putExtra("PARAM4", "");
        }
        // A launch requires both a launch intent and a package match. Otherwise the store page for
        // the enum's package is offered.
        if ((intent != null) && isAppInstalled(activity, id)) {
          try {
            activity.startActivity(intent);
            if (navigationFinish && !ActivityUtils.isFinishingOrDestroyed(activity)) {
              activity.finish();
            }
          } catch (Exception e) {
            if (e instanceof ActivityNotFoundException) {
              DialogBuilder.showMessage(activity, "Atlan을 찾을 수 없습니다.\n확인 후 다시 시도해 주세요.");
            } else {
              AppLog.logError(e);
            }
          }
        } else
        {
          Intent marketIntent = createMarketIntent(id);
          showInstallPrompt(activity, marketIntent, title);
        }
        break;
      }
    }
  }
}
