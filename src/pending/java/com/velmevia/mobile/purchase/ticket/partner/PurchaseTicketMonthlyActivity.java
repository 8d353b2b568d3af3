/*
 * Builds a checkout for a monthly pass, either a new pass from the extras the monthly form sent or
 * an extension from EXTRA_MONTHLY_EXTENSION_INFO, and sends one payment request for it.
 * createModel fills the shared model field, onCreate shows the date range and car label,
 * updateViews adjusts the base layout, getRequestParams supplies the request map, and
 * requestPayment picks one of eight payment calls by pass type and resolved payment method. Every
 * override reads model, so it has to be set before any of them runs. Point and card payments
 * answer through NativePayCallback, and web payments answer through WebPayCallback.
 */
package com.velmevia.mobile.purchase.ticket.partner;

import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import app.util2.DateFormatUtil;

import app.network.api.ApiServices;

import response.ExtensionCardResponse;
import response.ExtensionPointResponse;
import response.ExtensionWebResponse;
import response.CardResponse;
import response.PointResponse;
import response.WebResponse;

import com.velmevia.mobile.R;
import com.velmevia.mobile.data.network.model.user.Car;
import com.velmevia.mobile.data.network.protocol.ticket.PaymentMonthlyCardParams;
import com.velmevia.mobile.data.network.protocol.ticket.PaymentMonthlyExtensionCardParams;
import com.velmevia.mobile.data.network.protocol.ticket.PaymentMonthlyExtensionPointParams;
import com.velmevia.mobile.data.network.protocol.ticket.PaymentMonthlyExtensionWebParams;
import com.velmevia.mobile.data.network.protocol.ticket.PaymentMonthlyPointParams;
import com.velmevia.mobile.data.network.protocol.ticket.PaymentMonthlyWebParams;
import com.velmevia.mobile.main.maps.model.TicketValue;
import com.velmevia.mobile.network.impl.coupon.MyCoupon;
import com.velmevia.mobile.purchase.ticket.model.TicketPurchaseData;
import com.velmevia.mobile.purchase.ticket.model.MonthlyAvailDate;
import com.velmevia.mobile.purchase.ticket.model.PurchaseTicketMonthlyData;
import com.velmevia.mobile.purchased.data.MonthlyExtensionInfo;

import purchase.PurchaseBaseActivity;
import purchase.NativePayCallback;
import purchase.WebPayCallback;

import org.parceler.Parcels;

import payment.PaymentMethodResolver;

import resource.ColorCompat;

import java.io.Serializable;
import java.util.LinkedHashMap;

import app.analytics.EventBuilder;
import app.analytics.EntryPoint;
import app.analytics.ParamKey;
import app.analytics.ArgCount;

import app.common.ViewUtils;

/**
 * Checkout for a monthly pass, used for both a new pass and an extension of an existing one. The
 * extension path is chosen when the intent carries EXTRA_MONTHLY_EXTENSION_INFO.
 */
