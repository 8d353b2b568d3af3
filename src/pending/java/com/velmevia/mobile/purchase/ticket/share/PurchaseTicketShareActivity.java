/*
 * Drives the purchase of a shared parking ticket, either new or as an extension of an existing
 * parking session. readIntentState builds the TicketPurchase from intent extras. onCreate then
 * either requests the available parking times from the server or shows the ones passed in, and
 * starts loading the car list. The time dialog, the car picker and the add-car result all write
 * into purchaseTicket, which validationMessage checks. startPayment blocks repeated calls, logs an
 * analytics event and dispatches to requestPayment or requestExtensionPayment, which pick an API
 * call by payment method and end through finishPayment.
 */
package com.velmevia.mobile.purchase.ticket.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;

import app.network.api.ApiServices;

import be.AsyncTasks;

import bh.AbleTimesObserver;
import bh.CardExtendObserver;
import bh.CardPaymentObserver;
import bh.PointExtendObserver;
import bh.PointPaymentObserver;
import bh.WebExtendObserver;
import bh.WebPaymentObserver;

import com.velmevia.mobile.network.support.ApiCallback;

import com.velmevia.mobile.data.network.model.user.Car;
import com.velmevia.mobile.data.network.protocol.ticket.PaymentShareCardParams;
import com.velmevia.mobile.data.network.protocol.ticket.PaymentShareExtensionCardParams;
import com.velmevia.mobile.data.network.protocol.ticket.PaymentShareExtensionPointParams;
import com.velmevia.mobile.data.network.protocol.ticket.PaymentShareExtensionWebParams;
import com.velmevia.mobile.data.network.protocol.ticket.PaymentSharePointParams;
import com.velmevia.mobile.data.network.protocol.ticket.PaymentShareWebParams;
import com.velmevia.mobile.network.impl.payment.ExtendResult;
import com.velmevia.mobile.network.impl.payment.Payment;
import com.velmevia.mobile.purchase.ticket.PurchaseCompleteActivity;
import com.velmevia.mobile.purchase.ticket.model.ParkingTime;
import com.velmevia.mobile.purchase.ticket.model.TicketPurchaseData;
import com.velmevia.mobile.purchase.ticket.model.TicketPurchase;
import com.velmevia.mobile.purchase.ticket.model.TicketType;

import dg.IndexedListener;

import app.lorvofen.NoticeType;

import fb.IndexedCallback;

import gh.BaseTicketActivity;

import org.parceler.Parcels;

import ih.AbleTimesListener;
import ih.CarListLoader;
import ih.PaymentListener;
import ih.WebPaymentListener;

import se.ListDiffCallback;

import app.analytics.ArgCount;
import app.analytics.ParamKey;
import app.analytics.EventBuilder;

import ue.Toasts;

import app.common.ViewUtils;

import w.PaymentMethodType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 공유주차 이용권 구매
 */
public class PurchaseTicketShareActivity extends BaseTicketActivity {

    // region 변수

    public ParkingTimeDialogState timeDialog; // 주차시간 선택 팝업 관리

    /**
     * Holds the purchase being built: created in readIntentState, filled in by time and car
     * selection and by the payment callbacks, and read by validation and both payment requests.
     */
    public TicketPurchase purchaseTicket; // 이용권 정보

    /**
     * Registered in onCreate. An OK result stores the returned parkingSeq, finishes payment as
     * successful and hands the ticket to the completion flow; any other result finishes payment as
     * failed.
     */
    public ActivityResultLauncher<Intent> resultLauncher;

    // endregion

    @Override
    public final void onCarResult(ActivityResult result) {
        // Handles the add-car screen's result. OK carries a parceled car that is selected
        // directly. Code 99 carries only a plate number, which selectCarByNumber looks up in the
        // loaded list. Other result codes are ignored.
        final int resultCode = result.getResultCode();
        final Intent data = result.getData(); // 주요 데이터 결과

        if (resultCode == RESULT_OK) {
            if (data != null) {
                final Car car = Parcels.unwrap(data.getParcelableExtra("car"));
                selectCar(car);
                carSelected = true;
            }
        } else if (resultCode == 99) {
            if (data != null) {
                final String carNum = data.getStringExtra("carNum");
                selectCarByNumber(carNum);
                carSelected = true;
            } else {
                // Code 99 without data brings back no plate, so the picker is shown again for the
                // user to choose.
                showCarPicker();
            }
        }
    }

