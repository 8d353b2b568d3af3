/*
 * Shows a help list of refund request statuses, built by an adapter that receives the incoming
 * isShare flag. The navigation back control closes the screen, and the close button goes through a
 * shared click listener chosen by action number.
 */
package com.velmevia.mobile.purchased.view.refund;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;

import com.velmevia.mobile.R;
import com.velmevia.mobile.design.widget.NavigationBarView;

import profile.ProfileClickListener;

import refund.ui.RefundHelpAdapter;

/**
 * 환불 신청 상태 안내 화면
 */
public class RefundStatusHelpActivity extends BaseActivity {

    /**
     * Its value 0 is the same as Activity.RESULT_CANCELED.
     */
    public static final int NO_RESULT = 0;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_refund_status_help);

        // 화면 상단의 네비게이션 바
        final NavigationBarView navigationBar =
                 findViewById(R.id.navigation_bar_refund_status_help);
        navigationBar.setEventListener(new NavigationBarView.NavigationListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onActionClick() {}

            @Override
            public void onTextClick() {}
        });

        // 인텐트 확인
        final Intent intent = getIntent();
        // A missing extra counts as false, so the adapter gets isShare false unless the caller
        // sets it.
        final boolean isShare = intent.getBooleanExtra("isShare", false);

        // 환불 상태 안내 목록
        final RecyclerView statusList = findViewById(R.id.rv_ticket_refund_status_help);
        final RefundHelpAdapter adapter = new RefundHelpAdapter(isShare);
        statusList.setAdapter(adapter);

        // 화면 닫기 버튼
        findViewById(R.id.action_ticket_refund_status_close).setOnClickListener(new ProfileClickListener(15, this));
    }
}
