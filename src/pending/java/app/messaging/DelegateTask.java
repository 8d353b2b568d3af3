/*
 * Runnable whose work is picked by kind, with payload and data cast to whatever that kind needs.
 * Kind 0, built by the Context constructor, configures the notification delegate and always
 * completes the Completer. Kind 1 shows an already-registered-member dialog and hands the answer
 * to a CheckoutStep. Any other kind writes the order of a parking lot list into the database and
 * may refresh the parking lot widgets.
 */
package app.messaging;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.util.Log;

import com.velmevia.mobile.main.MainFragment;
import com.velmevia.mobile.parkinglot.ParkingLotRepository;
import com.velmevia.mobile.network.impl.parkinglot.ParkingLot;

import app.dialog.DialogParams;
import app.widget.parkinglot.ParkinglotWidgetProvider;
import feedback.DialogBuilder;
import notify.NotificationDelegates;
import tasks.Completer;

import java.util.List;

public final class DelegateTask implements Runnable {
    public final int kind;
    public final Object payload;
    public final boolean flag;
    public final Object data;

    /**
     * Constructor for kind 0; the four-argument constructor serves the other kinds.
     */
    public DelegateTask(Context payload, boolean flag, Completer completer) {
        this.kind = 0;
        this.payload = payload;
        this.flag = flag;
        this.data = completer;
    }

    public DelegateTask(int kind, Object payload, Object data, boolean flag) {
        this.kind = kind;
        this.payload = payload;
        this.data = data;
        this.flag = flag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // kind 값에 따라 실행할 작업을 고른다
        switch (this.kind) {
            case 0:
        Context context = (Context) this.payload;
        Completer completer = (Completer) this.data;
        try {
            int callingUid = Binder.getCallingUid();
            // Only a call whose Binder calling uid matches this app's uid changes anything; any
            // other uid just logs an error.
            if (callingUid != context.getApplicationInfo().uid) {
                Log.e("FirebaseMessaging", "error configuring notification delegate for package " + context.getPackageName());
            } else {
                Context applicationContext = context.getApplicationContext();
                if (applicationContext == null) {
                    applicationContext = context;
                }
                applicationContext.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE).edit().putBoolean("proxy_notification_initialized", true).apply();
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(NotificationManager.class);
                // true enables the delegate, while false clears it only when it is set to the Play
                // services package, leaving any other delegate untouched.
                if (this.flag) {
                    NotificationDelegates.enableDelegate(notificationManager);
                } else {
                    String notificationDelegate = notificationManager.getNotificationDelegate();
                    if ("com.google.android.gms".equals(notificationDelegate)) {
                        notificationManager.setNotificationDelegate(null);
                    }
                }
            }
            return;
        } finally {
            // finally completes the Completer with null on every path, including a uid mismatch,
            // the early return and any exception.
            completer.setResult(null);
        }
            case 1:
                MainFragment mainFragment = (MainFragment) this.payload;
                Intent intent = (Intent) this.data;
                boolean z = this.flag;
                DialogBuilder dialog = new DialogBuilder(mainFragment.activity);
                DialogParams params = dialog.params;
                params.title = "이미 가입한 회원입니다";
                params.message = "동일한 연락처로 가입한 이력이 있어\n이벤트 쿠폰 지급이 불가합니다.";
                // CheckoutStep receives the fragment, intent and flag, and acts on the user's
                // answer.
                params.listener = new CheckoutStep(mainFragment, intent, z);
                dialog.show();
                return;
            default:
        ParkingLotRepository parkingLotRepository = (ParkingLotRepository) this.payload;
        List<ParkingLot> list = (List) this.data;
        // Each lot's list index becomes its stored position, so the third entry gets position 2; a
        // null entry is skipped and its index goes unused.
        for (int i = 0; i < list.size(); i++) {
            ParkingLot parkingLot = list.get(i);
            if (parkingLot != null) {
                parkingLotRepository.database.parkingLotDao().updatePosition(i, parkingLot.getShareSeq());
            }
        }
        // flag decides whether every widget is redrawn after the updates.
        if (this.flag) {
            ParkinglotWidgetProvider.updateAllWidgets(parkingLotRepository.context);
        }
        return;
        }
    }
}