    @Override
    public final void showAdditionalOptions() {
        // 아무 동작 하지 않음.
    }

    @Override
    public final void setupViews() {
        super.setupViews();

        // 주차시간 타이틀 변경
        extraView.setVisibility(View.GONE);
        // The base layout's extra area is hidden and its title is reused for the parking time.
        titleView.setText("주차시간");

        // 연장 결제일 때 영역 비활성
        ViewUtils.setVisible(contentView, !purchaseTicket.isExtension());
        // For an extension the content area is hidden and the footer disabled, so those choices
        // cannot be changed; readIntentState decides the mode from the extension car number.
        ViewUtils.setEnabled(footerView, !purchaseTicket.isExtension());
    }

    @Override
    public final void showCarPicker() {
        // Stays empty when no car is chosen yet, so the loader then gets an empty plate instead of
        // null.
        String defCarNumber = ""; // 사용전 초기화
        if (purchaseTicket.car != null) {
            defCarNumber = purchaseTicket.car.carNum;
        }

        com.facebook.appevents.codeless.a_2 carNumberCallback = new com.facebook.appevents.codeless.a_2(this, 16, defCarNumber);
        // The car list is loaded through AsyncTasks, with the current plate passed both to the
        // loader and to its callback.
        CarListLoader task = new CarListLoader(this, defCarNumber, carNumberCallback);
        AsyncTasks.run(task);
    }

