/*
 * Applies the parking-ticket count response. The count sets the new_ticket preference and is
 * pushed both to the view controller's unpaid-ticket icon and to the menu's point balance. The
 * main badge is refreshed afterwards. A null result shows the error or the fixed fallback text.
 * parkingTicketLoading is cleared on both paths.
 */
package app.main.callback;

import android.content.SharedPreferences;

import app.common.AppPreferences;
import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.model.common.Count;
import com.velmevia.mobile.data.network.protocol.Error;
import com.velmevia.mobile.main.MainFragment;

public final class ParkingTicketCountCallback extends ApiCallbackV2 {
    public final MainFragment presenter;

    public ParkingTicketCountCallback(MainFragment mainFragment) {
        super();
        this.presenter = mainFragment;
    }

    @Override // com.velmevia.mobile.data.network.config.ApiCallbackV2
    public final void onComplete(Object result, Error error) {
        Count count = (Count) result;
        MainFragment mainFragment = this.presenter;
        if (count != null) {
            AppPreferences appPreferences = mainFragment.preferences;
            // Zero or a negative count stores false. For example, 3 stores true.
            boolean hasNewTicket = count.getCount() > 0;
            SharedPreferences.Editor editor = appPreferences.prefs.edit();
            editor.putBoolean("new_ticket", hasNewTicket);
            // apply() commits the edit asynchronously without blocking this callback.
            editor.apply();
            mainFragment.viewController.unpaidTicketCount = count.getCount();
            mainFragment.viewController.updateTicketIcon();
            mainFragment.menuController.pointBalance = count.getCount();
            mainFragment.menuController.updatePointMenu();
            mainFragment.mainController.updateNewBadge();
        } else {
            mainFragment.showError(error != null ? error.messageOr("주차권 조회에 실패했습니다.") : "주차권 조회에 실패했습니다.");
        }
        mainFragment.parkingTicketLoading = false;
    }
}
