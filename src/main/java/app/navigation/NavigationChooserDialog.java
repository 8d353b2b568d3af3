/*
 * Shows navigation choices as a bottom sheet. `onAttach` creates the preferences, `onCreate` reads
 * the destination and mode from the arguments, and `onViewCreated` builds the list with
 * `buildOptionList` and wires the clicks. In `TYPE_DEFAULT` mode a pick is stored as the default
 * navigation title in preferences. In any other mode a pick is handed with the destination to
 * `NavigationLauncher.startNavigation`.
 */
package app.navigation;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velmevia.mobile.R;

import java.util.ArrayList;

import app.base.BaseBottomSheetDialogFragment;
import app.common.AppPreferences;

import choice.SelectListAdapter;

public class NavigationChooserDialog extends BaseBottomSheetDialogFragment {
  public static final int TYPE_DEFAULT = 0;
  public AppPreferences preferences;
  public int chooserType;
  public String destName;
  public double latitude;
  public double longitude;
  public String destAddress;
  public boolean needToFinish;

  public NavigationChooserDialog.Listener listener;

  public interface Listener {
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Preferences must exist before `onViewCreated`, which reads the stored default from them.
    this.preferences = new AppPreferences(context);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    int themeRes = R.style.AppBottomSheetDialogTheme;
    setStyle(STYLE_NO_FRAME, themeRes);
    Bundle arguments = getArguments();
    if (arguments != null) {
      // Missing keys come back as 0, null or false, so a dialog without arguments runs in
      // `TYPE_DEFAULT` mode with no destination.
      chooserType = arguments.getInt("navigation_chooser_type");
      destName = arguments.getString("destName");
      latitude = arguments.getDouble("latitude");
      longitude = arguments.getDouble("longitude");
      destAddress = arguments.getString("destAddress");
      needToFinish = arguments.getBoolean("needToFinish");
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
    BottomSheetBehavior behavior = bottomSheetDialog.getBehavior();
    // The sheet opens fully expanded, and with collapsing skipped a downward drag hides it instead
    // of stopping half-open.
    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    behavior.setSkipCollapsed(true);
    return dialog;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    int layoutId = R.layout.dialog_item_select_list;
    return inflater.inflate(layoutId, container, false);
  }

  /**
   * `COPY_DISABLE` is always left out of the first pass. In default mode `COPY` is also dropped
   * and `NONE_SELECTED` kept, giving T_MAP…ATLAN plus NONE_SELECTED. In other modes
   * `NONE_SELECTED` is dropped and `COPY` kept, giving T_MAP…ATLAN plus COPY.
   */
  public ArrayList<NavigationApp> buildOptionList() {
    ArrayList<NavigationApp> options = new ArrayList<>();
    NavigationApp[] apps = NavigationApp.values();
    for (NavigationApp option : apps) {
      boolean isDefaultOptionList = !option.equals(NavigationApp.COPY_DISABLE) &&
          chooserType == TYPE_DEFAULT &&
          !option.equals(NavigationApp.COPY);
      if (isDefaultOptionList) {
        options.add(option);
      } else {
        boolean isUnselectOption = !option.equals(NavigationApp.COPY_DISABLE) &&
            chooserType != TYPE_DEFAULT &&
            !option.equals(NavigationApp.NONE_SELECTED);
        if (isUnselectOption) {
          options.add(option);
        }
      }
    }
    // Only in mode 1 with an empty or null address is `COPY` swapped for `COPY_DISABLE`, which is
    // appended at the end, e.g. T_MAP…ATLAN, COPY_DISABLE.
    boolean copyDisabled = chooserType == 1 && TextUtils.isEmpty(destAddress);

    if (copyDisabled) {
      options.remove(NavigationApp.COPY);
      options.add(NavigationApp.COPY_DISABLE);
    }
    return options;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    TextView titleTextView = view.findViewById(R.id.tv_dialog_item_select_list_title);

    RecyclerView recyclerView = view.findViewById(R.id.rv_dialog_item_select_list);

    if (this.chooserType == TYPE_DEFAULT) {
      titleTextView.setText(R.string.select_default_navigation);
    } else {
      titleTextView.setText(R.string.select_navigation);
    }

    ArrayList<NavigationApp> optionList = buildOptionList();
    SelectListAdapter<NavigationApp> listAdapter = new SelectListAdapter<>(optionList);

    if (this.chooserType == TYPE_DEFAULT) {
      // The stored value is either a localized title or the fixed literal the click listener
      // writes for `NONE_SELECTED`, and that same literal is the fallback when nothing is stored.
      String naviDefaultSetting = preferences.prefs.getString("naviDefaultSetting", "선택안함");
      NavigationApp defaultApp = NavigationApp.findByTitle(getContext(), naviDefaultSetting);
      // `findByTitle` returns null for a value matching no current title, and null is not
      // `NONE_SELECTED`, so in that case `selected` is set to null.
      if (defaultApp != NavigationApp.NONE_SELECTED) {
        listAdapter.selected = defaultApp;
      }
    }
    // Each pick closes the sheet first, whatever the mode.
    listAdapter.listener = (option) -> {
      Dialog dialog = getDialog();
      if (dialog != null) {
        dialog.cancel();
      }

      int dialogType = this.chooserType;
      if ((dialogType == TYPE_DEFAULT)) {
        String naviDefaultSetting = "naviDefaultSetting";
        // `NONE_SELECTED` is stored as the fixed literal rather than its resource title, so the
        // default read above also falls back to it.
        String text = option == NavigationApp.NONE_SELECTED ? "선택안함" : getString(option.titleRes);
        preferences.prefs.edit().putString(naviDefaultSetting, text).apply();
      } else {
        // Picking `NONE_SELECTED` in launch mode only closes the sheet.
        if ((option == NavigationApp.NONE_SELECTED)) {
          return;
        }
        // `needToFinish` lets the launcher finish the host activity once the navigation app has
        // started.
        NavigationLauncher.startNavigation(requireActivity(),
                option, destName, latitude, longitude, destAddress, needToFinish);
        NavigationChooserDialog listener = NavigationChooserDialog.this;
        NavigationChooserDialog.Listener currentListener = listener.listener;
        // The sheet was already cancelled above. This extra dismiss runs only when a `Listener`
        // has been assigned.
        if (currentListener != null) {
          listener.dismiss();
        }
      }
    };

    recyclerView.setAdapter(listAdapter);

    View closeView = view.findViewById(R.id.action_dialog_item_select_list_close);
    // The close control cancels the sheet just as a back press would, with no selection made.
    closeView.setOnClickListener((View v) -> {
      Dialog dialog = getDialog();
      if (dialog != null) {
        dialog.cancel();
      }
    });
  }
}
