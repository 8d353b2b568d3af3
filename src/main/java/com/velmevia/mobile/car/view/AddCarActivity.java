package com.velmevia.mobile.car.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.velmevia.mobile.R;
import com.velmevia.mobile.design.widget.TextField;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import app.base.BaseActivity;
import app.car.ui.AddCarAreaClickListener;
import app.car.ui.AddCarAreaFocusListener;
import app.car.ui.CarAreaChoiceDialog;
import app.car.ui.CarNumberConfirmClickListener;
import app.car.ui.CarNumberFocusListener;
import app.car.ui.CarNumberWatcher;
import app.common.ViewUtils;

/**
 * Registers a car: optional plate region, car number and nickname. The number is checked as a
 * Korean plate (12가3456 / 123가4567, or a regional plate after a region); submitting asks for
 * confirmation (CarNumberConfirmDialog) and then POST /user/car (ChoiceClickListener kind 4). A number
 * already among registeredCarNumbers ends with result 99 and no request.
 */
public class AddCarActivity extends BaseActivity {

    private static final Pattern STANDARD_NUMBER = Pattern.compile("^\\d{2,3}[가-힣]\\d{4}$");
    private static final Pattern DISTRICT_NUMBER = Pattern.compile("^\\d{1,2}[가-힣]\\d{4}$");

    public Toolbar navigationBar;
    public ScrollView scrollView;
    public TextField areaField;
    public TextField numberField;
    public TextField commentField;
    public Button submitButton;
    public CarAreaChoiceDialog registrationController;
    public final ArrayList<String> registeredCarNumbers = new ArrayList<>();
    /**
     * Set once the registration was confirmed, so it is sent only once.
     */
    public boolean isSubmitting;

    /**
     * Opens the add-car screen for a result; carNumbers are the numbers already registered.
     */
    public static void launch(ActivityResultLauncher<Intent> launcher, Activity activity, List<String> carNumbers) {
        Intent intent = new Intent(activity, AddCarActivity.class);
        if (carNumbers != null) {
            intent.putStringArrayListExtra("registeredCarNumbers", new ArrayList<>(carNumbers));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launcher.launch(intent);
    }

    /**
     * Same as launch, from screens that found no usable car; nothing happens without an activity.
     */
    public static void showAddCarWarning(ActivityResultLauncher<Intent> launcher, FragmentActivity activity, List<String> carNumbers) {
        if (activity != null) {
            launch(launcher, activity, carNumbers);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> numbers = getIntent().getStringArrayListExtra("registeredCarNumbers");
        if (numbers != null) {
            registeredCarNumbers.addAll(numbers);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        navigationBar = new Toolbar(this);
        navigationBar.setTitle(R.string.car_editor_reg_title);
        navigationBar.setNavigationIcon(R.drawable.icn_arrow_left_24);
        navigationBar.setNavigationOnClickListener(v -> finish());
        root.addView(navigationBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        scrollView = new ScrollView(this);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        int padding = ViewUtils.dpToPx(16f);
        form.setPadding(padding, padding, padding, padding);

        registrationController = new CarAreaChoiceDialog();
        registrationController.activity = this;
        areaField = new TextField(this, null);
        areaField.setHint(getString(R.string.car_reg_area_none));
        areaField.setLocked(true);
        areaField.setEventListener(new AddCarAreaFocusListener(this));
        areaField.setOnClickListener(new AddCarAreaClickListener(this));
        form.addView(areaField);

        numberField = new TextField(this, null);
        numberField.setHint(getString(R.string.car_reg_number_hint_standard));
        numberField.applyFilters(10, true, true);
        numberField.setEventListener(new CarNumberWatcher(this));
        form.addView(numberField);

        commentField = new TextField(this, null);
        commentField.setHint("차량 별명 (선택)");
        commentField.applyFilters(6, false, true);
        commentField.setEventListener(new CarNumberFocusListener(this));
        form.addView(commentField);

        scrollView.addView(form);
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        submitButton = new Button(this);
        submitButton.setText(R.string.common_register_full_name);
        submitButton.setOnClickListener(new CarNumberConfirmClickListener(this));
        ViewUtils.setEnabled(submitButton, false);
        root.addView(submitButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    /**
     * Region chosen in the area dialog ("" for none): shown in the area field, and the number hint
     * and check follow the plate kind.
     */
    public final void onAreaSelected(String area) {
        areaField.setText(area);
        numberField.setHint(getString(TextUtils.isEmpty(area) ? R.string.car_reg_number_hint_standard
                : R.string.car_reg_number_hint_district));
        ViewUtils.setEnabled(submitButton, isValidCarNumber());
    }

    public final void clearErrors() {
        numberField.setError(null);
    }

    /**
     * The number as registered: the region (if any) followed by the typed number.
     */
    public final String getCarNumber() {
        return areaField.getInputString() + numberField.getInputString();
    }

    public final boolean isValidCarNumber() {
        String number = numberField.getInputString();
        if (TextUtils.isEmpty(areaField.getInputString())) {
            return STANDARD_NUMBER.matcher(number).matches();
        }
        return DISTRICT_NUMBER.matcher(number).matches();
    }
}
