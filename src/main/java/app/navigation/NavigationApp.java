/*
 * Lists the choices offered by the navigation chooser. Each choice has an icon resource, a title
 * string resource and, for some, the package of the external app. `findByTitle` maps a stored
 * localized title back to a choice. `COPY` and `COPY_DISABLE` share the same icon and title, so a
 * title lookup can only ever return `COPY`.
 */
package app.navigation;

import android.content.Context;

import com.velmevia.mobile.R;

import choice.Selectable;

public enum NavigationApp implements Selectable {
  T_MAP(R.drawable.icn_tmap_32, R.string.tmap, null),
  NAVER_MAP(R.drawable.icn_naver_32, R.string.naver_map, "com.nhn.android.nmap"),
  KAKAO_NAVI(R.drawable.icn_kakao_navi_32, R.string.kakao_navi, "com.locnall.KimGiSa"),
  ONE_NAVI(R.drawable.icn_onenavi_32, R.string.kt_navi, "kt.navi"),
  ATLAN(R.drawable.icn_atlan_32, R.string.atlan, "kr.mappers.AtlanSmart"),
  COPY(R.drawable.ic_copy_navi, R.string.copy_navi, null),
  COPY_DISABLE(R.drawable.ic_copy_navi, R.string.copy_navi, null),
  NONE_SELECTED(R.drawable.ic_close, R.string.no_select_navi, null);

  public final int iconRes;
  public final int titleRes;
  public final String packageName;

  NavigationApp(int iconRes, int titleRes, String packageName) {
    this.iconRes = iconRes;
    this.titleRes = titleRes;
    this.packageName = packageName;
  }

  /**
   * Compares each choice's localized title with `target` in declaration order, and the first match
   * wins. It returns null when `context` is null or no title equals `target`, and a null `target`
   * never matches.
   */
  public static NavigationApp findByTitle(Context context, String target) {
    NavigationApp result = null;
    if (context != null) {
      NavigationApp[] apps = values();
      for (NavigationApp item : apps) {
        String string = context.getString(item.titleRes);
        boolean equals = string.equals(target);
        if (equals) {
          result = item;
          break;
        }
      }
    }
    return result;
  }

  @Override
  public final int getIcon() { return this.iconRes; }

  @Override
  public final int getTitle() { return this.titleRes; }

}
