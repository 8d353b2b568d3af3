/*
 * Starts the app, first asking for the notification permission on Android 13 and later, then
 * moving on through proceedToMain. proceedToMain runs straight away in three cases: the permission
 * is already held, the user refused it before (the rationale case), or the release is older.
 * Otherwise it runs once the permission result arrives. It stamps startTime and registers a
 * LoginResultListener with ConfigRepository. proceedToMainAdequate passes the launch intent on to
 * MainActivity and closes the intro, and handleIntentLink looks up a dynamic link from that same
 * intent.
 */
package com.velmevia.mobile.intro;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.activity.OnBackPressedCallback;

import com.velmevia.mobile.R;
import com.velmevia.mobile.data.network.config.ServerSettings;
import com.velmevia.mobile.main.ConfigRepository;
import com.velmevia.mobile.main.MainActivity;

import app.common.AppPreferences;

import androidx.appcompat.app.AppCompatActivity;

import list.DynamicLinkLookupListener;

import logging.AppLog;

import login.LoginResultListener;

/**
 * 인트로 화면
 */
public class IntroActivity extends AppCompatActivity {

    private static final int REQUEST_CODE_NOTIFICATION                = 8001;

    public static final int DEFAULT_VALUE = 0 ^ 0;

    public ConfigRepository navigator;
    public AppPreferences    settings;

    /**
     * Milliseconds since boot, from elapsedRealtime, taken each time proceedToMain runs.
     */
    public long startTime;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        // The callback is created disabled, so the dispatcher skips it and back presses get the
        // default handling until it is enabled.
        OnBackPressedCallback back_callback = new IntroBackCallback(false);
        getOnBackPressedDispatcher().addCallback(this, back_callback);

        settings = new AppPreferences(this);
        navigator = new ConfigRepository(this);

        // Debug logging is on for every server type except PROD.
        AppLog.setDebugEnabled(settings.getServerType() != ServerSettings.Type.PROD);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // A true rationale means the user declined before, so the app continues without
                // asking again.
                if (shouldShowRequestPermissionRationale(android.Manifest.permission.POST_NOTIFICATIONS)) {
                    proceedToMain();
                } else {
                    requestPermissions(new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE_NOTIFICATION);
                }
            } else {
                proceedToMain();
            }
        } else {
            proceedToMain();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_NOTIFICATION) {
            // The app continues whether the permission was granted or denied; the only condition
            // is a non-empty result array.
            if (grantResults.length > 0) {
                proceedToMain();
            }
        }
    }

    /**
     * 메인 진입
     */
    public final void proceedToMain() {
        startTime = SystemClock.elapsedRealtime();
        navigator.registerListener(new LoginResultListener(this));
    }

    /**
     * Handles the link carried by the launch intent.
     */
    public final void handleIntentLink() {
        FirebaseDynamicLinks links;
        // getInstance is called under a lock on the FirebaseDynamicLinks class. The lookup result
        // goes to DynamicLinkLookupListener together with this activity.
        synchronized (FirebaseDynamicLinks.class) {
            links = FirebaseDynamicLinks.getInstance();
        }
        links.getDynamicLink(getIntent()).addOnCompleteListener(new DynamicLinkLookupListener(1, this));
    }

    /**
     * Opens the main screen with the launch intent's action, data and extras (a deep link, a widget
     * or a push opened the app through here), and closes the intro.
     */
    public final void proceedToMainAdequate() {
        // This check stops MainActivity from being started a second time once the intro is already
        // closing.
        if (isFinishing()) {
            return;
        }
        Intent main = new Intent(getIntent());
        main.setClass(this, MainActivity.class);
        startActivity(main);
        finish();
    }

}
