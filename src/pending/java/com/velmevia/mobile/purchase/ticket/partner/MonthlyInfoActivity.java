/*
 * Runs a two-step screen for applying for a monthly ticket: step 1 shows a date list with prices
 * and an end date, and step 2 shows a form for name, car and car model. The `step` field drives
 * which views are visible, the toolbar title and icon, whether the next button is enabled, and
 * which screen name is tracked. Pressing next in step 1 moves to step 2; pressing it in step 2
 * forwards the chosen car, dates, model and name to PurchaseTicketMonthlyActivity. Car data comes
 * through CarTask runs in the background, and a returned car arrives through updateCarView. The
 * car picker shows a dialog built from `cars` or launches AddCarActivity through resultLauncher,
 * whose result starts another CarTask or reopens the picker.
 */
package com.velmevia.mobile.purchase.ticket.partner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import app.util2.DateFormatUtil;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.network.api.ApiServices;

import response.InfoResponse;

import com.velmevia.mobile.R;
import com.velmevia.mobile.car.view.AddCarActivity;
import com.velmevia.mobile.data.network.model.user.Car;
import com.velmevia.mobile.main.maps.model.TicketValue;
import com.velmevia.mobile.purchase.ticket.model.MonthlyAvailDate;

import contract.StartForResultContract;

import dialog.CarSelectDialog;

import listener.RequestClickListener;

import org.parceler.Parcels;

import purchase.CarTask;
import purchase.CouponInfoCallback;
import purchase.StepClickListener;

import resource.ColorCompat;

import task.BackgroundTasks;

import ui.SafeClickListener;

import java.io.Serializable;
import java.util.ArrayList;

import app.analytics.ClickEvent;
import app.analytics.EventBuilder;
import app.analytics.EntryPoint;
import app.analytics.ParamKey;
import app.analytics.ScreenName;
import app.analytics.ArgCount;

import common.UserInfo;

public class MonthlyInfoActivity extends AppCompatActivity {
    public ImageButton backButton;
    public TextView toolbarTitle;
    public View footer;
    public View endDateContainer;
    public Button nextButton;
    public TextView endDateText;
    public TextView totalPriceText;
    public TextView monthlyPriceText, dayPriceText;
    public RecyclerView dateList;
    public View inputLayout;
    public TextView startDateText, endDateInput;
    public EditText nameInput;
    public TextView carNumText, carModelExample;
    public EditText carModelInput;
    public UserInfo helper;
    /**
     * Holds 1 for date selection; updateNextButton, updateStepView and trackScreen treat any other
     * value as the input step, while updateVisibility checks for exactly 2.
     */
    public int step = 1;
    public MonthlyDateAdapter adapter;
    /**
     * showCarChoice reads this list; when it is empty, the picker skips the dialog and opens the
     * add-car screen directly.
     */
    public final ArrayList<Car> cars = new ArrayList<>();
    /**
     * Assigned only through updateCarView; while it is null, the next button stays disabled in
     * step 2.
     */
    public Car selectedCar;
    /**
     * Its start and end dates are logged and the object is passed whole to the purchase screen, so
     * it must be set before next is pressed in step 2.
     */
    public MonthlyAvailDate availDate;
    public String carModel, userName;
    /**
     * Stays OTHER unless the launching intent carries an EntryPoint under "GA_inbound".
     */
    public EntryPoint gaInbound = EntryPoint.OTHER;
    public ActivityResultLauncher<Intent> resultLauncher;

    @Override
    public final void onResume() {
        super.onResume();
        // Re-sends the screen name for the current step each time the screen comes back to the
        // foreground.
        trackScreen();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_info);
        helper = new UserInfo(this);
        backButton = findViewById(R.id.btn_action_back_pressed);
        toolbarTitle = findViewById(R.id.tv_toolbar_monthly_input_title);
        footer = findViewById(R.id.cv_monthly_info_footer);
        endDateContainer = findViewById(R.id.lo_monthly_info_end_date_container);
        nextButton = findViewById(R.id.btn_action_next);
        endDateText = findViewById(R.id.tv_monthly_info_end_date);
        totalPriceText = findViewById(R.id.tv_monthly_info_total_price);
        monthlyPriceText = findViewById(R.id.tv_monthly_info_monthly_price);
        dayPriceText = findViewById(R.id.tv_monthly_info_day_price);
        dateList = findViewById(R.id.rv_monthly_info_date);
        inputLayout = findViewById(R.id.view_monthly_info_input);
        startDateText = findViewById(R.id.tv_monthly_input_start_date);
        endDateInput = findViewById(R.id.tv_monthly_input_end_date);
        nameInput = findViewById(R.id.et_monthly_input_name);
        carNumText = findViewById(R.id.tv_monthly_input_car_num);
        carModelExample = findViewById(R.id.tv_monthly_input_car_model_example);
        carModelInput = findViewById(R.id.et_monthly_input_car_model);

