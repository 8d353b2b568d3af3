/*
 * Lets the user enter a car registration number and register it. onCreate binds the views to
 * public fields that the carui click listeners and text watcher use, reads the existing car
 * numbers, the confirmation flag and the edit mode from the launch extras, and then starts in
 * standard plate mode. selectPlateType resets the number input, its filters and the area choice
 * whenever the plate type changes, and updateSubmitState recomputes whether submit is activated.
 * registerCar either rejects a number already in the list or calls the API, and
 * RegisterCarCallback ends the screen through finishWithResult.
 */
package com.velmevia.mobile.car;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.velmevia.mobile.R;
import com.velmevia.mobile.network.factory.APIFactory;

import analytics.ScreenTracker;

import app.base.BaseActivity;

import feedback.ToastHelper;

import carui.AreaSelectClickListener;
import carui.DistrictTypeClickListener;
import carui.OptionCheckClickListener;
import carui.PlateCharacterFilter;
import carui.PlateTextWatcher;
import carui.StandardTypeClickListener;
import carui.SubmitClickListener;
import carui.ToolbarBackListener;

import enums.CarTypeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 차량번호 입력, 수정
 */
public class CarEditActivity extends BaseActivity {

    public static final int defaultCode = 0;

    /**
     * 차량 목록 띄우고 그 차량 목록과 겹치지 않도록 유효성 검사
     */
    public final ArrayList<String> existingCarNumbers = new ArrayList<>();

    /**
     * registerCar sends optionChecked and carNumber to the API, and finishWithResult returns them
     * to the caller on success.
     */
    public boolean optionChecked;
    public boolean showConfirm;
    public String carNumber;
    public CarEditMode editType;

    public AreaController areaController;
    public Toolbar toolbar;

    public View typeContainer;
    public View standardTypeButton;
    public View districtTypeButton;

    public View districtContainer;
    public View areaSelectContainer;
    public TextView areaSelectText;
    public ImageView areaSelectIcon;

    public TextInputEditText carNumberInput;
    public TextView noticeText;
    public EditText commentInput;
    public TextView optionCheckText;

    public View submitContainer;
    public Button submitButton;

    public Toast toast;

    // 번호판 종류 변경 (1: 보통번호판, 2: 지방번호판)
    public static void selectPlateType( CarEditActivity activity, int plateType, int maxLength ) {
        // The plate type is mapped through CarTypeHelper. Ordinal 0 picks the standard hint and
        // hides the district container; ordinal 1 picks the district hint and shows it.
        int ordinal = CarTypeHelper.ordinal( plateType );
        Integer hintId;
        Integer districtVisibility;
        if ( ordinal != 0 ) {
            if ( ordinal != 1 ) {
                hintId = null;
                districtVisibility = null;
            }
            else {
                hintId = R.string.car_reg_number_hint_district;
                districtVisibility = View.VISIBLE;
            }
        }
        else {
            hintId = R.string.car_reg_number_hint_standard;
            districtVisibility = View.GONE;
        }

        // Button selection comes from the raw plate type (1 standard, 2 district), not from the
        // ordinal.
        activity.standardTypeButton.setSelected( plateType == 1 );
        activity.districtTypeButton.setSelected( plateType == 2 );
        activity.districtContainer.setVisibility( districtVisibility );
        activity.carNumberInput.setHint( hintId.intValue() );
        // Changing the type clears the typed number and the chosen area. The filters are then
        // replaced with a maxLength limit and PlateCharacterFilter, so text typed under one plate
        // type does not carry over to the other.
        activity.carNumberInput.setText( null );
        activity.carNumberInput.setFilters( new InputFilter[]{ new InputFilter.LengthFilter( maxLength ), new PlateCharacterFilter( activity ) } );
        activity.areaSelectText.setSelected( false );
        activity.areaSelectText.setText( R.string.car_reg_area_none );
        AreaListAdapter areaAdapter = activity.areaController.areaAdapter;
        // Clearing the adapter's selection and notifying it redraws the area list with nothing
        // selected. updateSubmitState then deactivates submit because the number is now empty.
        areaAdapter.selectedArea = null;
        areaAdapter.notifyDataSetChanged();
        activity.updateSubmitState();
    }

