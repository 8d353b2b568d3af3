/*
 * Login screen with email, Naver, Facebook and Kakao sign-in, plus sign-up, password recovery and
 * a skip path. Email login goes through LoginManager, while each social login runs in its own
 * activity and reports back through onActivityResult, where RESULT_OK leads to finishLogin. The
 * returnResult flag, read from the "result" extra in onCreate, decides whether finishLogin only
 * reports RESULT_OK to the caller or opens the main screen itself. Skipping or pressing back opens
 * the main screen without logging in, and the extras this screen was started with are passed on to
 * the main screen.
 */
package com.velmevia.mobile.intro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import analytics.AnalyticsEvents;
import analytics.FunnelType;
import analytics.ScreenTracker;

import permission.PermissionNotifyDialog;

import account.LoginManager;

import com.android.installreferrer.api.InstallReferrerClient;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.velmevia.mobile.R;
import com.velmevia.mobile.application.ReferrerHelper;
import com.velmevia.mobile.eula.ServiceEulaAgreeActivity;
import com.velmevia.mobile.intro.login.FacebookLoginActivity;
import com.velmevia.mobile.intro.login.KakaoLoginActivity;
import com.velmevia.mobile.intro.login.NaverLoginActivity;
import com.velmevia.mobile.main.MainActivity;
import com.velmevia.mobile.widget.ticket.TicketWidget;

import util.GuidePreferences;
import app.common.ActivityUtils;

import loginhelper.EmailLoginCallback;
import loginhelper.FindPasswordListener;
import loginhelper.LastLoginSpringListener;
import loginhelper.StartSpringRunnable;

import feedback.DialogBuilder;
import app.dialog.DialogParams;

