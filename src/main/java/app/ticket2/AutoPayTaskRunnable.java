package app.ticket2;

import com.velmevia.mobile.purchased.view.detail.AutoPayDetailActivity;

/**
 * 자동 결제 신청/취소 요청 또는 앱 이벤트 작업을 실행하는 Task
 */
public final class AutoPayTaskRunnable implements Runnable {
    /**
     * The action sets both the task and the payload type. With 0 or 1 the payload is
     * AutoPayDetailActivity; with 2 it is a String.
     */
    public final int action;
    public final Object payload;
    public final long seq;

    public AutoPayTaskRunnable(long seq, String str) {
        // The String constructor always picks action 2, the app event branch.
        action = 2;
        this.seq = seq;
        this.payload = str;
    }

    @Override
    public final void run() {
        int i = action;
        long j = seq;
        Object obj = payload;
        switch (i) {
            case 0:
                AutoPayDetailActivity autoPayDetailActivity = (AutoPayDetailActivity) obj;
                int i2 = AutoPayDetailActivity.defaultIndex;
                // Action 0 applies, action 1 cancels. Both pass true and use seq as the sequence.
                autoPayDetailActivity.requestApply(true, j);
                return;
            case 1:
                AutoPayDetailActivity autoPayDetailActivity2 = (AutoPayDetailActivity) obj;
                int i3 = AutoPayDetailActivity.defaultIndex;
                autoPayDetailActivity2.requestCancel(true, j);
                return;
            default:
                // Any other action was the Facebook SDK's activity-paused session task (R8 merged
                // it into this class; the (long, String) constructor). Its body is private to the
                // SDK with no public equivalent, and nothing in the app constructs it.
                return;
        }
    }

    public AutoPayTaskRunnable(AutoPayDetailActivity autoPayDetailActivity, long j, int i) {
        action = i;
        this.payload = autoPayDetailActivity;
        this.seq = j;
    }
}