    /**
     * A null list adds no extra, and onCreate then leaves existingCarNumbers empty. The list is
     * copied into an ArrayList because the string-array-list extra requires that type.
     */
    public static void launch( Activity activity, List<String> carNumList, int requestCode, boolean showConfirm, CarEditMode carEditType ) {
        Intent intent = new Intent( activity, CarEditActivity.class );
        if ( carNumList != null ) {
            intent.putStringArrayListExtra( "carNumList", new ArrayList<>( carNumList ) );
        }
        intent.putExtra( "showConfirm", showConfirm );
        intent.putExtra( "carEditType", carEditType );
        intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        activity.startActivityForResult( intent, requestCode );
    }

    public static void launchNew( Activity activity, List<String> carNumList, CarEditMode carEditType ) {
        // New registrations use request code 7001 with showConfirm false.
        launch( activity, carNumList, 7001, false, carEditType );
    }

    /**
     * 입력창 밖을 터치하면 포커스를 풀고 키패드를 내림
     *
     * @param event 터치 이벤트
     * @return 액션을 전달
     */
    @Override
    public boolean dispatchTouchEvent( MotionEvent event ) {
        // Only a finger-down outside the focused EditText's visible rectangle clears focus and
        // hides the keyboard. The event is still passed to super below, so the touched view
        // receives it as usual.
        if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
            // 현재 포커스를 가진 View 구하기
            View focusView = getCurrentFocus();
            // 키패드 영역 밖을 터치했을경우 키패드 내리기
            if ( focusView instanceof EditText ) {
                // 포커스를 가진 요소의 자신의 위치 가져오기
                Rect outRect = new Rect();
                focusView.getGlobalVisibleRect( outRect );
                // 현재 포커스된 요소의 영역밖의 위치를 클릭시 모두 포커스를 풀기
                if ( !outRect.contains( ( int ) event.getRawX(), ( int ) event.getRawY() ) ) {
                    // 키패드 내려주기
                    focusView.clearFocus();
                    InputMethodManager imm = ( InputMethodManager ) getSystemService( INPUT_METHOD_SERVICE );
                    // If no input method manager is returned, focus is still cleared but the
                    // keyboard is not hidden.
                    if ( imm != null ) {
                        imm.hideSoftInputFromWindow( focusView.getWindowToken(), 0 );
                    }
                }
            }
        }