        // The example label gets the same click listener type as the back button, but with
        // DEFAULT_ARG (0) instead of 1.
        carModelExample.setOnClickListener(new StepClickListener(this, MonthlyInfoActivity.DEFAULT_ARG));
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Caches the text in a field so updateNextButton can check it without reading the
                // view.
                userName = s.toString();
                updateNextButton();
            }
        });
        carModelInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                carModel = s.toString();
                // The model example is visible only while the model field is empty, so the first
                // typed character hides it and clearing the field shows it again.
                carModelExample.setVisibility(TextUtils.isEmpty(s) ? View.VISIBLE : View.GONE);
                updateNextButton();
            }
        });

        // The footer starts hidden; nothing else in this class shows it again.
        footer.setVisibility(View.GONE);
        adapter = new MonthlyDateAdapter();
        adapter.listener = new MonthlyDateAdapter.Listener() {

        };
        dateList.setAdapter(adapter);
        nextButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                EventBuilder tracking;
                Intent intent;

                // GA
                tracking = new EventBuilder(2);
                tracking.putKey(ClickEvent.NEXT);
                tracking.putKey(gaInbound);
                tracking.putLong(ParamKey.USER_SEQ, helper.getUserSeq());
                tracking.putValue(ParamKey.FILTER, helper.isFilter() ? ArgCount.ONE : ArgCount.ZERO);
                // In step 1 the click only switches to the input form, so no car or date fields
                // are logged yet.
                if (step == 1) {
                    step = 2;
                    tracking.putKey(ScreenName.MONTHLY_DATE);
                    tracking.name = "시작일선택";
                    tracking.send();
                    updateStepView();
                }
                else {
                    tracking.putKey(ScreenName.MONTHLY_INFO);
                    tracking.name = "신청정보";
                    // This branch reads selectedCar and availDate directly; it relies on
                    // updateNextButton having kept the button disabled until a car is selected.
                    tracking.putString(ParamKey.CAR_NUM, selectedCar.carNum);
                    tracking.putString(ParamKey.START_DATE, DateFormatUtil.formatDate(availDate.startDate, 7));
                    tracking.putString(ParamKey.END_DATE, DateFormatUtil.formatDate(availDate.endDate, 7));
                    tracking.putString(ParamKey.CAR_MODEL, carModel);
                    tracking.send();
                    intent = new Intent(MonthlyInfoActivity.this, PurchaseTicketMonthlyActivity.class);
                    // Copies every extra from the launching intent, such as PURCHASE_TICKET, so
                    // the purchase screen receives them along with the values added below.
                    intent.putExtras(getIntent());
                    intent.putExtra("MONTHLY_AVAIL_DATE", availDate);
                    // Car is wrapped with Parceler; the receiver must unwrap it with
                    // Parcels.unwrap under "FIELD_CAR".
                    intent.putExtra("FIELD_CAR", Parcels.wrap(selectedCar));
                    intent.putExtra("MONTHLY_CAR_MODEL", carModel);
                    intent.putExtra("MONTHLY_USER_NAME", userName);
                    intent.putExtra("GA_inbound", gaInbound);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                // Called after any step change, so the first click reports the step-2 screen name,
                // and a step-2 click reports it again.
                trackScreen();
            }
        });
        carNumText.setOnClickListener(new RequestClickListener(10, this));
        // On RESULT_OK with a "car" extra, the returned car number is passed to a new CarTask.
        // Result code 99 reopens the picker. Other codes, and an OK result without data, are
        // ignored.
        resultLauncher = registerForActivityResult(new StartForResultContract(), new ActivityResultCallback() {
            @Override
            public final void onActivityResult(Object obj) {
                ActivityResult result = (ActivityResult) obj;
                Intent data = result.getData();
                int resultCode = result.getResultCode();
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        final Car car2 = (Car) Parcels.unwrap(data.getParcelableExtra("car"));
                        if (car2 != null) {
                            String carNum = car2.carNum;
                            BackgroundTasks.execute(new CarTask(MonthlyInfoActivity.this, carNum));
                        }
                    }
                    return;
                }
                if (resultCode == 99) {
                    MonthlyInfoActivity.this.showCarChoice();
                }
            }
        });
        Bundle extras = getIntent().getExtras();
        // When there are no extras at all, setup continues without a ticket request; only extras
        // that lack a PURCHASE_TICKET value close the screen.
        if (extras != null) {
            TicketValue value = (TicketValue) Parcels.unwrap(extras.getParcelable("PURCHASE_TICKET"));
            if (value != null) {
                long couponSeq = value.couponSeq;
                CouponInfoCallback callback = new CouponInfoCallback(this);
                // The ticket detail request is asynchronous; its result goes to
                // CouponInfoCallback, so views it fills may update after onCreate returns.
                ApiServices.poiApi().getTicketDetail(couponSeq).enqueue(new InfoResponse(callback));
                Serializable serializable = extras.getSerializable("GA_inbound");
                if (serializable instanceof EntryPoint) {
                    gaInbound = (EntryPoint) serializable;
                }
            }
            else {
                finish();
                // Returning here skips the car load and the step setup for a screen that is
                // already finishing.
                return;
            }
        }
        // Runs CarTask with a null car number, unlike the result callback, which passes the number
        // of the car just returned.
        BackgroundTasks.execute(new CarTask(this, null));
        // Sets up the step-1 layout and the initial button state before the first frame.
        updateStepView();
    }

    /**
     * Static so that callers outside this class can apply a car to a given activity instance. A
     * null car clears the selection and shows the empty-car hint in the inactive color.
     */
    public static void updateCarView(MonthlyInfoActivity activity, Car car) {
        activity.selectedCar = car;
        String carNumText = "";
        if (car == null) {
            carNumText = activity.getString(R.string.car_number_hint_empty);
            activity.carNumText.setText(carNumText);
            activity.carNumText.setTextColor(ColorCompat.getColor(activity, R.color.inactive_color));
        }
        else {
            carNumText = car.carNum;
            activity.carNumText.setText(carNumText);
            activity.carNumText.setTextColor(ColorCompat.getColor(activity, R.color.default_text_color));
        }
        // Re-evaluates the button, because in step 2 the selected car is one of its three
        // conditions.
        activity.updateNextButton();
    }

    public final void showCarChoice() {
        if (cars.isEmpty()) {
            AddCarActivity.launch(resultLauncher, this, null);
            return;
        }
        // Car numbers are collected only for the add-car screen launched from the dialog; the
        // empty-list path above passes null instead.
        ArrayList carNums = new ArrayList<>();
        for (Car car : cars) {
            carNums.add(car.carNum);
        }
        String currentNum;
        if (selectedCar == null) {
            // With no selection, an empty string is passed so the dialog receives a non-null
            // current number.
            currentNum = "";
        }
        else {
            currentNum = selectedCar.carNum;
        }
        final CarSelectDialog dialog = CarSelectDialog.newInstance(currentNum, cars);
        dialog.listener = new CarSelectDialog.CarSelectListener() {
            @Override
            public void onAddCar() {
                // Dismisses only when the dialog is visible, so a callback fired after the dialog
                // is already hidden does not dismiss it a second time.
                if (dialog.isVisible()) {
                    dialog.dismiss();
                }
                AddCarActivity.launch(MonthlyInfoActivity.this.resultLauncher, MonthlyInfoActivity.this, carNums);
            }

            @Override
            public void onCarSelected(Car car) {
                // The car view is updated before dismissing, so the button state is correct when
                // the dialog closes.
                MonthlyInfoActivity.updateCarView(MonthlyInfoActivity.this, car);
                if (dialog.isVisible()) {
                    dialog.dismiss();
                }
            }
        };
        dialog.show(this, "CarNumberChoiceDialog");
    }

    public final void updateNextButton() {
        // Step 1 has no required input, so the button is always enabled there.
        if (step == 1) {
            nextButton.setEnabled(true);
            return;
        }
        // Step 2 needs all three values. For example, with a car selected and model "abc" typed
        // but an empty name, the button stays disabled until the name gets at least one character.
        boolean enabled = (selectedCar != null && !TextUtils.isEmpty(carModel) && !TextUtils.isEmpty(userName));
        nextButton.setEnabled(enabled);
    }

    public final void updateStepView() {
        String text;
        int icon;
        int align;
        // Step 1 shows the date list and end date with a centered title and a close icon; step 2
        // shows the form with a start-aligned title and a back arrow.
        if (step == 1) {
            dateList.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
            endDateContainer.setVisibility(View.VISIBLE);
            icon = R.drawable.btn_close_dark;
            text = "시작 희망일 선택";
            align = Gravity.CENTER;
        } else {
            dateList.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
            endDateContainer.setVisibility(View.GONE);
            icon = R.drawable.ic_arrow_back_black_24dp;
            text = "신청 정보 입력";
            align = Gravity.START;
        }
        // Rechecks the price labels on every step change, since their visibility depends on both
        // their text and the step.
        updateVisibility(monthlyPriceText);
        updateVisibility(dayPriceText);

        toolbarTitle.setText(text);
        toolbarTitle.setGravity(align);
        backButton.setImageResource(icon);
        // The back button gets StepClickListener with argument 1 in both steps; only the icon
        // differs.
        backButton.setOnClickListener(new StepClickListener(this, 1));
        updateNextButton();
    }

    public final void updateVisibility(TextView textView) {
        // A label is shown only in step 1 and only if it has text. For example, an empty day price
        // stays hidden in step 1, and a filled one is hidden once step becomes 2.
        boolean hidden = (TextUtils.isEmpty(textView.getText()) || step == 2);
        int visibility = (hidden ? View.GONE : View.VISIBLE);
        textView.setVisibility(visibility);
    }

    public final void trackScreen() {
        if (step == 1) {
            // Screen names differ per step so that the date screen and the input screen are
            // tracked separately.
            EventBuilder.sendScreen("PY/EnterTime_Monthly");
        }
        else {
            EventBuilder.sendScreen("PY/EnrollInfo_Monthly");
        }
    }

    /**
     * Argument passed to StepClickListener for the car model example label.
     */
    public static final int DEFAULT_ARG = 0;
}
