/*
 * Runnable that calls requestUpdate(true, parkSeq) on the detail activity, so an update with the
 * sequence captured at construction can be run later.
 */
package app.ticket2;

import com.velmevia.mobile.purchased.view.detail.AutoPayDetailActivity;

/**
 * 자동 결제 정보 리프레시
 */
public final class AutoPayRefreshRunnable implements Runnable {
    public final AutoPayDetailActivity activity;
    public final long parkSeq;

    public AutoPayRefreshRunnable(AutoPayDetailActivity autoPayDetailActivity, long j) {
        activity = autoPayDetailActivity;
        parkSeq = j;
    }

    @Override
    public final void run() {
        int i = AutoPayDetailActivity.defaultIndex;
        activity.requestUpdate(true, parkSeq);
    }
}
