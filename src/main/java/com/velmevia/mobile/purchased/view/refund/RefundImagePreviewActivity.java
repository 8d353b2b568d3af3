/*
 * Shows the refund proof photos whose paths arrive in the intent as a swipeable pager, and adds a
 * page indicator when there are several. The result reports the user's choice: the confirm button
 * returns RESULT_OK, while the retake or reselect button returns NO_RESULT with a fromCamera extra
 * that repeats the incoming flag. The navigation text returns NO_RESULT without data.
 */
package com.velmevia.mobile.purchased.view.refund;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.common.AppRequestManager;
import app.common.ViewUtils;
import app.ui.support.DebouncedClickListener;

import app.base.BaseActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.velmevia.mobile.R;
import com.velmevia.mobile.design.widget.NavigationBarView;

import java.util.ArrayList;

import refund.ui.RefundImagePreviewAdapter;
import codes.CodeTables;

/**
 * 환불 증빙 사진 미리보기 화면
 */
public class RefundImagePreviewActivity extends BaseActivity {

    /**
     * Its value 0 is the same as Activity.RESULT_CANCELED.
     */
    public static final int NO_RESULT = 0;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        final ArrayList<String> imagePathList = intent.getStringArrayListExtra("imagePathList");
        // Without a path list no layout is set and the screen closes at once; an empty list still
        // goes on.
        if (imagePathList != null) {
            setContentView(R.layout.activity_refund_image_preview);

            // 화면 상단의 네비게이션 바 이벤트 처리 리스너
            final NavigationBarView navigationBar = findViewById(R.id.navigation_bar_refund_image_preview);
            navigationBar.setEventListener(new NavigationBarView.NavigationListener() {
                // The back control does nothing here; only the text control leaves through the
                // navigation bar.
                @Override
                public void onBackClick() {}

                @Override
                public void onActionClick() {}

                @Override
                public void onTextClick() {
                    setResult(NO_RESULT);
                    finish();
                }
            });

            // 이미지 노출 뷰 페이저
            final ViewPager2 viewPager = findViewById(R.id.vp_refund_image_preview);
            final AppRequestManager imageRequestManager =
                    (AppRequestManager) com.bumptech.glide.Glide.with(this);
            final RefundImagePreviewAdapter previewAdapter =
                    new RefundImagePreviewAdapter(imageRequestManager, imagePathList);
            viewPager.setAdapter(previewAdapter);

            // 다중 이미지인 경우 페이지 인디케이터 탭 레이아웃 처리
            final TabLayout tabLayout = findViewById(R.id.tl_refund_image_preview);
            final int imageCount = imagePathList.size();
            // The indicator appears only for two or more images; a single photo hides the tabs and
            // skips the mediator.
            final boolean showTab = imageCount > 1;
            ViewUtils.setVisible(tabLayout, showTab);
            if (showTab) {
                final TabLayoutMediator mediator =
                        new TabLayoutMediator(tabLayout, viewPager, new CodeTables());
                mediator.attach();
            }

            final TextView retakeView = findViewById(R.id.action_refund_image_preview_negative);
            final boolean fromCamera = intent.getBooleanExtra("fromCamera", false);
            // The same flag picks the button label and is returned unchanged in the result intent.
            retakeView.setText(fromCamera ? "다시 찍기" : "재선택하기");
            // 다시 찍기 / 재선택 버튼
            retakeView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(final View view) {
                    final Intent intent = new Intent();
                    intent.putExtra("fromCamera", fromCamera);
                    setResult(NO_RESULT, intent);
                    finish();
                }
            });
            // 확인 버튼
            findViewById(R.id.action_refund_image_preview_positive).setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(final View view) {
                    setResult(RESULT_OK);
                    finish();
                }
            });

        } else {
            finish();
        }
    }
}