        return super.dispatchTouchEvent( event );
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_car_info_input );

        toolbar = findViewById( R.id.toolbar_car_info_input );
        typeContainer = findViewById( R.id.layout_car_info_input_type_container );
        standardTypeButton = findViewById( R.id.action_car_info_type_standard );
        districtTypeButton = findViewById( R.id.action_car_info_type_district );
        districtContainer = findViewById( R.id.layout_car_info_district_container );

        areaSelectContainer = findViewById( R.id.layout_car_info_input_area_select_container );
        areaSelectText = findViewById( R.id.tv_car_info_input_area_select );
        areaSelectIcon = findViewById( R.id.iv_car_info_input_area_select );

        carNumberInput = findViewById( R.id.et_car_info_input_number );
        noticeText = findViewById( R.id.tv_car_info_input_notice );
        commentInput = findViewById( R.id.et_car_info_input_comment );
        optionCheckText = findViewById( R.id.tv_car_info_option_check );

        submitContainer = findViewById( R.id.layout_btn_car_info_submit_container );
        submitButton = findViewById( R.id.btn_car_info_submit );

        toolbar.setNavigationOnClickListener( new ToolbarBackListener( this ) );

        // 지역 선택
        areaSelectContainer.setOnClickListener( new AreaSelectClickListener( this ) );

        carNumberInput.setSingleLine( true );
        carNumberInput.addTextChangedListener( new PlateTextWatcher( this ) );

        submitButton.setOnClickListener( new SubmitClickListener( this ) );
        optionCheckText.setOnClickListener( new OptionCheckClickListener( this ) );
        standardTypeButton.setOnClickListener( new StandardTypeClickListener( this ) );
        districtTypeButton.setOnClickListener( new DistrictTypeClickListener( this ) );

        // 지역 선택
        areaController = new AreaController();
        areaController.listener = new AreaController.AreaSelectListener() {
        };

        // 번호판 인자(입력인자)
        Bundle data = getIntent().getExtras();
        if ( data != null ) {
            final ArrayList<String> carNumbers = data.getStringArrayList( "carNumList" );
            if ( carNumbers != null ) {
                existingCarNumbers.addAll( carNumbers );
            }

            showConfirm = data.getBoolean( "showConfirm", false );
            // editType falls back to DEFAULT only when extras exist but this one is missing. The
            // notice below shows only in DEFAULT mode, so a launch with no extras at all leaves
            // editType null and hides the notice.
            editType = ( CarEditMode ) data.getSerializable( "carEditType" );
            if ( editType == null ) {
                editType = CarEditMode.DEFAULT;
            }
        }

        // 경고 문구 표시 여부
        noticeText.setVisibility( editType == CarEditMode.DEFAULT ? View.VISIBLE : View.GONE );

        toolbar.setTitle( R.string.car_editor_reg_title );
        // The plate type row is shown, and the standard plate button is then clicked
        // programmatically so that StandardTypeClickListener runs as if the user had chosen the
        // standard plate.
        typeContainer.setVisibility( View.VISIBLE );

        // 보통번호판 기본 셋팅
        standardTypeButton.performClick();

        carNumberInput.setClickable( true );
        carNumberInput.setEnabled( true );

        areaSelectContainer.setClickable( true );
        areaSelectIcon.setVisibility( View.VISIBLE );

        submitButton.setText( R.string.reg_button_text );

        areaSelectText.setText( R.string.car_reg_area_none );
        areaSelectText.setSelected( false );
        AreaListAdapter areaAdapter = areaController.areaAdapter;
        // After the standard plate setup, the adapter's selection is set to the empty-value string
        // rather than null, while the area text still shows that no area is chosen.
        areaAdapter.selectedArea = getString( R.string.empty_value_text );
        areaAdapter.notifyDataSetChanged();

        // Run once at the end so submit matches the initial state: with an empty number it stays
        // inactive. For example, once the district button is selected and a number typed, submit
        // stays inactive until an area is chosen.
        updateSubmitState();
    }

    @Override
    public void onResume() {
        super.onResume();

        ScreenTracker.getInstance().trackScreen( "차량번호등록" );
    }

    /**
     * 제출 상태 변화
     */
    public final void updateSubmitState() {
        // 만족조건 1. 차량번호 입력
        final boolean isCarNumberOk = !TextUtils.isEmpty( carNumberInput.getText() );
        // 만족조건 2. 지역번호 선택 (지방 번호판인 경우)
        final boolean isAreaOk = districtTypeButton.isSelected() ? isCarNumberOk && areaSelectText.isSelected() : isCarNumberOk;

        // 제출 버튼 상태 변경
        submitContainer.setActivated( isAreaOk );
    }

    /**
     * Expects carNumber to be set beforehand. A number already in existingCarNumbers is not sent:
     * outside MANAGE_CAR mode a toast says the car is already registered, and in every mode the
     * screen finishes with result code 99. Otherwise the API registers carNumber with the given
     * area and optionChecked, and RegisterCarCallback finishes the screen.
     */
    public final void registerCar( String area ) {
        if ( existingCarNumbers.contains( carNumber ) ) {
            if ( editType != CarEditMode.MANAGE_CAR ) {
                ToastHelper.showMessage( this, "등록된 차량입니다.", Toast.LENGTH_SHORT );
            }

            finishWithResult( false );
        }
        else {
            APIFactory.getApi().addNewCar( carNumber, area, optionChecked, new RegisterCarCallback( this, this ) );
        }
    }

    public final void finishWithResult( boolean success ) {
        // Success returns RESULT_OK with the number and option flag as extras. Failure returns
        // result code 99 with no data, so callers can tell the two outcomes apart by result code.
        if ( success ) {
            Intent intent = new Intent();
            intent.putExtra( "carNum", carNumber );
            intent.putExtra( "carOptionCheck", optionChecked );
            setResult( RESULT_OK, intent );
        }
        else {
            setResult( 99 );
        }

        finish();
    }


}
