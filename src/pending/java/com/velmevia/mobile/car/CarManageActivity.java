/*
 * Shows the user's registered cars with a default-car summary, reloads the list on every resume,
 * and lets the user add a car through CarEditActivity or delete one from a row menu or a swipe
 * button. existingCarNumbers is cleared before each load and passed to the add screen for its
 * duplicate check. The add screen is started with request code 7001 in MANAGE_CAR mode, and
 * onActivityResult turns its RESULT_OK or 99 reply into a toast. carAdapter.cars is read directly
 * by the swipe handler, so it reflects whatever the latest load put there.
 */
package com.velmevia.mobile.car;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.network.factory.APIFactory;
import com.velmevia.mobile.network.impl.car.Car;

import analytics.AnalyticsEvents;
import analytics.ScreenTracker;

import util.SwipeActionHelper;

import app.base.BaseActivity;

import feedback.ToastHelper;

import carui.CarOptionClickListener;
import carui.DeleteCarCallback;

import feedback.DialogBuilder;

import dialogmodel.DialogItem;
import app.dialog.DialogParams;
import app.dialog.ListDialogParams;

import java.util.ArrayList;
import java.util.List;

public class CarManageActivity extends BaseActivity {

    public static final int defaultCode = 0;

    /**
     * Numbers of the loaded cars, handed to CarEditActivity.launchNew, which copies them into the
     * intent; the edit screen rejects a new number that exactly matches one of them.
     */
    public final ArrayList<String> existingCarNumbers = new ArrayList<>();

    /**
     * Created in onCreate, which runs before onResume, so reloadCars always finds a loader.
     */
    public CarListLoader carLoader;

    public View emptyView;
    public View defaultCarContainer;
    public View defaultCarInfo;
    public View noDefaultCarText;
    public TextView defaultCarNickName;
    public TextView defaultCarNumber;
    public TextView defaultCarTitle;

    public RecyclerView carList;
    public CarListAdapter carAdapter;

    // 차량 목록 갱신
    public static void reloadCars( CarManageActivity activity ) {
        // The list of existing numbers is cleared before loading, and CarLoadCallback is expected
        // to refill it.
        activity.existingCarNumbers.clear();
        activity.carLoader.load( new CarLoadCallback( activity ) );
    }

    /**
     * Both the row menu and the swipe button go through here: an analytics event is logged first,
     * then the delete request is sent by the car's sequence number, with the car and a failure
     * string resource handed to DeleteCarCallback.
     */
    public static void deleteCar2( CarManageActivity activity, Car car ) {
        AnalyticsEvents.logEvent( activity, activity.getString( R.string.ga_category_menu ), activity.getString( R.string.ga_action_menu_mypage ), activity.getString( R.string.ga_label_menu_mypage_delete_car ) );
        APIFactory.getApi().deleteCar( car.getCarSeq(), new DeleteCarCallback( activity, activity, R.string.error_car_manager_cannot_delete_car, car ) );
    }

    /**
     * Static helper that switches the default-car area between a no-default state and a filled
     * state; the activated flags on the container and title follow the same choice, so both states
     * style consistently.
     */
    public static void updateDefaultCar( CarManageActivity activity, String carNumber, String carNickName ) {
        // With no number, the default-car details become INVISIBLE rather than GONE, so the space
        // they take is kept.
        if ( TextUtils.isEmpty( carNumber ) ) {
            activity.defaultCarContainer.setActivated( false );
            activity.defaultCarTitle.setActivated( false );
            activity.noDefaultCarText.setVisibility( View.VISIBLE );
            activity.defaultCarInfo.setVisibility( View.INVISIBLE );
        }
        else {
            activity.defaultCarContainer.setActivated( true );
            activity.defaultCarTitle.setActivated( true );
            activity.noDefaultCarText.setVisibility( View.GONE );
            activity.defaultCarInfo.setVisibility( View.VISIBLE );
            // A missing nickname is shown as a fixed placeholder label.
            activity.defaultCarNickName.setText( TextUtils.isEmpty( carNickName ) ? "이름 없음" : carNickName );
            activity.defaultCarNumber.setText( carNumber );
        }
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );

        // Only results from the add-car screen are handled. A RESULT_OK without data shows no
        // message.
        if ( requestCode == 7001 ) {
            // msg stays null for any other result, such as RESULT_CANCELED, and then no toast is
            // shown. For example, RESULT_OK with carOptionCheck true gives the default-car
            // message, and result 99 gives the already-registered message.
            String msg = null;
            if ( resultCode == RESULT_OK ) {
                if ( data != null ) {
                    boolean optionCheck = data.getBooleanExtra( "carOptionCheck", false );
                    msg = optionCheck ? "기본차량으로 등록되었습니다." : "차량이 등록되었습니다.";
                }
            }
            else if ( resultCode == 99 ) {
                msg = "등록된 차량입니다.";
            }

            if ( !TextUtils.isEmpty( msg ) ) {
                ToastHelper.showMessage( this, msg, Toast.LENGTH_SHORT );
            }
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_car_manage );

        // 차량목록 로더
        carLoader = new CarListLoader( this );