    @Override
    public final void updateTimeChoices() {
        // Copies the ticket's date and times into the dialog state, marks the chosen time and
        // shows the dialog; a null list of times is treated as empty.
        ParkingTimeDialogState dialog = timeDialog;
        dialog.date = purchaseTicket.date;

        ArrayList<ParkingTime> times = purchaseTicket.ableTimes;
        if (times == null) {
            times = new ArrayList<>();
        }
        ParkingTime selected = purchaseTicket.parkingTime;
        ParkingTimeAdapter adapter = dialog.adapter;
        if (selected != null) {
            // indexOf relies on ParkingTime equality, so a chosen time that is no longer in the
            // list gives -1, the same as no selection.
            adapter.selectedIndex = times.indexOf(selected);
        } else {
            adapter.selectedIndex = -1;
        }

        // 기존 목록과 비교하여 변경분만 반영
        ArrayList<ParkingTime> items = adapter.items;
        // Snapshots are taken before the adapter's list is replaced, so DiffUtil compares the
        // previous rows with the new ones and notifies only the changes; e.g. with two old times
        // and three new ones whose first two match under the callback, one insert at position 2 is
        // dispatched.
        ArrayList<ParkingTime> oldItems = new ArrayList<>(items);
        ArrayList<ParkingTime> newItems = new ArrayList<>(times);
        items.clear();
        items.addAll(times);
        DiffUtil.calculateDiff(new ListDiffCallback<>(oldItems, newItems)).dispatchUpdatesTo(new AdapterListUpdateCallback(adapter));

        // Shown on every refresh, including the one onCreate triggers when times arrived with the
        // intent.
        timeDialog.show(this, "ParkingTimeChoiceDialog");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate, because the activity result API requires registration before the
        // activity is started.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            boolean success = result.getResultCode() == RESULT_OK;
            if (success) {
                final Intent params = result.getData();
                if (params != null) {
                    // A missing extra leaves parkingSeq at 0.
                    long parkingSeq = params.getLongExtra("parkingSeq", 0L);
                    purchaseTicket.parkingSeq = parkingSeq;
                }
                // Payment is finished first, then the completion flow gets the ticket with the
                // updated parkingSeq.
                finishPayment(true);
                PurchaseCompleteActivity.handlePurchaseResult(this, purchaseTicket);
            } else {
                finishPayment(false);
            }
        });

        // The dialog state is created before updateTimeChoices can run below, since that method
        // writes into it.
        timeDialog = new ParkingTimeDialogState();
        timeDialog.selectListener = new IndexedCallback(23, this);
        timeDialog.dismissListener = new IndexedListener(17, this);

        // An empty list means no times came with the intent, so they are requested from the server
        // for this share and date.
        List<ParkingTime> times = purchaseTicket.ableTimes != null ? purchaseTicket.ableTimes : new ArrayList<>();
        if (times.isEmpty()) {
            // date is the extension end time read from the intent, null when that extra is
            // missing.
            Date date = purchaseTicket.date;
            long shareSeq = purchaseTicket.shareSeq;

            AbleTimesListener abletimesCallback = new AbleTimesListener(this);
            ApiServices.ticketApi().getShareAbleTimes(shareSeq, date).enqueue(new AbleTimesObserver(abletimesCallback));

        } else {
            updateTimeChoices();
        }

        String extendCarNumber = purchaseTicket.extendCarNumber;
        // A second car list load at startup, with the extension plate and no callback, separate
        // from the picker's load in showCarPicker.
        CarListLoader loader = new CarListLoader(this, extendCarNumber, null);
        AsyncTasks.run(loader);
    }

    @Override
    public final String validationMessage() {
        // The local checks replace the base message: a missing parking time is reported before a
        // missing car, and the base result stands only when both are set.
        String message = super.validationMessage();
        if (purchaseTicket.parkingTime == null) {
            message = "주차시간을 입력해 주세요.";
        } else if (purchaseTicket.car == null) {
            message = "차량을 선택해 주세요.";
        }
        return message;
    }

    /**
     * Picks a car from the loaded list by plate. A null or empty plate selects the first car. A
     * plate that matches no car, or a null or empty list, leaves the selection unchanged.
     */
    public final void selectCarByNumber(String carNum) {
        List<Car> cars = purchaseTicket.cars;
        if (cars != null && !cars.isEmpty()) {
            for (Car c : cars) {
                // 차량번호가 없으면 첫 번째 차량 선택
                if (TextUtils.isEmpty(carNum)) {
                    selectCar(c);
                    return;
                }
                if (c.carNum.equals(carNum)) {
                    selectCar(c);
                    return;
                }
            }
        }
    }

    @Override
    public final TicketPurchaseData readIntentState() {
        final Bundle params = getIntent().getExtras();
        // Missing numeric extras default to 0.
        final long shareSeq = params.getLong("shareSeq", 0);
        final long parkingSeq = params.getLong("parkingSeq", 0);
        final String parkingLotName = params.getString("parkingLotName");
        final String extendCarNumber = params.getString("EXTEND_CAR_NUMBER");
        final Date extendEndTime;

        // A missing extra or a value that is not a Date leaves extendEndTime null.
        final Serializable e = params.getSerializable("EXTEND_END_TIME");
        if (e instanceof Date) {
            extendEndTime = (Date) e;
        } else {
            extendEndTime = null;
        }

        final NoticeType noticeType;

        // Without a valid notice type the common share notice is used.
        final Serializable type = params.getSerializable("TICKET_NOTICE_TYPE");
        if (type instanceof NoticeType) {
            noticeType = (NoticeType) type;
        } else {
            noticeType = NoticeType.SHARE_COMMON;
        }

        TicketPurchase result = new TicketPurchase();
        result.shareSeq = shareSeq;
        result.parkingSeq = parkingSeq;
        result.parkingLotName = parkingLotName;
        // e.g. an absent or empty EXTEND_CAR_NUMBER gives SHARE, while any plate value gives
        // SHARE_EXTEND.
        result.ticketType = TextUtils.isEmpty(extendCarNumber) ? TicketType.SHARE : TicketType.SHARE_EXTEND;
        result.extendCarNumber = extendCarNumber;
        result.noticeType = noticeType;
        result.date = extendEndTime;
        purchaseTicket = result;

        final Parcelable p = params.getParcelable("ABLE_TIMES");
        final List<ParkingTime> times = Parcels.unwrap(p);
        // ableTimes is always a fresh list, so onCreate sees an empty list rather than null when
        // no times were passed.
        result.ableTimes = new ArrayList<>();
        if (times != null && !times.isEmpty()) {
            result.ableTimes.addAll(times);
        }

        return purchaseTicket;
    }

    /**
     * The flag is checked and set under the activity's lock, so a second call while a payment is
     * running returns at once and sends no request.
     */
    @Override
    public final synchronized void startPayment() {
        // 연속 결제 요청 대응
        if (paymentStarted) {
            return;
        }
        paymentStarted = true;
        loadingHelper.show(this);

        ParkingTime purchaseTime = purchaseTicket.parkingTime;

        // The analytics event gets 0 minutes when no parking time is chosen.
        int minuets = 0;
        if (purchaseTime != null) {
            minuets = purchaseTime.minutes;
        }

        EventBuilder tracker = getTracker();
        if (tracker != null) {
            // The status parameter records ONE for an extension and ZERO for a new purchase.
            tracker.putValue(ParamKey.STATUS, purchaseTicket.isExtension() ? ArgCount.ONE : ArgCount.ZERO);
            tracker.putInt(ParamKey.START_TIME, minuets);
            tracker.send();
        }

        // 일반 결제 / 연장 결제 구분하여 동작
        if (purchaseTicket.isExtension()) {
            requestExtensionPayment();
        } else {
            requestPayment();
        }
    }

    /**
     * 일반 결제 요청
     */
    public final void requestPayment() {

        // Payment method 0, no car or no time each end the payment as failed without contacting
        // the server.
        int payMethod = purchaseTicket.paymentMethod;
        // 0: 결제 수단 미선택
        if (payMethod == 0) {
            finishPayment(false);
            return;
        }

        Car car = purchaseTicket.car;
        if (car == null) {
            finishPayment(false);
            return;
        }

        ParkingTime pt = purchaseTicket.parkingTime;
        if (pt == null) {
            finishPayment(false);
            return;
        }

        // Ordinals pick the request: 0 point, 1 stored card, 2 and 3 web payment with different
        // provider keys, 4 a separate map-based API, and 5 fails at once.
        switch (PaymentMethodType.ordinalOf(payMethod)) {
            case 0: {
                // The point, card and web variants send share, car, minutes, both lot seqs and the
                // computed total price; the card variant also sends extraSeq.
                PaymentSharePointParams params = new PaymentSharePointParams(purchaseTicket.shareSeq, car.carSeq, pt.minutes, purchaseTicket.parkingLotSeq, purchaseTicket.resolveLotSeq(), purchaseTicket.totalPrice());
                PaymentListener listener = new PaymentListener(this);
                ApiServices.ticketApi().payShareByPoint(params).enqueue(new PointPaymentObserver(listener));
            }
            break;
            case 1: {
                PaymentShareCardParams params = new PaymentShareCardParams(purchaseTicket.shareSeq, car.carSeq, pt.minutes, purchaseTicket.parkingLotSeq, purchaseTicket.resolveLotSeq(), purchaseTicket.totalPrice(), purchaseTicket.extraSeq);
                PaymentListener listener = new PaymentListener(this);
                ApiServices.ticketApi().payShareByBillkey(params).enqueue(new CardPaymentObserver(listener));
            }
            break;
            case 2: {
                PaymentShareWebParams params = new PaymentShareWebParams(purchaseTicket.shareSeq, car.carSeq, pt.minutes, purchaseTicket.parkingLotSeq, purchaseTicket.resolveLotSeq(), purchaseTicket.totalPrice());
                WebPaymentListener webListener = new WebPaymentListener(this);
                // Both web cases build the same parameters and differ only in the provider key
                // string.
                ApiServices.ticketApi().payShareWebview("mobilians", params).enqueue(new WebPaymentObserver(webListener));
            }
            break;
            case 3: {
                PaymentShareWebParams params = new PaymentShareWebParams(purchaseTicket.shareSeq, car.carSeq, pt.minutes, purchaseTicket.parkingLotSeq, purchaseTicket.resolveLotSeq(), purchaseTicket.totalPrice());
                WebPaymentListener webListener = new WebPaymentListener(this);
                ApiServices.ticketApi().payShareWebview("naverpay", params).enqueue(new WebPaymentObserver(webListener));
            }
            break;
            case 4: {
                // LinkedHashMap keeps the request fields in insertion order; car and time were
                // checked non-null above, so all four keys are filled.
                Map<String, Object> params = new LinkedHashMap<>();
                Car carInfo = purchaseTicket.car;
                if (carInfo != null) {
                    params.put("carSeq", carInfo.carSeq);
                }
                params.put("shareSeq", purchaseTicket.shareSeq);

                ParkingTime ticketParkingTime = purchaseTicket.parkingTime;
                if (ticketParkingTime != null) {
                    params.put("usingTime", ticketParkingTime.minutes);
                    params.put("totalPrice", purchaseTicket.totalPrice());
                }

                ApiServices.seldaLixApi().payShare(params, new ApiCallback<Payment>() {
                    @Override
                    public void onComplete(boolean success, int code, Payment data, String message) {
                        if (success && data != null) {
                            // The server's payment and parking ids are stored before the
                            // completion flow reads the ticket.
                            purchaseTicket.paymentSeq = data.paymentSeq;
                            purchaseTicket.parkingSeq = data.parkingSeq;
                            finishPayment(true);
                            PurchaseCompleteActivity.handlePurchaseResult(PurchaseTicketShareActivity.this, purchaseTicket);
                        } else {
                            // On failure the server message is shown as a toast on the content
                            // view.
                            Toasts.show(contentView, message, null);
                            finishPayment(false);
                        }
                    }

                    @Override
                    public void onRefreshToken() {
                        // After a token refresh the whole request is rebuilt from the current
                        // ticket state and sent again.
                        requestPayment();
                    }
                });
            }
            break;
            case 5: {
                finishPayment(false);
            }
            break;
        }
    }

    /**
     * Extension requests name the existing session by parkingSeq instead of a car, so only the
     * payment method and the time are checked first.
     */
    public final void requestExtensionPayment() {
        int payMethod = purchaseTicket.paymentMethod;
        // 0: 결제 수단 미선택
        if (payMethod == 0) {
            finishPayment(false);
            return;
        }

        ParkingTime pt = purchaseTicket.parkingTime;
        if (pt == null) {
            finishPayment(false);
            return;
        }

        switch (PaymentMethodType.ordinalOf(payMethod)) {
            case 0: {
                PaymentShareExtensionPointParams params = new PaymentShareExtensionPointParams(pt.minutes, purchaseTicket.parkingLotSeq, purchaseTicket.shareSeq, purchaseTicket.parkingSeq);
                PaymentListener listener = new PaymentListener(this);
                ApiServices.ticketApi().payShareExtensionByPoint(params).enqueue(new PointExtendObserver(listener));
            }
            break;
            case 1: {
                PaymentShareExtensionCardParams params = new PaymentShareExtensionCardParams(purchaseTicket.shareSeq, purchaseTicket.parkingSeq, pt.minutes, purchaseTicket.parkingLotSeq, purchaseTicket.extraSeq);
                PaymentListener listener = new PaymentListener(this);
                ApiServices.ticketApi().payShareExtensionByBillkey(params).enqueue(new CardExtendObserver(listener));
            }
            break;
            case 3: {
                PaymentShareExtensionWebParams params = new PaymentShareExtensionWebParams(purchaseTicket.shareSeq, purchaseTicket.parkingSeq, pt.minutes, purchaseTicket.parkingLotSeq);
                WebPaymentListener webListener = new WebPaymentListener(this);
                ApiServices.ticketApi().payShareExtensionWebview("naverpay", params).enqueue(new WebExtendObserver(webListener));
            }
            break;
            case 2: {
                // Like the new-purchase web cases, the two extension web cases differ only in the
                // provider key string.
                PaymentShareExtensionWebParams params = new PaymentShareExtensionWebParams(purchaseTicket.shareSeq, purchaseTicket.parkingSeq, pt.minutes, purchaseTicket.parkingLotSeq);
                WebPaymentListener webListener = new WebPaymentListener(this);
                ApiServices.ticketApi().payShareExtensionWebview("mobilians", params).enqueue(new WebExtendObserver(webListener));
            }
            break;
            case 4: {
                // Only parkingSeq and minutes are sent; unlike the new-purchase map, no price is
                // included.
                Map<String, Object> params = new LinkedHashMap<>();
                params.put("parkingSeq", purchaseTicket.parkingSeq);
                ParkingTime ticketParkingTime = purchaseTicket.parkingTime;
                if (ticketParkingTime != null) {
                    params.put("usingTime", ticketParkingTime.minutes);
                }

                ApiServices.seldaLixApi().payShareExtend(params, new ApiCallback<ExtendResult>() {
                    @Override
                    public void onComplete(boolean success, int code, ExtendResult data, String message) {
                        finishPayment(success);
                        if (success && data != null) {
                            // The returned parkingSeq replaces the one from the intent before the
                            // completion flow reads the ticket.
                            long parkingSeq = data.getParkingSeq();

                            purchaseTicket.parkingSeq = parkingSeq;

                            finishPayment(true);
                            PurchaseCompleteActivity.handlePurchaseResult(PurchaseTicketShareActivity.this, purchaseTicket);
                        } else {
                            // On failure only the message is shown, since payment was already
                            // finished as failed above.
                            Toasts.show(contentView, message, null);
                        }
                    }

                    @Override
                    public void onRefreshToken() {
                        // After a token refresh the extension request is rebuilt and sent again.
                        requestExtensionPayment();
                    }
                });

            }
            break;
            // Ordinals with no extension call, such as 5, end the payment as failed.
            default:
                finishPayment(false);
                break;
        }
    }
}
