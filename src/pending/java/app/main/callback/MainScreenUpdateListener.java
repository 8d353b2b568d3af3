/*
 * Updates the main screen after a ConfigRepository result. It refreshes the controller and clears
 * the info panel. It then sets the marketing button and its close button from the ad settings,
 * runs the completion callback, and acts on the result code: a pending notice is shown on
 * COMPLETE, a message on MESSAGE, and a prompt on INVALID_TOKEN. The updating flag is cleared last
 * on every path.
 */
package app.main.callback;

import android.content.SharedPreferences;
import android.view.View;

import app.common.AppPreferences;
import app.common.ViewUtils;
import app.dispatch.IndexedCallback;
import app.dispatch3.IndexedListener;

import com.velmevia.mobile.data.network.model.user.config.AdInventory;
import com.velmevia.mobile.main.ConfigRepository;
import com.velmevia.mobile.main.MainController;
import com.velmevia.mobile.main.MainFragment;
import com.velmevia.mobile.main.MainViewController;

import java.util.Set;

public final class MainScreenUpdateListener implements ConfigRepository.LoginResultListener {
    public final MainFragment mainScreen;
    public final Runnable onDone;

    public MainScreenUpdateListener(MainFragment mainScreen, IndexedListener onDone) {
        this.mainScreen = mainScreen;
        this.onDone = onDone;
    }

    @Override
    public final void onResult(ConfigRepository.ResultCode resultCode, String param) {
        MainFragment ms = mainScreen;
        MainController controller = ms.mainController;
        controller.refresh();

        ms.infoPanel.clear();
        MainViewController mvc = ms.viewController;
        boolean laterVisible = mvc.adHidden;

        View laterButton = mvc.marketingCloseButton;
        var fab = mvc.marketingButton;
        // When adHidden is set, both buttons are hidden whatever the ad inventory holds.
        if (laterVisible) {
            ViewUtils.setVisible(fab, false);
            ViewUtils.setVisible(laterButton, false);
        } else {
            AppPreferences settings = mvc.settings;
            AdInventory inventory = settings.getAdInventory();
            // For an active ad, its icon is loaded into the button, and the close button shows
            // only if the stored ad seq is in the clicked set.
            if (inventory.getIsActive()) {
                String icon = inventory.getFabUrl();
                mvc.imageLoader.v(icon).M(fab);
                ViewUtils.setVisible(fab, true);

                SharedPreferences prefs = settings.prefs;
                long adSeq = prefs.getLong("adInventory.seq", -1);
                boolean isClicked = false;
                // A missing seq reads as -1 and leaves the close button hidden. Seq 5 with clicked
                // set {"3","5"} shows it.
                if (adSeq > -1) {
                    Set<String> clickedSet = prefs.getStringSet("adInventory.clickedSeq", null);
                    if (clickedSet != null) {
                        isClicked = clickedSet.contains(String.valueOf(adSeq));
                    }
                }
                ViewUtils.setVisible(laterButton, isClicked);
            } else {
                ViewUtils.setVisible(fab, false);
                ViewUtils.setVisible(laterButton, false);
            }
        }

        // The completion callback runs before the result-specific handling below.
        if (onDone != null) {
            onDone.run();
        }

        switch (resultCode) {
            case COMPLETE -> {
                // pendingNotice is cleared after showing, so the notice appears once per request.
                if (ms.pendingNotice) {
                    controller.noticeHelper.show(controller.activity, "MainNoticeDialog");
                    controller.showOnce(false, null);
                    ms.pendingNotice = false;
                }
            }
            case MESSAGE -> ms.showMessage(param);
            case INVALID_TOKEN -> controller.showOnce(true, new IndexedCallback(23, ms));
        }

        // Other result codes take no action before this reset.
        ms.updating = false;
    }
}