        // 닫기
        Toolbar toolbar = findViewById( R.id.toolbar_car_manage );
        toolbar.setNavigationOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                onBackPressed();
            }
        } );

        // Uses launchNew, so the request code is 7001 and the mode is MANAGE_CAR; in that mode
        // CarEditActivity skips its own duplicate toast and this screen shows it instead. The list
        // passed is the one from the latest load.
        findViewById( R.id.btn_add_car ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                AnalyticsEvents.logEvent( CarManageActivity.this, getString( R.string.ga_category_menu ), getString( R.string.ga_action_menu_mypage ), getString( R.string.ga_label_menu_mypage_add_car ) );
                CarEditActivity.launchNew( CarManageActivity.this, existingCarNumbers, CarEditMode.MANAGE_CAR );
            }
        } );

        // 기본차량 정보
        emptyView = findViewById( R.id.view_empty_car_list );
        defaultCarContainer = findViewById( R.id.lo_default_car_container );
        defaultCarInfo = findViewById( R.id.lo_default_car_info );
        noDefaultCarText = findViewById( R.id.tv_default_car_none );
        defaultCarNickName = findViewById( R.id.tv_default_car_nick_name );
        defaultCarNumber = findViewById( R.id.tv_default_car_num );
        defaultCarTitle = findViewById( R.id.tv_default_car_title );

        // Its itemListener is set before the adapter is attached to carList.
        carAdapter = new CarListAdapter();
        // Stable ids require the adapter to return a consistent getItemId for each car.
        carAdapter.setHasStableIds( true );
        carAdapter.itemListener = new CarListAdapter.CarItemListener() {
            @Override
            public void onCarClicked( Car car ) {
                // Three fixed entries, in the order delete, rename, close; the chosen entry is
                // handled by CarOptionClickListener, which also gets the car and the builder.
                ArrayList<DialogItem> actions = new ArrayList<>();
                actions.add( createMenuItem( "차량 삭제", R.drawable.ic_trash, R.color.default_red_color ) );
                actions.add( createMenuItem( "차량 이름 수정", R.drawable.ic_edit, R.color.default_text_color ) );
                actions.add( createMenuItem( "닫기", R.drawable.ic_close, R.color.default_text_color ) );

                // 메시지 보여줌
                DialogBuilder builder = new DialogBuilder( CarManageActivity.this, 4 );
                DialogParams params = builder.params;
                params.title = "차량번호 편집";
                // The items are only attached when the builder's params are list params; otherwise
                // the dialog shows the title alone.
                if ( params instanceof ListDialogParams ) {
                    ListDialogParams listParams = ( ListDialogParams ) params;
                    listParams.items = actions;
                    listParams.selectedIndex = -1;
                }
                // Back presses and outside touches cannot close the dialog, so it closes only
                // through its click listener.
                params.cancelable = false;
                params.canceledOnTouchOutside = false;
                params.clickListener = new CarOptionClickListener( CarManageActivity.this, car, builder );
                builder.show();
            }
        };

        // 차량 리스트
        carList = findViewById( R.id.rv_car_list );
        // The helper is not kept in a field; it is attached to carList when built. Each swiped row
        // gets one button with no text, a white delete icon and a red background.
        new SwipeActionHelper( this, carList, false ) {
            @Override
            public void instantiateUnderlayButton( RecyclerView.ViewHolder viewHolder, List<SwipeUnderlayButton> underlayButtons ) {
                underlayButtons.add( new SwipeUnderlayButton( null, // 텍스트 미삽입
                        BitmapFactory.decodeResource( CarManageActivity.this.getResources(), R.drawable.ic_delete_white ),
                        Color.parseColor( "#ff4745" ),
                        new SwipeButtonClickListener() {
                            @Override
                            public void onClick( int position ) {
                                Car data;
                                // The swipe position is bounds-checked against the current list,
                                // because it can be stale after a reload. An out-of-range position
                                // does nothing.
                                if ( !carAdapter.cars.isEmpty() && carAdapter.cars.size() > position ) {
                                    data = carAdapter.cars.get( position );
                                }
                                else {
                                    data = null;
                                }
                                if ( data != null ) {
                                    // Deletes through the same path as the row menu, including the
                                    // analytics event.
                                    deleteCar2( CarManageActivity.this, data );
                                }
                            }
                        }
                ) );
            }
        };
        // The themed wrapper makes the divider drawable resolve from AppTheme rather than from the
        // activity's own theme.
        carList.addItemDecoration( new DividerItemDecoration( new ContextThemeWrapper( this, R.style.AppTheme ), RecyclerView.VERTICAL ) );
        carList.setAdapter( carAdapter );

    }

    @Override
    public void onResume() {
        super.onResume();

        ScreenTracker.getInstance().trackScreen( "차량관리" );

        // 자동 내 차량 갱신
        reloadCars( this );
    }

    /**
     * Builds a non-checkable dialog row; textColor is a colour resource id, not a colour value,
     * and is reused as the icon tint.
     */
    public final DialogItem createMenuItem( String text, int iconResource, int textColor ) {
        DialogItem item = new DialogItem();
        item.title = text;
        item.textColor = textColor;
        item.checkable = false;
        item.iconRes = iconResource;
        // The same colour resource is used for both the text and the icon tint.
        item.iconTint = textColor;
        return item;
    }
}
