/*
 * Login screen offering email/password and social sign-in, all routed through one LoginFlow whose
 * callbacks decide the outcome. Success leads to completeLogin, a dormant account opens the
 * restore screen, and an error shows a field message or a dialog. Social providers run as separate
 * screens started through socialLoginLauncher, and their token is passed to signInWithSocial.
 * resultMode, read from the "result" extra, decides whether finishing returns RESULT_OK to the
 * caller or opens MainActivity. inProgress blocks a second request until a callback clears it.
 * loginRequested tells the callbacks whether the pending request came from the email form (true)
 * or a social provider (false).
 */
package com.velmevia.mobile.intro.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.installreferrer.api.InstallReferrerClient;
import com.velmevia.mobile.R;
import com.velmevia.mobile.data.network.config.ErrorCode;
import com.velmevia.mobile.design.widget.TextField;
import com.velmevia.mobile.design.widget.TooltipView;
import com.velmevia.mobile.intro.dormant.DormantNotificationActivity;
import com.velmevia.mobile.intro.dormant.DormantRestoreActivity;
import com.velmevia.mobile.intro.dormant.data.DormantAccount;
import com.velmevia.mobile.main.MainActivity;
import com.velmevia.mobile.widget.ticket.TicketWidget;

import app.ui.callback.ActionRunnable;

import app.analytics.EventBuilder;
import app.common.ActivityUtils;
import app.common.AppPreferences;
import app.common.ViewUtils;
import app.dialog.DialogParams;
import app.ui.support.DebouncedClickListener;
import app.widget.parkinglot.ParkinglotWidgetProvider;

import app.callback2.IndexedCallback;

import feedback.DialogBuilder;
import feedback.ToastHelper;

import androidx.appcompat.app.AppCompatActivity;

import app.seldalix.SeldaLixManager;

import logging.AppLog;

import login.LoginFlow;
import login.SignUpProvider;

import login2.LoginClickListener;
import login2.LoginDialogCallback;
import login2.LoginKakaoClickListener;
import login2.LoginSocialClickListener;
import login2.LoginUiRunnable;

import app.base.ReferrerCheckListener;


import app.callbacks.ChoiceClickListener;