import referrer.ReferrerCallback;
import session.SessionEvents;
import toast.ToastHelper;
import tracking.InstallTracker;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;

    public GuidePreferences userSession;
    /**
     * Set once in onCreate; when true, finishLogin only sets RESULT_OK, and skipLogin stops
     * forwarding the extras.
     */
    public boolean returnResult;
    public LoginManager loginManager;
    public View naverButton;
    public View facebookButton;
    public View kakaoButton;
    public EditText emailInput;
    public EditText passwordInput;
    public View passwordContainer;
    /**
     * Blocks repeated taps on the email login button; within this class it is reset only when the
     * email is rejected.
     */
    public boolean loggingIn;



    /**
     * Opens the login screen with request code 5000 and with result mode off, so a successful
     * login navigates to the main screen itself.
     */
    public static void start(Activity ac) {
        startForResult(ac, false, 5000);
    }

    /**
     * The int named resultCode is used as the request code. The caller's extras are copied only
     * when present and non-empty, so they can reach MainActivity later. SINGLE_TOP reuses an
     * instance already on top of the task instead of stacking another.
     */
    public static void startForResult(Activity ac, boolean returnResult, int resultCode) {
        Bundle bundle = ac.getIntent().getExtras();
        Intent intent = new Intent(ac, LoginActivity.class);
        if (bundle != null && !bundle.isEmpty()) {
            intent.putExtras(bundle);
        }
        intent.putExtra("result", returnResult);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ac.startActivityForResult(intent, resultCode);
    }

    /**
     * Codes 5001, 5002 and 5003 are the Facebook, Kakao and Naver activities started from onClick.
     * Any of 5000 to 5003 with RESULT_OK completes the login; other codes or a cancelled result
     * leave the screen open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 5000:
                case 5001:
                case 5002:
                case 5003:
                    finishLogin();
                    break;
            }
        }
    }

    /**
     * Back does not return to the previous screen; it is handled the same way as the skip button.
     */
    @Override
    public void onBackPressed() {
        skipLogin();
    }

    @Override
    public void onClick(View v) {
        String category;
        int id = v.getId();

        switch (id) {
            case R.id.action_close:
            case R.id.action_skip_login:
                skipLogin();
                return;
            case R.id.action_login_with_email: {
                // While the flag is set, further taps are dropped. It stays set once login is
                // requested.
                if (loggingIn) {
                    return;
                }
                loggingIn = true;
                String email = emailInput.getText().toString();
                String password = passwordInput.getText().toString();
                // find() accepts the input if any part of it matches EMAIL_PATTERN, so the check
                // is only as strict as the pattern's own anchors.
                if (!ActivityUtils.EMAIL_PATTERN.matcher(email).find()) {
                    DialogBuilder.showMessage(this, R.string.error_invalid_email);
                    loggingIn = false;
                    return;
                } else {
                    category = getString(R.string.ga_category_login);
                    getString(R.string.ga_action_prefix_login_email);
                    AnalyticsEvents.logEvent(this, category, getString(R.string.ga_action_login), null);
                    loginManager.login(new EmailLoginCallback(this, email, password));
                    return;
                }
            }
            // Each social login runs in its own activity under a distinct request code, and its
            // outcome is handled in onActivityResult.
            case R.id.action_login_with_naver:
                category = getString(R.string.ga_category_login);
                getString(R.string.ga_action_prefix_login_naver);
                AnalyticsEvents.logEvent(this, category, getString(R.string.ga_action_login), null);
                startActivityForResult(new Intent(this, NaverLoginActivity.class), 5003);
                return;
            case R.id.action_login_with_facebook:
                category = getString(R.string.ga_category_login);
                getString(R.string.ga_action_prefix_login_facebook);
                AnalyticsEvents.logEvent(this, category, getString(R.string.ga_action_login), null);
                startActivityForResult(new Intent(this, FacebookLoginActivity.class), 5001);
                return;
            case R.id.action_login_with_kakao:
                category = getString(R.string.ga_category_login);
                getString(R.string.ga_action_prefix_login_kakao);
                AnalyticsEvents.logEvent(this, category, getString(R.string.ga_action_login), null);
                startActivityForResult(new Intent(this, KakaoLoginActivity.class), 5002);
                return;
            case R.id.action_join_us:
                AnalyticsEvents.logEvent(this,
                        getString(R.string.ga_category_login),
                        getString(R.string.ga_action_login_signup),
                        getString(R.string.ga_label_login_signup_email));

                // The tracker is reset before sign-up begins: earlier events are cleared, the
                // funnel switches to sign-up, and step 1 is committed, so the agreement screen
                // starts a fresh funnel.
                ScreenTracker tracker = ScreenTracker.getInstance();
                FunnelType funnelType = FunnelType.SIGN_UP;
                tracker.events.clear();
                tracker.funnelType = funnelType;
                tracker.setStep(1);
                tracker.commit();
                Intent intent = new Intent(this, ServiceEulaAgreeActivity.class);
                // CLEAR_TOP brings an agreement screen already in the task to the front and closes
                // the activities above it, rather than stacking a second one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return;
            case R.id.action_find_password:
                category = getString(R.string.ga_category_login);
                getString(R.string.ga_action_prefix_login);
                AnalyticsEvents.logEvent(this, category,
                        getString(R.string.ga_action_login_looking_for_password), null);

                String email = emailInput.getText().toString();

                // Only emptiness is checked here, not the email pattern. The confirmation dialog
                // shows the typed address, and FindPasswordListener acts on it only if the user
                // confirms.
                if (email.isEmpty()) {
                    DialogBuilder.showMessage(this, R.string.error_find_password_req_without_email);
                    return;
                }

                DialogBuilder builder = new DialogBuilder(this);
                String message = getString(R.string.confirm_find_password, email);
                DialogParams params = builder.params;
                params.message = message;
                params.positiveListener = new FindPasswordListener(this, email);
                builder.show();
                return;
            default:
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        boolean isPermissionNotified = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        userSession = new GuidePreferences(this);
        // Each creation of this screen marks the session as logged out before any login starts.
        userSession.setLoggedIn(false);
        boolean mustLogin = false;
        loginManager = new LoginManager(this, mustLogin);
        // Defaults to false, the value start passes, so a plain launch ends by opening
        // MainActivity.
        returnResult = getIntent().getBooleanExtra("result", false);
        emailInput = findViewById(R.id.input_email);
        passwordInput = findViewById(R.id.input_password);
        passwordContainer = findViewById(R.id.lo_login_input_pw_container);
        naverButton = findViewById(R.id.action_login_with_naver);
        facebookButton = findViewById(R.id.action_login_with_facebook);
        kakaoButton = findViewById(R.id.action_login_with_kakao);
        View findPassword = findViewById(R.id.action_find_password);
        View skipLogin = findViewById(R.id.action_skip_login);
        View closeLogin = findViewById(R.id.action_close);
        findViewById(R.id.action_join_us).setOnClickListener(this);
        closeLogin.setOnClickListener(this);
        skipLogin.setOnClickListener(this);
        findPassword.setOnClickListener(this);
        kakaoButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        naverButton.setOnClickListener(this);
        findViewById(R.id.action_login_with_email).setOnClickListener(this);
        // A missing preference counts as false, so the permission notice appears until the
        // preference is stored as true. The last-login badge is handled only when the notice is
        // not shown.
        if (!userSession.prefs.getBoolean("isPermissionNotifyShow", isPermissionNotified)) {
            PermissionNotifyDialog dialog = new PermissionNotifyDialog();
            if (!dialog.isAdded()) {
                ScreenTracker.getInstance().trackScreen("이용약관동의하기");
                dialog.show(getSupportFragmentManager(), "PermissionNotifyDialog");
            }
        } else {
            // Point the "last login" badge at the button of the previously used login type
            lastLogin:
            {
                int lastSelectedBtn;
                // Kakao, Facebook and Naver map to their buttons, and email maps to the password
                // field container. Any other stored value, including the "none" default, skips the
                // badge positioning and animation.
                String lastLoginType = userSession.prefs.getString("lastLoginType", "none");
                if (TextUtils.equals("kakao", lastLoginType)) {
                    lastSelectedBtn = this.kakaoButton.getId();
                } else if (TextUtils.equals("facebook", lastLoginType)) {
                    lastSelectedBtn = this.facebookButton.getId();
                } else if (TextUtils.equals("naver", lastLoginType)) {
                    lastSelectedBtn = this.naverButton.getId();
                } else if (!TextUtils.equals("email", lastLoginType)) {
                    break lastLogin;
                } else {
                    lastSelectedBtn = this.passwordContainer.getId();
                }
                View lastTypeView = findViewById(R.id.tv_login_last_type);
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) lastTypeView.getLayoutParams();
                // The same view id is written to all three fields before the params are set back
                // on the badge view.
                lp.i = lastSelectedBtn;
                lp.s = lastSelectedBtn;
                lp.u = lastSelectedBtn;
                lastTypeView.setLayoutParams(lp);
                Spring spring = SpringSystem.create().createSpring();
                // Tension 40 with friction 3 is low friction relative to tension, so the values
                // reported to LastLoginSpringListener bounce before settling.
                SpringConfig config = SpringConfig.fromOrigamiTensionAndFriction(40.0, 3.0);
                spring.setSpringConfig(config);
                spring.addListener(new LastLoginSpringListener(this, lastTypeView));
                // The spring is started 300 ms later, on the handler of the thread running
                // onCreate.
                new Handler().postDelayed(new StartSpringRunnable(this, spring), 300);
            }
        }
        // Query the install referrer while no nonce has been stored yet
        InstallTracker installTracker = new InstallTracker(this);
        // The referrer is queried only while no "daNonce" value is stored, since an absent key
        // reads as empty. The connection result reaches ReferrerCallback through the helper
        // listener.
        if (TextUtils.isEmpty(installTracker.preferences.prefs.getString("daNonce", ""))) {
            ReferrerCallback callback = new ReferrerCallback(installTracker);
            InstallReferrerClient client = InstallReferrerClient.newBuilder(this).build();
            client.startConnection(new ReferrerHelper.InstallReferrerListener(client, callback));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracked on every resume, including returns from the social login activities.
        ScreenTracker.getInstance().trackScreen("로그인화면");
    }

    public final void finishLogin() {
        // When started for a result, the caller receives RESULT_OK and handles
        // navigation itself; otherwise the main screen opens with the original extras carried
        // over.
        if (returnResult) {
            setResult(Activity.RESULT_OK);
        } else {
            ToastHelper.show(this,
                    String.format(getString(R.string.welcome_login_user), userSession.getUserName()),
                    0);
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            // Together, CLEAR_TOP and SINGLE_TOP reuse an existing MainActivity and close
            // everything above it instead of creating a new instance.
            int intentFlags = Intent.FLAG_ACTIVITY_SINGLE_TOP | 0;
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | intentFlags);
            startActivity(intent);
        }
        // Both branches reach these calls, so session events and the widget refresh run whether
        // the caller or this screen handles navigation.
        SessionEvents.onLogin(this);
        TicketWidget.refresh(this);
        finish();
    }

    public final void skipLogin() {
        String category = getString(R.string.ga_category_login);
        getString(R.string.ga_action_prefix_login);
        AnalyticsEvents.logEvent(this, category, getString(R.string.ga_action_login_skip), null);
        Context ctx = getApplicationContext();
        // The package name plus "_preferences" is the file Android's default shared preferences
        // use, so PreferenceManager can read this flag. apply writes it asynchronously.
        SharedPreferences pref = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("isFinishedTutorial2", true);
        edit.apply();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Intent thisIntent = getIntent();
        // In result mode the extras are not forwarded. Since no result is set, a caller waiting
        // for one receives RESULT_CANCELED, while MainActivity still opens.
        if (!returnResult && thisIntent != null && thisIntent.getExtras() != null) {
            intent.putExtras(thisIntent.getExtras());
        }
        startActivity(intent);
        finish();
    }
}
