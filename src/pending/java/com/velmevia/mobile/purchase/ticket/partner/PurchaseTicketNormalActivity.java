/*
 * Drives the normal ticket purchase screen on top of PurchaseBaseActivity. It builds a
 * PurchaseTicket from intent extras, loads the user's cars, lets the user pick an expected entry
 * time, and sends the payment to the point, card or web payment API. The ticket field is shared
 * state: buildTicketModel sets it, and loadCars, requestPayment, the parameter builders and
 * validation read it without a null check, so they rely on it being built first. Entry times are
 * picked in predictTimeDialog, where both selecting and dismissing trigger calculatePrice. Cars
 * chosen in car management come back through onCarSelectResult.
 */
package com.velmevia.mobile.purchase.ticket.partner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import app.util2.DateFormatUtil;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;

import api.ApiManager;

import handler.CardPaymentHandler;
import handler.PointPaymentHandler;
import handler.TicketLoadHandler;
import handler.WebPaymentHandler;

import com.velmevia.mobile.R;
import com.velmevia.mobile.data.network.model.user.Car;
import com.velmevia.mobile.data.network.protocol.ticket.PaymentTicketCardParams;
import com.velmevia.mobile.data.network.protocol.ticket.PaymentTicketPointParams;
import com.velmevia.mobile.data.network.protocol.ticket.PaymentTicketWebParams;
import com.velmevia.mobile.main.maps.model.TicketValue;
import com.velmevia.mobile.network.impl.coupon.MyCoupon;
import com.velmevia.mobile.purchase.ticket.model.PredictTime;
import com.velmevia.mobile.purchase.ticket.model.PurchaseTicket;
import com.velmevia.mobile.purchase.ticket.model.TicketPurchaseData;
import com.velmevia.mobile.purchase.ticket.model.TicketType;

import request.RequestCallback;

import task.TaskExecutor;

import category.TicketCategory;

import diff.ListDiffCallback;

import org.parceler.Parcels;

import purchase.CarLoadRequest;
import purchase.EnteringTimeClickListener;
import purchase.PaymentCompleteCallback;
import purchase.PurchaseBaseActivity;
import purchase.TicketLoadCallback;
import purchase.WebPaymentCompleteCallback;

import app.analytics.EntryPoint;
import app.analytics.ParamKey;
import app.analytics.EventBuilder;

import payment.PaymentMethodMapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * 이용권 구매
 */
public class PurchaseTicketNormalActivity extends PurchaseBaseActivity {

    public static final int REQUEST_CODE = 0;

    public PredictTimeDialog predictTimeDialog;
    public PurchaseTicket ticket;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        predictTimeDialog = new PredictTimeDialog();
        // Selecting calls onClickedSelectPredictTime, and dismissing calls
        // requestPredictTime_calculate. Both reach calculatePrice, so closing the dialog without a
        // selection also recalculates.
        predictTimeDialog.onSelectListener = v -> onClickedSelectPredictTime();
        predictTimeDialog.onDismissListener = this::requestPredictTime_calculate;