public class PurchaseTicketMonthlyActivity extends PurchaseBaseActivity {
    /**
     * The one piece of state shared by all overrides. Only createModel assigns it, and it does so
     * on both success paths. It stays null when the extension info key exists but does not unwrap.
     */
    public PurchaseTicketMonthlyData model;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // model must already be set by createModel, presumably from super.onCreate, or this line
        // throws.
        titleText.setText(DateFormatUtil.formatDateRange(model.startDate, model.endDate, false));
        // A Car object goes through the base updateCarView so the label gets that method's
        // styling. The else branch writes the label text itself and colors it white.
        if (model.car != null) {
            this.updateCarView(model.car);
        }
        else {
            // Here model.car is always null, so the label always falls back to model.carNum.
            String carText = (model.car != null) ? model.car.carNum : model.carNum;
            carNumText.setText(carText);
            carNumText.setTextColor(ColorCompat.getColor(this, R.color.white));
        }
    }

    @Override
    public final TicketPurchaseData createModel() {
        Car car;
        // On the new-pass path, each value is read back under the same key that
        // MonthlyInfoActivity wrote: MONTHLY_AVAIL_DATE, FIELD_CAR, MONTHLY_CAR_MODEL,
        // MONTHLY_USER_NAME and GA_inbound.
        Bundle bundle = getIntent().getExtras();
        // Extension info takes priority; when the key is present but does not unwrap, null is
        // returned and the new-pass extras are not tried.
        if (bundle.containsKey("EXTRA_MONTHLY_EXTENSION_INFO")) {
            MonthlyExtensionInfo info = (MonthlyExtensionInfo) Parcels.unwrap(
                getIntent().getParcelableExtra("EXTRA_MONTHLY_EXTENSION_INFO")
            );
            if (info == null) {
                return null;
            }
            else {
                return (model = new PurchaseTicketMonthlyData.Builder(info).build());
            }
        }

        // PURCHASE_TICKET, parkingLotName and parkinglotSeq reach this screen because the form
        // copies all of its own incoming extras. The keys must match the sender's spelling and
        // case exactly, or the values read as null or 0.
        TicketValue value = (TicketValue) Parcels.unwrap(
            getIntent().getParcelableExtra("PURCHASE_TICKET")
        );
        String lotName = getIntent().getStringExtra("parkingLotName");
        // A missing lot seq defaults to 0.
        long lotSeq = getIntent().getLongExtra("parkinglotSeq", 0L);
        // The avail date is read as a plain Parcelable, while the ticket and car are unwrapped
        // with Parcels. This matches how the form put them: availDate directly, and the car
        // through Parcels.wrap.
        MonthlyAvailDate avail = getIntent().getParcelableExtra("MONTHLY_AVAIL_DATE");
        car = (Car) Parcels.unwrap(getIntent().getParcelableExtra("FIELD_CAR"));
        String carModel = getIntent().getStringExtra("MONTHLY_CAR_MODEL");
        String userName = getIntent().getStringExtra("MONTHLY_USER_NAME");

        // Track
        EntryPoint gaInbound = EntryPoint.OTHER;
        // An absent GA_inbound or one of another type keeps OTHER, which is the same rule the form
        // applies.
        Serializable serializable = getIntent().getSerializableExtra("GA_inbound");
        if (serializable instanceof EntryPoint) {
            gaInbound = (EntryPoint) serializable;
        }

        // Builder
        PurchaseTicketMonthlyData.Builder builder = new PurchaseTicketMonthlyData.Builder(lotName, lotSeq, value);
        builder.car = car;
        builder.carModel = carModel;
        builder.userName = userName;
        builder.availDate = avail;
        builder.gaInbound = gaInbound;

        model = builder.build();
        return model;
    }

    @Override
    public final void onPaymentResult(ActivityResult result) {
    }

    @Override
    public final void onSetup() {
    }

    @Override
    public final void requestPayment() {
        // pm is the raw stored method. PaymentMethodResolver.resolve turns it into the 0 to 3
        // codes that both switches below use.
        int pm = model.paymentMethod;
        // A car number comes from the Car object when present, else from the plain carNum. With
        // neither, payment is disabled and nothing is sent.
        final String carNum = (model.car != null) ? model.car.carNum : model.carNum;
        if (carNum == null) {
            setPaymentEnabled(false);
            return;
        }
        // Without a coupon, couSeq and couponPrice stay null, so every request below sends nulls
        // for them.
        MyCoupon coupon = model.coupon;
        Long couSeq = null;
        Integer couponPrice = null;
        String usedPoint;
        if (coupon != null) {
            couSeq = coupon.couponCouSeq;
            couponPrice = coupon.couponPrice;
        }
        // Points are sent only while the check view is selected; null means no points used.
        usedPoint = (useCouponCheck.isSelected() ? model.usedPoint : null);
        // Extension requests carry extensionCouSeq and no car, user or date fields. New-pass
        // requests carry couponSeq plus name, car, model and the date range.
        if (model.isExtension) {
            // Resolved method 0 is points, 1 is card, 2 and 3 are web payments under different
            // provider names. Any other value falls through and sends nothing.
            switch (PaymentMethodResolver.resolve(pm)) {
                case 0: {
                    PaymentMonthlyExtensionPointParams params0 = new PaymentMonthlyExtensionPointParams(
                        model.extensionCouSeq,
                        model.getLotSeq(),
                        model.totalPrice,
                        model.paymentPrice,
                        couSeq,
                        couponPrice,
                        usedPoint
                    );
                    // Point and card payments use NativePayCallback on both paths. The web cases
                    // use WebPayCallback instead, so their result comes through the web callback
                    // path.
                    NativePayCallback callback = new NativePayCallback(this);
                    ApiServices.ticketApi().payMonthlyExtensionByPoint(params0).enqueue(new ExtensionPointResponse(callback));
                }
                break;

                // The card request is the point request with model.cardInfo added as its last
                // argument.
                case 1: {
                    PaymentMonthlyExtensionCardParams params1 = new PaymentMonthlyExtensionCardParams(
                        model.extensionCouSeq,
                        model.getLotSeq(),
                        model.totalPrice,
                        model.paymentPrice,
                        couSeq,
                        couponPrice,
                        usedPoint,
                        model.cardInfo
                    );
                    NativePayCallback callback = new NativePayCallback(this);
                    ApiServices.ticketApi().payMonthlyExtensionByBillkey(params1).enqueue(new ExtensionCardResponse(callback));
                }
                break;

                // Case 3 is listed before case 2. The order of case labels has no effect on which
                // branch a value selects.
                case 3: {
                    PaymentMonthlyExtensionWebParams params = new PaymentMonthlyExtensionWebParams(
                        model.extensionCouSeq,
                        model.getLotSeq(),
                        model.totalPrice,
                        model.paymentPrice,
                        couSeq,
                        couponPrice,
                        usedPoint
                    );
                    WebPayCallback callback = new WebPayCallback(this);
                    ApiServices.ticketApi().payMonthlyExtensionWebview("naverpay", params).enqueue(new ExtensionWebResponse(callback));
                }
                break;

                case 2: {
                    PaymentMonthlyExtensionWebParams params2 = new PaymentMonthlyExtensionWebParams(
                        model.extensionCouSeq,
                        model.getLotSeq(),
                        model.totalPrice,
                        model.paymentPrice,
                        couSeq,
                        couponPrice,
                        usedPoint
                    );
                    WebPayCallback callback = new WebPayCallback(this);
                    ApiServices.ticketApi().payMonthlyExtensionWebview("mobilians", params2).enqueue(new ExtensionWebResponse(callback));
                }
                break;
            }
        }
        else {
            // On the new-pass path the request uses the local carNum resolved above, not
            // model.carNum. This means a Car object's number wins over the plain field.
            switch (PaymentMethodResolver.resolve(pm)) {
                case 0: {
                    PaymentMonthlyPointParams params3 = new PaymentMonthlyPointParams(
                        model.couponSeq,
                        model.getLotSeq(),
                        model.totalPrice,
                        model.paymentPrice,
                        model.userName,
                        carNum,
                        model.carModel,
                        model.startDate,
                        model.endDate,
                        couSeq,
                        couponPrice,
                        usedPoint
                    );
                    NativePayCallback callback = new NativePayCallback(this);
                    ApiServices.ticketApi().payMonthlyByPoint(params3).enqueue(new PointResponse(callback));
                }
                break;

                case 1: {
                    // As on the extension path, the card request differs from the point request
                    // only by the trailing model.cardInfo.
                    PaymentMonthlyCardParams params4 = new PaymentMonthlyCardParams(
                        model.couponSeq,
                        model.getLotSeq(),
                        model.totalPrice,
                        model.paymentPrice,
                        model.userName,
                        carNum,
                        model.carModel,
                        model.startDate,
                        model.endDate,
                        couSeq,
                        couponPrice,
                        usedPoint,
                        model.cardInfo
                    );
                    NativePayCallback callback = new NativePayCallback(this);
                    ApiServices.ticketApi().payMonthlyByBillkey(params4).enqueue(new CardResponse(callback));
                }
                break;

                case 3: {
                    // Cases 3 and 2 build the same PaymentMonthlyWebParams and differ only by the
                    // provider name passed to payMonthlyWebview.
                    PaymentMonthlyWebParams params5 = new PaymentMonthlyWebParams(
                        model.couponSeq,
                        model.getLotSeq(),
                        model.totalPrice,
                        model.paymentPrice,
                        model.userName,
                        carNum,
                        model.carModel,
                        model.startDate,
                        model.endDate,
                        couSeq,
                        couponPrice,
                        usedPoint
                    );
                    WebPayCallback callback = new WebPayCallback(this);
                    ApiServices.ticketApi().payMonthlyWebview("naverpay", params5).enqueue(new WebResponse(callback));
                }
                break;

                case 2: {
                    PaymentMonthlyWebParams params6 = new PaymentMonthlyWebParams(
                        model.couponSeq,
                        model.getLotSeq(),
                        model.totalPrice,
                        model.paymentPrice,
                        model.userName,
                        carNum,
                        model.carModel,
                        model.startDate,
                        model.endDate,
                        couSeq,
                        couponPrice,
                        usedPoint
                    );
                    WebPayCallback callback = new WebPayCallback(this);
                    ApiServices.ticketApi().payMonthlyWebview("mobilians", params6).enqueue(new WebResponse(callback));
                }
                break;
            }
        }
    }

    @Override
    public final EventBuilder createTrackingLog() {
        // If the base log is null, it is returned as null and the STATUS and FILTER values are not
        // added.
        EventBuilder event = this.createBaseTrackingLog();
        if (event != null) {
            // STATUS is ONE for an extension and ZERO for a new pass.
            event.putValue(ParamKey.STATUS, model.isExtension ? ArgCount.ONE : ArgCount.ZERO);
            // The filter flag is sent as ONE or ZERO, the same encoding as the STATUS flag for
            // extensions.
            event.putValue(ParamKey.FILTER, (!userSession.isFilter()) ? ArgCount.ZERO : ArgCount.ONE);
        }
        return event;
    }

    @Override
    public final void updateViews() {
        // The label, title and header settings come after super.updateViews, so they override
        // whatever the base applied to the same views.
        super.updateViews();
        actionButton.setText("이용기간");
        titleText.setVisibility(View.VISIBLE);
        // The header back view is hidden, and back handling goes through onBackButtonClicked.
        headerBack.setVisibility(View.GONE);
        // The end date section and the car list are only for new passes; extensions keep their
        // existing car and period.
        ViewUtils.setVisible(endDateSection, (!model.isExtension));
        if (!model.isExtension) {
            // Only new passes load the car list, which matches the end date section shown only for
            // them.
            loadCarList();
        }
    }

    @Override
    public final LinkedHashMap<String, Object> getRequestParams() {
        // LinkedHashMap keeps insertion order, so the params come out in the order they are put
        // here. The raw type lets keys map to mixed value types.
        LinkedHashMap params = new LinkedHashMap();
        // couponSeq is put on both paths. For an extension it holds whatever the builder from the
        // extension info set.
        params.put("couponSeq", model.couponSeq);
        if (!model.isExtension) {
            // The phone comes from userSession and is sent only for new passes.
            params.put("phone", userSession.getPhone());
            // carNum is added only when a Car object exists, so a model built with just a plain
            // car number sends none here.
            if (model.car != null) {
                params.put("carNum", model.car.carNum);
            }
            params.put("carModel", model.carModel);
            params.put("userName", model.userName);
            params.put("startDate", model.startDate);
            params.put("endDate", model.endDate);
        }
        else {
            params.put("extensionCouSeq", model.extensionCouSeq);
            // isMonthlyExtension is sent as the integer 1, not a boolean.
            params.put("isMonthlyExtension", 1);
        }
        return params;
    }

    @Override
    public final void onBackButtonClicked() {
        // On extensions the back button does nothing, so the user cannot leave checkout through
        // it.
        if ((!model.isExtension))
            onBackPressed();
    }

    /**
     * This has the same value, 0, as MonthlyInfoActivity.DEFAULT_ARG.
     */
    public static final int DEFAULT_ARG = 0;
}
