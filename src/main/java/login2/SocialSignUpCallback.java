/*
 * Continues a social sign-up for one provider and access token once the login flow reports back.
 * On success it opens the sign-up screen with the host activity's Intent extras plus the provider
 * and token, then dismisses the selection dialog. An already-registered social account gets a
 * two-button dialog, and the result goes to a dispatch callback holding this object, the provider
 * and the token. Any other error shows the server's message.
 */
package login2;

import android.content.Intent;
import android.os.Bundle;

import app.common.ActivityUtils;
import app.dialog.DialogParams;

import com.velmevia.mobile.R;
import com.velmevia.mobile.data.network.config.ErrorCode;
import com.velmevia.mobile.data.network.protocol.Error;
import com.velmevia.mobile.intro.login.SelectSignTypeDialog;
import com.velmevia.mobile.intro.signup.SignUpActivity;

import feedback.DialogBuilder;

import app.callbacks.DispatchCallback;

import login.LoginFlow;

public final class SocialSignUpCallback implements LoginFlow.ResultListener {
    public final SelectSignTypeDialog fragment;
    public final String provider;
    public final String accessToken;

    public SocialSignUpCallback(SelectSignTypeDialog fragment, String provider, String accessToken) {
        this.fragment = fragment;
        this.provider = provider;
        this.accessToken = accessToken;
    }

    @Override
    public void onSuccess() {
        // Returning early avoids starting an activity from a host that is already finishing.
        if (ActivityUtils.isFinishing(fragment.getActivity())) {
            return;
        }

        Intent signInIntent = new Intent(fragment.getActivity(), SignUpActivity.class);
        Bundle extras = fragment.getActivity().getIntent().getExtras();
        // Extras are copied first, so the provider and token put afterwards overwrite any keys of
        // the same name from the host Intent.
        if (extras != null && !extras.isEmpty()) {
            signInIntent.putExtras(extras);
        }
        signInIntent.putExtra("EXTRA_PROVIDER", provider);
        signInIntent.putExtra("EXTRA_ACCESS_TOKEN", accessToken);
        signInIntent.setAction("signUpSocial");
        signInIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.startActivity(signInIntent);
        // The dialog is dismissed only after the sign-up screen has been started.
        fragment.dismiss();
    }

    @Override
    public void onError(Error error) {
        ErrorCode errorCode = ErrorCode.getCode(error.code);
        if (errorCode == ErrorCode.SIGN_UP_ALREADY_EXIST_SNS) {
            DialogBuilder builder = new DialogBuilder(fragment.getActivity());
            DialogParams params = builder.params;
            params.isShowTitle = true;
            params.title = "이미 가입한 회원입니다";
            params.message = "계정 확인 후 로그인해 주세요.";
            builder.setNeutralButtonRes(R.string.sign_in_text_full);
            builder.setNegativeButtonRes(R.string.confirm);
            params.listener = new DispatchCallback(9, this, provider, accessToken);
            builder.show();

        } else {
            DialogBuilder.showMessage(fragment.getActivity(), error.messageOr(""));
        }
    }
}