        // This first car load passes no car number and no callback, unlike loadCars, which passes
        // the selected number and a RequestCallback.
        TaskExecutor.execute(new CarLoadRequest(this, null, null));
        // The detail request runs only if ticket is already set at this point; its couponSeq picks
        // the ticket whose detail TicketLoadCallback receives.
        if (ticket != null) {
            long couponSeq = ticket.couponSeq;
            TicketLoadCallback callback = new TicketLoadCallback(this);
            ApiManager.getInstance().getTicketDetail(couponSeq).enqueue(new TicketLoadHandler(callback));
        }
    }

    @Override
    public final TicketPurchaseData buildTicketModel() {
        // The ticket is unwrapped from the parceled PURCHASE_TICKET extra, and the lot sequence
        // defaults to 0L when the extra is absent.
        TicketValue value = (TicketValue) Parcels.unwrap(getIntent().getParcelableExtra("PURCHASE_TICKET"));
        String parkingLotName = getIntent().getStringExtra("parkingLotName");
        long parkinglotSeq = getIntent().getLongExtra("parkinglotSeq", 0L);
        // OTHER is used when GA_inbound is missing or is not a EntryPoint.
        EntryPoint gaInbound = EntryPoint.OTHER;
        Serializable gaInbound_obj = getIntent().getSerializableExtra("GA_inbound");
        if (gaInbound_obj instanceof EntryPoint) {
            gaInbound = (EntryPoint) gaInbound_obj;
        }

        ArrayList<Car> carList = new ArrayList<>();
        ArrayList<MyCoupon> couponList = new ArrayList<>();

        // 데이터 생성
        PurchaseTicket purchaseTicket = new PurchaseTicket();
        purchaseTicket.parkingLotName = parkingLotName;
        purchaseTicket.parkingLotSeq = parkinglotSeq;

        // With no TicketValue, the ticket type, sequences, name, price and notice keep whatever
        // defaults PurchaseTicket has.
        if (value != null) {
            purchaseTicket.ticketType = TicketType.TICKET_NORMAL;

            purchaseTicket.copSeq = value.copSeq;
            purchaseTicket.couponSeq = value.couponSeq;
            purchaseTicket.couponTypeSeq = value.couponTypeSeq;

            purchaseTicket.name = value.name;
            purchaseTicket.price = value.price;
            purchaseTicket.notice = value.notice;
        }

        // carList and couponList are always empty here, so the ticket starts with empty, non-null
        // car and coupon lists.
        purchaseTicket.cars = new ArrayList<>();
        purchaseTicket.cars.addAll(carList);

        purchaseTicket.couponList = new ArrayList<>();
        purchaseTicket.couponList.addAll(couponList);

        // Every ticket built here gets state 0 and the COMMON category.
        purchaseTicket.state = 0;
        purchaseTicket.category = TicketCategory.COMMON;

        purchaseTicket.gaInbound = gaInbound;

        // Stored as the shared ticket that the other methods read.
        this.ticket = purchaseTicket;
        return ticket;
    }

    @Override
    public final void loadCars() {
        // An empty string stands for "no car selected" and is passed to both the callback and the
        // load request.
        String carNum = "";
        if (ticket.selectedCar != null) {
            carNum = ticket.selectedCar.carNum;
        }
        RequestCallback callback = new RequestCallback(this, 13, carNum);
        TaskExecutor.execute(new CarLoadRequest(this, carNum, callback));
    }

    /**
     * 차량관리에서 차량 선택 후 이벤트
     */
    @Override
    public final void onCarSelectResult(ActivityResult result) {
        int resultCode = result.getResultCode();
        Intent data = result.getData();
        // RESULT_OK applies the parceled "car" extra. Code 99 matches the "carNum" extra against
        // the loaded cars, or reloads the list if no data came back. Any other code changes
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Car car = (Car) Parcels.unwrap(data.getParcelableExtra("car"));
                selectCar(car);
                carChanged = true;
            }
        } else if (resultCode == 99) {
            if (data != null) {
                String carNum = data.getStringExtra("carNum");
                // A null or empty number makes selectCarByNumber pick the first car in the list.
                selectCarByNumber(carNum);
                carChanged = true;
            } else {
                loadCars();
            }
        }
    }

    @Override
    public final void initViews() {
        super.initViews();
        // 차량번호 선택 UI 제거
        titleText.setText("입차시간");
        enteringTimeLayout.setVisibility(View.VISIBLE);
        carInfoLayout.setVisibility(View.GONE);

        findViewById(R.id.iv_car_entering_time_info).setVisibility(View.VISIBLE);
        findViewById(R.id.lo_car_entering_time_container).setOnClickListener(new EnteringTimeClickListener(this));
    }

    @Override
    public final void requestPayment() {
        int paymentMethodCode = ticket.paymentMethod;
        PredictTime predictTime = ticket.predictTime;
        // Without an entry time or a car number, loading is turned off and no payment request is
        // sent.
        if (predictTime == null) {
            setLoading(false);
            return;
        }

        Date startTime = predictTime.beginTime;
        Date endTime = predictTime.endTime;
        // The selected car's number wins; ticket.carNumber is used only when no car is selected.
        String carNum = ticket.selectedCar != null ? ticket.selectedCar.carNum : ticket.carNumber;
        if (carNum == null) {
            setLoading(false);
            return;
        }

        // Both coupon fields stay null when no coupon is applied.
        Long couponCouSeq = null;
        Integer couponPrice = null;
        MyCoupon myCoupon = ticket.coupon;
        if (myCoupon != null) {
            couponCouSeq = myCoupon.couponCouSeq;
            couponPrice = myCoupon.couponPrice;
        }

        String disCountCode = null;
        // The discount code is sent only while the coupon checkbox is selected; otherwise it is
        // null.
        if (couponCheckBox.isSelected()) {
            disCountCode = ticket.discountCode;
        }

        // The mapped code picks the API: 0 point, 1 card, 2 web via "mobilians", 3 web via
        // "naverpay". For any other value nothing is sent.
        int paymentMethod = PaymentMethodMapper.toCode(paymentMethodCode);
        if (paymentMethod == 0) {
            PaymentTicketPointParams params = new PaymentTicketPointParams(
                    ticket.couponSeq, // couponSeq
                    ticket.getCouponName(), // couponName
                    ticket.price, // price
                    ticket.parkingLotCode, // pcode
                    carNum, // carnum
                    startTime, // startDt
                    endTime, // endDt
                    couponCouSeq,// couponSeq
                    couponPrice, // couponPrice
                    disCountCode); // promoCode

            PaymentCompleteCallback callback = new PaymentCompleteCallback(this);
            ApiManager.getInstance().requestPointPayment(params).enqueue(new PointPaymentHandler(callback));
        } else if (paymentMethod == 1) {
            // Same fields as the point request, plus ticket.installment.
            PaymentTicketCardParams params = new PaymentTicketCardParams(
                    ticket.couponSeq, // couponSeq
                    ticket.getCouponName(), // couponName
                    ticket.price, // price
                    ticket.parkingLotCode, // pcode
                    carNum, // carnum
                    startTime, // startDt
                    endTime, // endDt
                    couponCouSeq,// couponSeq
                    couponPrice, // couponPrice
                    disCountCode,  // promoCode
                    ticket.installment // installment
            );

            PaymentCompleteCallback callback = new PaymentCompleteCallback(this);
            ApiManager.getInstance().requestCardPayment(params).enqueue(new CardPaymentHandler(callback));

        } else if (paymentMethod == 2) {
            PaymentTicketWebParams params = new PaymentTicketWebParams(
                    ticket.couponSeq, // couponSeq
                    ticket.getCouponName(), // couponName
                    ticket.price, // price
                    ticket.parkingLotCode, // pcode
                    carNum, // carnum
                    startTime, // startDt
                    endTime, // endDt
                    couponCouSeq,// couponSeq
                    couponPrice, // couponPrice
                    disCountCode); // promoCode

            // Web payments report through WebPaymentCompleteCallback rather than
            // PaymentCompleteCallback.
            WebPaymentCompleteCallback callback = new WebPaymentCompleteCallback(this);
            ApiManager.getInstance().requestWebPayment("mobilians", params).enqueue(new WebPaymentHandler(callback));

        } else if (paymentMethod == 3) {
            PaymentTicketWebParams params = new PaymentTicketWebParams(
                    ticket.couponSeq, // couponSeq
                    ticket.getCouponName(), // couponName
                    ticket.price, // price
                    ticket.parkingLotCode, // pcode
                    carNum, // carnum
                    startTime, // startDt
                    endTime, // endDt
                    couponCouSeq,// couponSeq
                    couponPrice, // couponPrice
                    disCountCode); // promoCode

            WebPaymentCompleteCallback callback = new WebPaymentCompleteCallback(this);
            ApiManager.getInstance().requestWebPayment("naverpay", params).enqueue(new WebPaymentHandler(callback));
        }
    }

    /**
     * The dialog argument is not used; the price is recalculated from the current ticket.
     */
    private void requestPredictTime_calculate(DialogFragment dialog) {
        calculatePrice();
    }

    @Override
    public final LinkedHashMap<String, Object> buildPaymentParams() {
        // LinkedHashMap keeps insertion order: couponSeq, phone, carNum, predictBeginTime,
        // predictEndTime. The car and time keys are omitted when those values are null. Unlike
        // requestPayment, there is no fallback to ticket.carNumber.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("couponSeq", ticket.couponSeq);
        params.put("phone", userSession.getPhone());
        Car car = ticket.selectedCar;
        if (car != null)
            params.put("carNum", car.carNum);
        PredictTime time = ticket.predictTime;
        if (time != null) {
            params.put("predictBeginTime", time.beginTime);
            params.put("predictEndTime", time.endTime);
        }
        return params;
    }

    @Override
    public final EventBuilder buildGaParams() {
        EventBuilder params = defaultGaParams();
        // defaultGaParams may return null, which is returned as is. START_TIME is added only when
        // an entry time is set.
        if (params != null) {
            final PredictTime predictTime = ticket.predictTime;
            if (predictTime != null) {
                params.putString(ParamKey.START_TIME, DateFormatUtil.formatDate(predictTime.beginTime, 7));
            }
        }
        return params;
    }

    /**
     * 선택된 차량을 미리 세팅해놓음
     */
    public final void selectCarByNumber(String carNum) {
        ArrayList<Car> cars = ticket.cars;
        // A null or empty list selects nothing. With cars [A, B] and carNum equal to B's number, A
        // fails the match and B is selected on the second pass. With no match, the current
        // selection is left unchanged.
        if (cars != null && !cars.isEmpty()) {
            for (Car car : cars) {
                // An empty number selects the first car, since this check runs before any
                // comparison.
                if (TextUtils.isEmpty(carNum)) {
                    this.selectCar(car);
                    return;
                }

                if (car.carNum.equals(carNum)) {
                    this.selectCar(car);
                    return;
                }
            }
        }
    }

    /**
     * 이용권 구매에서 입차시간 선택(PurchaseBaseActivity 상속후)
     */
    @Override
    public final void showPredictTimeChoice() {
        ArrayList<PredictTime> predictTimes = ticket.predictTimes;
        PredictTime predictTime = ticket.predictTime;
        PredictTimeAdapter adapter = predictTimeDialog.adapter;
        // When predictTimes is null, the adapter keeps its previous items and the dialog is still
        // shown.
        if (predictTimes != null) {
            if (predictTime != null) {
                // indexOf returns -1 when the chosen time is not in the list, the same as having
                // no choice.
                adapter.selectedPosition = predictTimes.indexOf(predictTime);
            } else {
                adapter.selectedPosition = -1;
            }
            ArrayList<PredictTime> items = adapter.items;
            // The copy must be taken before clear, because items is the adapter's own list;
            // diffing after the clear would compare against the new contents.
            ArrayList<PredictTime> oldItems = new ArrayList<>(items);
            ArrayList<PredictTime> newItems = new ArrayList<>(predictTimes);
            items.clear();
            items.addAll(predictTimes);
            // 변경된 항목만 목록에 반영
            DiffUtil.calculateDiff(new ListDiffCallback<>(oldItems, newItems))
                    .dispatchUpdatesTo(new AdapterListUpdateCallback(adapter));
        }
        predictTimeDialog.show(this, "PredictTimeChoiceDialog");
    }

    /**
     * 이용권 구매에서 입차시간을 선택 후 클릭
     */
    protected void onClickedSelectPredictTime() {
        // Selecting takes the same recalculation path as dismissing the dialog.
        requestPredictTime_calculate(predictTimeDialog);
    }

    /**
     * 이용권 구매에서 결제할 유효성을 확인한다
     */
    @Override
    public final String getValidationMessage() {
        // The base message is replaced only on a failure here. The entry time is checked first, so
        // with neither a time nor a car only the entry time message is returned. The car check
        // reads carSelection.selectedCar, not ticket.selectedCar.
        String message = super.getValidationMessage();
        if (ticket.predictTime == null) {
            message = "예상 입차 시각을 입력해 주세요.";
        } else if (carSelection.selectedCar == null) {
            message = "차량을 선택해 주세요.";
        }
        return message;
    }
}