public class LoginActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0 ^ 0;

    /**
     * Returns null when ActivityUtils.isUnavailable reports the activity unusable, so callers must
     * check the result. The caller's extras are copied first and the login extras set afterwards,
     * so those keys override copied ones with the same name. A null or empty note or message is
     * left out.
     */
    public static Intent newIntent(@NonNull Activity activity, boolean resultMode, String emailNote, String message) {
        if (!ActivityUtils.isUnavailable(activity)) {
            final Bundle extras = activity.getIntent().getExtras();
            final Intent intent = new Intent(activity, LoginActivity.class);
            if (extras != null && !extras.isEmpty()) {
                intent.putExtras(extras);
            }
            intent.putExtra("result", resultMode);
            if (!TextUtils.isEmpty(emailNote)) {
                intent.putExtra("EXTRA_EMAIL", emailNote);
            }
            if (!TextUtils.isEmpty(message)) {
                intent.putExtra("message", message);
            }
            // setFlags replaces any existing flags rather than adding to them, leaving SINGLE_TOP
            // as the only flag.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            return intent;
        } else {
            return null;
        }
    }

    public static void launchLoginRequired(@NonNull Context context) {
        final Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("message", context.getString(R.string.error_login_required));
        // NEW_TASK lets a non-activity context start the screen, and with CLEAR_TASK the login
        // screen becomes the only activity in the new task. onCreate shows the message as a toast.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public AppPreferences settings;
    public LoginFlow loginManager;
    /**
     * Created on the first sign-up click and reused for later clicks.
     */
    public SelectSignTypeDialog signTypeDialog;

    public ActivityResultLauncher<Intent> socialLoginLauncher;
    public ActivityResultLauncher<Intent> emailLauncher;
    public ActivityResultLauncher<Intent> dormantLauncher;
    /**
     * Read once in onCreate from the "result" extra. True means the caller expects a result rather
     * than a jump to MainActivity.
     */
    public boolean resultMode;
    public TextField emailField;
    public TextField passwordField;
    public View      emailLoginButton;
    public View      naverLoginButton;
    public View      kakaoLoginButton;
    public View      facebookLoginButton;
    public AppCompatCheckedTextView saveEmailCheck;
    public TooltipView      lastLoginTooltip;
    /**
     * Set when a request starts. It is cleared in each LoginFlow callback, or when a social screen
     * returns without a token.
     */
    public boolean          inProgress;
    /**
     * True for an email/password attempt and false for a social one; onSuccess and onError branch
     * on it.
     */
    public boolean          loginRequested;

    public final void attemptEmailLogin() {
        // The keyboards are hidden on every call, even when the button is disabled and nothing
        // else runs.
        emailField.hideKeyboardAndClearFocus();
        passwordField.hideKeyboardAndClearFocus();
        // The button's enabled state, set by updateLoginButton, serves as the input check, so the
        // keyboard's Done key cannot bypass it.
        if (ViewUtils.isViewEnabled(emailLoginButton)) {
            // Old errors are cleared before the inProgress check, so a duplicate tap still wipes
            // them.
            setEmailError("");
            passwordField.setError("");
            if (inProgress) {
                return;
            }
            inProgress = true;
            String email = emailField.getInputString();
            String password = passwordField.getInputString();
            loginRequested = true;
            LoginFlow flow = loginManager;
            // The flow is given a DormantAccount holding these credentials, typed EMAIL, before
            // the request is queued on its executor.
            DormantAccount account = new DormantAccount();
            flow.dormantAccount = account;
            account.signType = SignUpProvider.EMAIL;
            account.email = email;
            account.password = password;
            flow.executor.execute(new ChoiceClickListener(5, flow, email, password));
        }
    }

    /**
     * Setting loginRequested to false marks the coming result as social. inProgress is raised
     * before the launch and is reset by socialLoginLauncher's callback if no token comes back.
     */
    public final void navigateTo(Class<?> screen) {
        if (inProgress) {
            return;
        }
        Intent intent = new Intent(LoginActivity.this, screen);
        inProgress = true;
        loginRequested = false;
        socialLoginLauncher.launch(intent);
    }

    public final void updateLoginButton() {
        String email = emailField.getInputString();
        String password = passwordField.getInputString();
        // The button is enabled only when EMAIL_PATTERN finds a match in the email and the
        // password has at least six characters. For example, a matching address with "12345" stays
        // disabled, while "123456" enables it.
        ViewUtils.setViewEnabled(emailLoginButton,
                ActivityUtils.EMAIL_PATTERN.matcher(email).find()
                        && password != null && password.length() >= 6
        );
    }

    /**
     * In resultMode the caller receives RESULT_OK with action ACTION_LOGIN_COMPLETE; otherwise
     * MainActivity opens with this screen's extras. Both paths then ask ParkinglotWidgetProvider
     * and TicketWidget to update, and finish.
     */
    public final void completeLogin() {
        if (resultMode) {
            Intent intent = new Intent();
            intent.setAction("ACTION_LOGIN_COMPLETE");
            setResult(RESULT_OK, intent);
        } else {
            final Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            final Intent given = getIntent();
            final Bundle extras = given.getExtras();
            if (extras != null) {
                intent.putExtras(extras);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        ParkinglotWidgetProvider.updateAllWidgets(this);
        TicketWidget.updateAll(this);
        finish();
    }

    public final void setEmailError(String emailError) {
        // Does nothing before onCreate has bound the fields. An empty or null message clears the
        // error, and the password field's top margin switches between the default and error
        // dimensions to match.
        if (emailField != null) {
            emailField.setError(emailError);
            int topMargin;
            if (TextUtils.isEmpty(emailError)) {
                topMargin = getResources().getDimensionPixelSize(R.dimen.login_password_text_field_top_margin_default);
            } else {
                topMargin = getResources().getDimensionPixelSize(R.dimen.login_password_text_field_top_margin_error);
            }
            final ConstraintLayout.LayoutParams passwordLP = (ConstraintLayout.LayoutParams) passwordField.getLayoutParams();
            passwordLP.topMargin = topMargin;
            passwordField.setLayoutParams(passwordLP);
        }
    }

    public final void skipLogin() {
        final Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setAction("ACTION_SKIP_LOGIN");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Extras are forwarded only outside resultMode. In resultMode, MainActivity still opens,
        // carrying just the action and the CLEAR_TOP flag.
        if (!resultMode) {
            Intent given = getIntent();
            if (given != null && given.getExtras() != null) {
                Bundle extras = given.getExtras();
                intent.putExtras(extras);
            }
        }
        startActivity(intent);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        settings = new AppPreferences(this);
        // Opening this screen marks the user as logged out in preferences before any attempt is
        // made.
        settings.setLoggedIn(false);
        loginManager = new LoginFlow(new AppPreferences(this), new LoginFlow.LoginErrorListener() {
            @Override
            public void onSuccess() {
                // Every callback clears inProgress first, so the form accepts a new request.
                inProgress = false;
                if (loginRequested) {
                    final String email = emailField.getInputString();
                    // A checked box stores the typed email. An unchecked box blanks a saved email,
                    // but only when the "login.save.email" key already exists.
                    if (saveEmailCheck.isChecked()) {
                        settings.saveLoginEmail(email);
                    } else {
                        if (settings.prefs.contains("login.save.email")) {
                            settings.saveLoginEmail("");
                        }
                    }
                    // Login completes at once when the box is checked or the key exists. Only an
                    // email login with neither shows the non-cancelable save-email dialog, whose
                    // buttons are handled by LoginDialogCallback.
                    if (saveEmailCheck.isChecked() || settings.prefs.contains("login.save.email")) {
                        completeLogin();
                    } else {
                        settings.saveLoginEmail("");
                        DialogBuilder dialog = new DialogBuilder(LoginActivity.this);
                        DialogParams params = dialog.params;
                        params.cancelable = false;
                        dialog.setTitleRes(R.string.sign_up_save_email_dialog_title);
                        dialog.setMessageRes(R.string.sign_up_save_email_dialog_message);
                        dialog.setNeutralButtonRes(R.string.sign_up_save_email_dialog_btn);
                        dialog.setNegativeButtonRes(R.string.cancel);
                        params.listener = new LoginDialogCallback(LoginActivity.this, 0);
                        dialog.show();
                    }
                } else {
                    // Social logins skip the save-email handling and complete directly.
                    completeLogin();
                }
            }

            @Override
            public void onDormantAccount(DormantAccount account) {
                inProgress = false;
                Intent intent;
                // When the activity is unavailable, no intent is built and nothing launches.
                // Otherwise the account is wrapped with Parcels.wrap under "dormantAccount", and
                // the restore screen's result returns to dormantLauncher.
                if (ActivityUtils.isUnavailable(LoginActivity.this)) {
                    intent = null;
                } else {
                    intent = new Intent(LoginActivity.this, DormantRestoreActivity.class);
                    intent.putExtra("dormantAccount", org.parceler.Parcels.wrap(account));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                if (intent != null) {
                    dormantLauncher.launch(intent);
                }
            }

            @Override
            public void onError(com.velmevia.mobile.data.network.protocol.Error error) {
                inProgress = false;
                if (loginRequested) {
                    // For email logins, LOGIN_NOT_EXIST_EMAIL puts the message under the email
                    // field and any other code puts it under the password field. Each is posted to
                    // that view's queue, with messageOr("") supplying the text.
                    if (ErrorCode.getCode(error.code) == ErrorCode.LOGIN_NOT_EXIST_EMAIL) {
                        emailField.post(() -> setEmailError(error.messageOr("")));
                    } else {
                        passwordField.post(() -> passwordField.setError(error.messageOr("")));
                    }
                } else {
                    // A social login with no matching account gets a non-cancelable dialog
                    // offering sign-up. Other errors show a message dialog only when their text is
                    // non-empty.
                    if (ErrorCode.getCode(error.code) == ErrorCode.LOGIN_NOT_EXIST_SOCIAL) {
                        DialogBuilder dialog = new DialogBuilder(LoginActivity.this);
                        DialogParams params = dialog.params;
                        params.cancelable = false;
                        dialog.setTitleRes(R.string.sign_in_error_with_social_title);
                        dialog.setMessageRes(R.string.sign_in_error_with_social_content);
                        dialog.setNeutralButtonRes(R.string.sign_up_text_full);
                        dialog.setNegativeButtonRes(R.string.cancel);
                        params.listener = new LoginDialogCallback(LoginActivity.this, 1);
                        dialog.show();
                    } else {
                        final String errorMessage = error.messageOr("");
                        if (!TextUtils.isEmpty(errorMessage)) {
                            DialogBuilder.showMessage(LoginActivity.this, errorMessage);
                        }
                    }
                }
            }
        });
        // Launchers are registered in onCreate because registerForActivityResult must run before
        // the activity is started.
        socialLoginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                final int resultCode = result.getResultCode();
                // Only RESULT_OK with data passes the provider token and type to signInWithSocial,
                // leaving inProgress set for LoginFlow to clear. A cancel or missing data resets
                // inProgress here instead.
                if (resultCode == Activity.RESULT_OK) {
                    final Intent data = result.getData();
                    if (data != null) {
                        final String providerToken = data.getStringExtra("EXTRA_ACCESS_TOKEN");
                        final String socialType = data.getStringExtra("EXTRA_PROVIDER");
                        loginManager.signInWithSocial(providerToken, socialType);
                        return;
                    }
                }
                inProgress = false;
            }
        });

        emailLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // A non-empty EXTRA_EMAIL from the returning screen replaces the email field's
                // text; anything else is ignored.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    final Intent data = result.getData();
                    if (data != null) {
                        String email = data.getStringExtra("EXTRA_EMAIL");
                        if (!TextUtils.isEmpty(email)) {
                            emailField.setText(email);
                        }
                    }
                }
            }
        });

        dormantLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    final Intent data = result.getData();
                    if (data != null) {
                        // ACTION_LOGIN_COMPLETE with showDormantNotification opens
                        // DormantNotificationActivity through this same launcher, so its result
                        // comes back here. Without that flag, or with dormantRestoreComplete on
                        // another action, login completes. Any other result, including a cancel,
                        // leaves the user on this screen.
                        if (TextUtils.equals(data.getAction(), "ACTION_LOGIN_COMPLETE")) {
                            if (data.getBooleanExtra("showDormantNotification", false)) {
                                Intent intent;
                                if (ActivityUtils.isUnavailable(LoginActivity.this)) {
                                    intent = null;
                                } else {
                                    intent = new Intent(LoginActivity.this, DormantNotificationActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                                if (intent != null) {
                                    dormantLauncher.launch(intent);
                                }
                            } else {
                                completeLogin();
                            }
                        } else if (data.getBooleanExtra("dormantRestoreComplete", false)) {
                            completeLogin();
                        }
                    }
                }
            }
        });

        resultMode = getIntent().getBooleanExtra("result", false);

        emailField = findViewById(R.id.text_field_login_id);
        passwordField = findViewById(R.id.text_field_login_pw);
        saveEmailCheck = (AppCompatCheckedTextView) findViewById(R.id.check_save_login_email);
        emailLoginButton = findViewById(R.id.action_login_email);
        naverLoginButton = findViewById(R.id.action_login_naver);
        kakaoLoginButton = findViewById(R.id.action_login_kakao);
        facebookLoginButton = findViewById(R.id.action_login_facebook);

        // A saved email fills the field and ticks the box. A non-empty EXTRA_EMAIL below then
        // overwrites the text but leaves the box ticked.
        if (!TextUtils.isEmpty(settings.prefs.getString("login.save.email", ""))) {
            emailField.setText(settings.prefs.getString("login.save.email", ""));
            saveEmailCheck.setChecked(true);
        }

        final String email = getIntent().getStringExtra("EXTRA_EMAIL");
        if (!TextUtils.isEmpty(email)) {
            emailField.setText(email);
        }

        emailField.setImeAction(EditorInfo.IME_ACTION_NEXT, new LoginUiRunnable(this, 0));
        emailField.applyFilters(50, true, false);
        emailField.setEventListener(new TextField.TextFieldEventListener() {
            @Override
            public void onTextCommitted(Editable s) {
                // Each committed edit recomputes the button state and shows a domain suggestion as
                // guide text.
                updateLoginButton();
                emailField.setGuideText(ActivityUtils.emailDomainSuggestion(s));
            }

            @Override
            public void onLockedInputClick(boolean isOpened) {
                // When isOpened is true, the last-login tooltip is hidden if one was set up.
                // Otherwise the email format is checked and the error is shown or cleared.
                if (isOpened) {
                    if (lastLoginTooltip != null) {
                        lastLoginTooltip.hide(0);
                    }
                } else {
                    String email = emailField.getInputString();
                    if (ActivityUtils.EMAIL_PATTERN.matcher(email).find()) {
                        setEmailError("");
                    } else {
                        setEmailError(getString(R.string.error_invalid_email));
                    }
                }
            }
        });

        // Done on the password keyboard submits, still subject to the enabled-button check inside
        // attemptEmailLogin.
        passwordField.setImeAction(EditorInfo.IME_ACTION_DONE, () -> attemptEmailLogin());
        passwordField.applyFilters(40, true, false);
        passwordField.setEventListener(new TextField.TextFieldEventListener() {
            @Override
            public void onTextCommitted(Editable s) {
                updateLoginButton();
            }

            @Override
            public void onLockedInputClick(boolean isOpened) {
                if (isOpened) {
                    if (lastLoginTooltip != null) {
                        lastLoginTooltip.hide(0);
                    }
                }
            }
        });

        emailLoginButton.setOnClickListener(new LoginClickListener(this, 0));
        naverLoginButton.setOnClickListener(new LoginSocialClickListener(this, 0));
        kakaoLoginButton.setOnClickListener(new LoginKakaoClickListener(this, 0));
        facebookLoginButton.setOnClickListener(new LoginClickListener(this, 1));
        saveEmailCheck.setOnClickListener(new LoginSocialClickListener(this, 1));
        findViewById(R.id.action_skip_login).setOnClickListener(new LoginKakaoClickListener(this, 1));
        findViewById(R.id.action_reset_password).setOnClickListener(new LoginClickListener(this, 2));
        findViewById(R.id.action_sign_up).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The dialog is built once with showLogin set to false and kept in signTypeDialog
                // for later clicks.
                if (signTypeDialog == null) {
                    final SelectSignTypeDialog dialog = new SelectSignTypeDialog();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("showLogin", false);
                    dialog.setArguments(bundle);
                    signTypeDialog = dialog;
                    signTypeDialog.completeListener = new IndexedCallback(20, LoginActivity.this);
                }
                signTypeDialog.show(LoginActivity.this, "SelectSignTypeDialog");
            }
        });
        // Sets the initial button state from any prefilled text.
        updateLoginButton();

        // 바로 이전 로그인 수단을 표시한다.
        String lastLoginType = settings.prefs.getString("lastLoginType", "none");
        int parentId;
        float arrowBias;
        // A bias of 0.5 attaches the tooltip to both edges of its anchor, centring it. Below 0.5
        // only the start edge is attached, and above 0.5 only the end edge. For example, naver
        // (0.1) aligns with the button's start and facebook (0.9) with its end.
        if (TextUtils.equals("kakao", lastLoginType)) {
            parentId = kakaoLoginButton.getId();
            arrowBias = 0.5f;
        } else if (TextUtils.equals("facebook", lastLoginType)) {
            parentId = facebookLoginButton.getId();
            arrowBias = 0.9f;
        } else if (TextUtils.equals("naver", lastLoginType)) {
            parentId = naverLoginButton.getId();
            arrowBias = 0.1f;
        } else if (TextUtils.equals("email", lastLoginType)) {
            parentId = emailField.getId();
            arrowBias = 0.5f;
        } else {
            // Any other stored value, including the default "none", leaves parentId at 0. No
            // tooltip is then set up and lastLoginTooltip stays null, which is why the input
            // handlers check it before hiding.
            parentId = 0;
            arrowBias = 0.5f;
        }
        if (parentId != 0) {
            lastLoginTooltip = findViewById(R.id.tooltip_last_login_type);
            final ConstraintLayout.LayoutParams tooltipLP = (ConstraintLayout.LayoutParams) lastLoginTooltip.getLayoutParams();
            // Places the tooltip directly below the anchor view.
            tooltipLP.topToBottom = parentId;
            if (arrowBias <= 0.5f) {
                tooltipLP.startToStart = parentId;
            } else {
                tooltipLP.startToStart = ConstraintLayout.LayoutParams.UNSET;
            }
            if (arrowBias >= 0.5f) {
                tooltipLP.endToEnd = parentId;
            } else {
                tooltipLP.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            }
            lastLoginTooltip.setLayoutParams(tooltipLP);
            lastLoginTooltip.arrowPosition = 2;
            lastLoginTooltip.arrowBias = arrowBias;
            lastLoginTooltip.updateArrow();
            lastLoginTooltip.arrowVisible = true;
            lastLoginTooltip.postInvalidate();
            lastLoginTooltip.postDelayed(new LoginUiRunnable(this, 1), 300L);
        }

        SeldaLixManager checker = new SeldaLixManager(this);
        // The install-referrer connection starts only while no "daNonce" value is stored. Its
        // result passes through ReferrerCheckListener to an ActionRunnable bound to this manager.
        boolean processNonce = !TextUtils.isEmpty(checker.getStorage().prefs.getString("daNonce", ""));
        AppLog.log("SeldaLixManager.checkInstallReferrer() --> hasNonce : " + processNonce);
        if (!processNonce) {
            final ActionRunnable referrerFetchListener = new ActionRunnable(16, checker);
            InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();
            referrerClient.startConnection(new ReferrerCheckListener(referrerClient, referrerFetchListener));
        }

        final String message = getIntent().getStringExtra("message");
        // The message is removed from the intent after reading, so a later read of the same intent
        // finds nothing to show again.
        getIntent().removeExtra("message");
        if (!TextUtils.isEmpty(message)) {
            ToastHelper.showWithAnchor(emailLoginButton, message, null);
        }

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back always leaves through skipLogin, which opens MainActivity even in
                // resultMode.
                skipLogin();
            }
        });
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The screen event is sent on every resume, not only when the activity is first created.
        EventBuilder.sendScreen("IN/Login");
    }
}
