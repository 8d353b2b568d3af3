/*
 * Keeps no state beyond the int chosen at construction, so one instance can serve many views, and
 * each click changes only the view passed in.
 */
package app.dialog;

import android.view.View;

/**
 * 點擊監聽器: 種類 0 切換選取狀態, 其他種類將 View 設為可聚焦.
 **/
public final class ViewClickListener implements View.OnClickListener {

  /**
   * 種類ID.
   */
  public final int id;

  public ViewClickListener(int idd) {
    super();
    this.id = idd;
  }

  @Override
  public void onClick(View v) {
    switch (id) {
      case 0:
        if (v.isSelected()) {
          v.setSelected(false);
        } else {
          v.setSelected(true);
        }
        break;
      default:
        v.setFocusable(true);
        break;
    }
  }

}
