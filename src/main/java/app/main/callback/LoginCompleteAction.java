/*
 * Runs after LoginGate reports a completed login, and opens a screen chosen by actionType from the
 * stored activity.
 */
package app.main.callback;

import androidx.fragment.app.FragmentActivity;

import app.analytics.InboundSource;
import com.velmevia.mobile.intro.login.LoginGate;
import com.velmevia.mobile.main.ReferralWebViewActivity;
import com.velmevia.mobile.parkinglot.MyParkinglotListActivity;

public final class LoginCompleteAction implements LoginGate.CompleteListener {
    public final int actionType;
    public final FragmentActivity activity;

    public LoginCompleteAction(FragmentActivity activity, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override // com.velmevia.mobile.intro.login.LoginGate.CompleteListener
    public final void onComplete() {
        int type = this.actionType;
        FragmentActivity currentActivity = this.activity;
        // 0 opens MyParkinglotListActivity with the map as inbound source. 1 opens the referral
        // web view tagged map_notice. Every other value opens it tagged sidemenu_banner.
        switch (type) {
            case 0:
                MyParkinglotListActivity.start(currentActivity, null, InboundSource.FROM_MAP);
                break;
            case 1:
                ReferralWebViewActivity.start(currentActivity, "map_notice");
                break;
            default:
                ReferralWebViewActivity.start(currentActivity, "sidemenu_banner");
                break;
        }
    }
}
