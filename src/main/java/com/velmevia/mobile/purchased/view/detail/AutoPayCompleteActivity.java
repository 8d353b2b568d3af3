/*
 * Shows the MPASS payment completion screen for a parking record read from the launching intent,
 * and wires its close and receipt buttons to shared click listeners chosen by action number.
 */
package com.velmevia.mobile.purchased.view.detail;

import android.content.Intent;
import android.os.Bundle;

import app.base.BaseActivity;

import chargepoint.ChargeActionClickListener;

import com.velmevia.mobile.R;

import profile.ProfileClickListener;

/**
 * MPASS 결제 완료 화면
 */
public class AutoPayCompleteActivity extends BaseActivity {

    public static final int DEFAULT_CODE = 0;

    public long parkSeq;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_pay_complete);

        // 인텐트 확인
        final Intent intent = getIntent();
        parkSeq = intent.getLongExtra("EXTRA_AUTO_PAY_PARK_SEQ", Long.MIN_VALUE);
        // A missing extra yields Long.MIN_VALUE, so an absent or a negative sequence closes the
        // screen before any button is wired; zero is accepted.
        if (parkSeq < 0) {
            finish();
            return;
        }

        // 닫기 버튼
        findViewById(R.id.action_auto_pay_complete_close).setOnClickListener(new ProfileClickListener(8, this));

        // 결제 영수증 확인 버튼
        findViewById(R.id.action_auto_pay_complete_show_receipt).setOnClickListener(new ChargeActionClickListener(2, this));
    }
}
