/*
 * Bottom sheet listing sign-in and sign-up providers, used in two modes chosen by the showLogin
 * argument. Login mode adds an email-login entry and logs the user in with social tokens. Sign-up
 * mode checks a social account for duplicates before sign-up. Provider screens, email login and
 * dormant restore are all launched through signInLauncher, and their results come back to
 * onSignInResult. completeListener is set by LoginGate and run by LoginResultCallback after a
 * successful login.
 */
package com.velmevia.mobile.intro.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import app.network.api.ApiServices;
import androidx.activity.result.ActivityResult;
import app.common.AppPreferences;
import com.velmevia.mobile.data.network.protocol.user.config.SocialCheck;
import login.SignUpCallback;
import login2.SocialSignUpCallback;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;
import app.analytics.EventName;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.EventBuilder;
import app.analytics.ScreenName;
import app.common.ViewUtils;
import app.util.AppHelpers;
import login.LoginFlow;

import com.velmevia.mobile.R;
import com.velmevia.mobile.application.GlobalApplication;
import com.velmevia.mobile.intro.login.FacebookLoginActivity;
import com.velmevia.mobile.intro.login.KakaoLoginActivity;
import com.velmevia.mobile.intro.login.NaverLoginActivity;
import com.velmevia.mobile.intro.signup.SignUpActivity;

import app.base.BaseBottomSheetDialogFragment;

public class SelectSignTypeDialog extends BaseBottomSheetDialogFragment {
    public static final int NO_REQUEST_CODE = 0;

    /**
     * Built on the first social token in login mode and reused afterwards.
     */
    public LoginFlow presenter;
    public LoginGate.CompleteListener completeListener;
    /**
     * Defaults to sign-up mode. It is read from the arguments in onCreate, so it must be supplied
     * through setArguments before the fragment is created.
     */
    public boolean showLogin = false;

    /**
     * Registered in onCreate, since the Activity Result API requires registration before the
     * fragment is started. LoginResultCallback also launches through it.
     */
    public ActivityResultLauncher<Intent> signInLauncher;

    @Override
    public final void show(FragmentActivity manager, String tag) {
        // Logs the start event with the same bundle both through the app log helper and to
        // Firebase Analytics, before showing.
        Bundle bundle = new Bundle();
        bundle.putString(ScreenName.JOIN_TYPE_CHOICE.appendSuffix(EventName.category(11)), "가입수단선택");
        AppHelpers.logFragmentState(11, "start", new StringBuilder("EventBuilder.send() --> name: "), ", params: ", bundle);
        GlobalApplication.firebaseAnalytics.logEvent(EventName.of(11, "start"), bundle);
        // The tag argument is ignored; the dialog is always added under the fixed tag.
        super.show(manager, "SelectSignTypeDialog");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            showLogin = args.getBoolean("showLogin", false);
        }

        signInLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onSignInResult);
    }

    /**
     * Results of the screens started from this dialog: a finished login (email login or a restored
     * dormant account) completes the pending action; a social token logs in (login variant) or is
     * checked for an existing account before sign-up (sign-up variant).
     */
    public final void onSignInResult(ActivityResult result) {
        Intent data = result.getData();
        // Cancelled screens and results without data end here with no action.
        if (result.getResultCode() != Activity.RESULT_OK || data == null) {
            return;
        }
        // Checked before the token extras, so a completion result never reaches the social
        // branches.
        if (TextUtils.equals(data.getAction(), "ACTION_LOGIN_COMPLETE")) {
            new LoginResultCallback(this).onSuccess();
            return;
        }
        String accessToken = data.getStringExtra("EXTRA_ACCESS_TOKEN");
        String provider = data.getStringExtra("EXTRA_PROVIDER");
        // Without a token, neither branch can proceed. The provider value may still be null and is
        // passed on as is.
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }
        if (showLogin) {
            if (presenter == null) {
                // Success, errors and dormant-account replies from this flow all go to a
                // LoginResultCallback bound to this dialog.
                presenter = new LoginFlow(new AppPreferences(requireActivity()), new LoginResultCallback(this));
            }
            presenter.signInWithSocial(accessToken, provider);
        } else {
            SocialCheck socialCheck = new SocialCheck();
            socialCheck.provider = provider;
            socialCheck.accessToken = accessToken;
            // The duplicate-check response is handled by the sign-up callbacks, which receive this
            // dialog, the provider and the token.
            ApiServices.authApi().checkSocialDuplicate(socialCheck).enqueue(new SignUpCallback(new SocialSignUpCallback(this, provider, accessToken)));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_select_sign_type, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Only sign-up mode reports a screen view, and it does so on each resume.
        if (!this.showLogin) {
            EventBuilder.sendScreen("SUP/SignUp");
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = view.findViewById(R.id.tv_select_sign_type_title);
        TextView content = view.findViewById(R.id.tv_select_sign_type_content);

        RecyclerView list = view.findViewById(R.id.rv_select_sign_type_list);

        View moveLogin = view.findViewById(R.id.action_move_login);
        // Only login mode wires the email-login entry. In sign-up mode it stays hidden by the
        // visibility call below.
        if (this.showLogin) {
            moveLogin.setOnClickListener(v -> {
                // Email login in result mode; its completion comes back through signInLauncher.
                Intent intent = LoginActivity.newIntent(requireActivity(), true, null, null);
                if (intent != null) {
                    signInLauncher.launch(intent);
                }
            });
            title.setText(R.string.select_sign_type_dialog_title_in_service);
        } else {
            title.setText(R.string.select_sign_type_dialog_title_in_login);
        }

        ViewUtils.setVisible(content, this.showLogin);
        ViewUtils.setVisible(moveLogin, this.showLogin);

        SignTypeAdapter adapter = new SignTypeAdapter();
        adapter.itemClickListener = (signType) -> {
            Class<?> screenClz;
            // ordinals follow the declaration order of SignUpProvider
            switch (signType.ordinal()) {
                case 0:
                    screenClz = NaverLoginActivity.class;
                    break;

                case 1:
                    screenClz = KakaoLoginActivity.class;
                    break;

                case 2:
                    screenClz = FacebookLoginActivity.class;
                    break;

                case 3:
                    screenClz = SignUpActivity.class;
                    break;

                // Any provider beyond the four handled above has no screen here and just closes
                // the sheet.
                default:
                    dismiss();
                    return;
            }

            Intent intent = new Intent(getActivity(), screenClz);
            // CLEAR_TOP removes the screens above an existing instance of the target, if one is
            // already in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.signInLauncher.launch(intent);
        };

        list.setAdapter(adapter);
    }
}
