/*
 * A screen that shows each EulaType as a tab in a ViewPager, with each page's text looked up in
 * contentByType. onCreate reads an optional EulaType extra to choose the starting tab and title.
 * onResume either requests the EULA text through the API or, once the map holds entries, builds
 * the pager with setupPager. start is the entry point that opens the screen from another activity.
 */
package com.velmevia.mobile.eula;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import analytics.ScreenTracker;

import com.google.android.material.tabs.TabLayout;
import com.velmevia.mobile.R;
import com.velmevia.mobile.network.factory.APIFactory;

import app.common.ActivityUtils;

import java.io.Serializable;
import java.util.HashMap;

import com.velmevia.mobile.network.support.ApiCallback;

/**
 * 이용약관 및 개인정보 처리방침 상세 Activity
 */
public class ServiceEulaDetailActivity extends AppCompatActivity {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public int selectedIndex;
    public EulaPagerAdapter eulaPagerAdapter;

    public final HashMap<EulaType, String> contentByType = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_service_eula_detail);

        Intent intent = getIntent();
        String title = getString(R.string.setting_screen_eula);
        if (intent != null) {
            Serializable eulaSerializable = getIntent().getSerializableExtra("EXTRA_SHOW_EULA");
            if (eulaSerializable instanceof EulaType) {
                // Tabs follow EulaType declaration order, so the ordinal is the tab index; without
                // the extra, selectedIndex stays 0 and the settings title is kept.
                selectedIndex = ((EulaType) eulaSerializable).ordinal();
                title = getString(R.string.app_eula_title);
            }
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.container);
    }

    @Override
    public void onResume() {
        super.onResume();

        ScreenTracker.getInstance().trackScreen("\uc774\uc6a9\uc57d\uad00/\uac1c\uc778\uc815\ubcf4\ucc98\ub9ac\ubc29\uce68");

        // While the map is empty, each resume issues a new fetch, passing this activity to the
        // callback along with the failure message.
        if (contentByType.isEmpty()) {
            APIFactory.getApi().fetchEULA(new ApiCallback(this, this, R.string.failed_eula));
        } else {
            setupPager();
        }
    }

    public final void setupPager() {
        // The adapter is built only once; keeping every page offscreen means all tabs stay
        // instantiated, and later calls just notify the existing adapter.
        if (eulaPagerAdapter == null) {
            eulaPagerAdapter = new EulaPagerAdapter();
            viewPager.setOffscreenPageLimit(eulaPagerAdapter.getCount());
            viewPager.setAdapter(eulaPagerAdapter);
            viewPager.setCurrentItem(selectedIndex);
            tabLayout.setupWithViewPager(viewPager);
        }
        eulaPagerAdapter.notifyDataSetChanged();
    }

    public static void start(Activity activity, EulaType eula) {
        // A finishing activity opens nothing; a null eula adds no extra, which opens the first
        // tab.
        if (ActivityUtils.isActivityFinishing(activity)) {
            return;
        }
        Intent intent = new Intent(activity, ServiceEulaDetailActivity.class);
        if (eula != null) {
            intent.putExtra("EXTRA_SHOW_EULA", eula);
        }
        // CLEAR_TOP removes activities above an existing instance of this screen in the task
        // instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public class EulaPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return EulaType.values().length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its inflated view, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return EulaType.values()[position].title;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = getLayoutInflater().inflate(R.layout.content_service_eula_detail, container, false);
            TextView contentTextView = (TextView) view.findViewById(R.id.content);
            // A type with no entry in the map gives null, which leaves the page empty.
            contentTextView.setText(contentByType.get(EulaType.values()[position]));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
