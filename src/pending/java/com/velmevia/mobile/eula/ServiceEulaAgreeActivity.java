/*
 * Screen where the user agrees to the service, privacy, LBS and marketing terms and picks
 * marketing channels before going on to phone identity verification. The click handlers for
 * check-all, the required group and the channel boxes change views through setEulaChecked and
 * setAllChecked, which keep agreedEulas in step. They then call updateConfirmState or
 * updateCheckAllState to recompute the confirm button and the group boxes from that set. The
 * confirm button reaches goToPhoneAuth either directly or through the marketing dialog's confirm
 * callback, and passes on the three channel choices.
 */
package com.velmevia.mobile.eula;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.CheckedTextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import analytics.ScreenTracker;

import com.velmevia.mobile.R;
import com.velmevia.mobile.intro.signup.PhoneIdentityAuthActivity;

import app.common.ActivityUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 이용약관 및 개인정보 처리방침 동의 Activity
 */
public class ServiceEulaAgreeActivity extends AppCompatActivity {

    /**
     * Holds the EulaTypes currently agreed; kept in step with the views only through
     * setEulaChecked.
     */
    public final HashSet<EulaType> agreedEulas = new HashSet<>();
    /**
     * The marketing channel boxes (push, email, SMS), toggled together by check-all.
     */
    public final ArrayList<Checkable> checkables = new ArrayList<>();
    /**
     * Set on the first confirm tap made without marketing consent and never cleared, so the dialog
     * is offered at most once.
     */
    public boolean marketingPrompted = false;
    public ServiceEulaView serviceView;
    public ServiceEulaView privacyView;
    public ServiceEulaView lbsView;
    public ServiceEulaView marketingView;
    public CheckedTextView pushCheckBox;
    public CheckedTextView emailCheckBox;
    public CheckedTextView smsCheckBox;
    public CheckedTextView checkAllBox;
    public CheckedTextView requiredAllBox;

    public MarketingDialog marketingDialog;
    public Button confirmButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_service_eula_agree);

        marketingDialog = new MarketingDialog();
        // Confirming in the dialog continues to phone verification just as a tap with consent
        // would.
        marketingDialog.listener = new MarketingDialog.MarketingDialogListener() {
            @Override
            public void onConfirm() {
                goToPhoneAuth(ServiceEulaAgreeActivity.this);
            }
        };

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        View.OnClickListener pushEmailSmsOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle runs before updateCheckAllState so that the recount sees the new
                // channel state.
                if (v instanceof Checkable)
                    ((Checkable) v).toggle();
                updateCheckAllState(ServiceEulaAgreeActivity.this);
            }
        };

        pushCheckBox = (CheckedTextView) findViewById(R.id.cb_marketing_channel_push);
        emailCheckBox = (CheckedTextView) findViewById(R.id.cb_marketing_channel_email);
        smsCheckBox = (CheckedTextView) findViewById(R.id.cb_marketing_channel_sms);
        pushCheckBox.setOnClickListener(pushEmailSmsOnClickListener);
        emailCheckBox.setOnClickListener(pushEmailSmsOnClickListener);
        smsCheckBox.setOnClickListener(pushEmailSmsOnClickListener);
        checkables.add(pushCheckBox);
        checkables.add(emailCheckBox);
        checkables.add(smsCheckBox);

        // The anonymous class overrides nothing, so EulaListener declares no abstract methods and
        // each view gets the interface defaults.
        ServiceEulaView.EulaListener eulaListener = new ServiceEulaView.EulaListener() {
        };

        serviceView = (ServiceEulaView) findViewById(R.id.view_agree_service);
        serviceView.bindEula(EulaType.SERVICE, eulaListener);

        privacyView = (ServiceEulaView) findViewById(R.id.view_agree_privacy);
        privacyView.bindEula(EulaType.PRIVACY, eulaListener);

        lbsView = (ServiceEulaView) findViewById(R.id.view_agree_lbs);
        lbsView.bindEula(EulaType.LBS, eulaListener);

        marketingView = (ServiceEulaView) findViewById(R.id.view_agree_marketing);
        marketingView.bindEula(EulaType.MARKETING, eulaListener);

        checkAllBox = (CheckedTextView) findViewById(R.id.check_all);
        checkAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check-all sets every agreement, the required group and all channels, then
                // recomputes the button state.
                checkAllBox.toggle();
                boolean checked = checkAllBox.isChecked();

                // setChecked on a CheckedTextView does not fire its click listener, so the
                // required-group handler below does not run here.
                requiredAllBox.setChecked(checked);

                setEulaChecked(serviceView, checked);
                setEulaChecked(privacyView, checked);
                setEulaChecked(lbsView, checked);
                setEulaChecked(marketingView, checked);
                // Channels follow check-all, so unchecking it clears all three boxes.
                setAllChecked(ServiceEulaAgreeActivity.this, checked);

                // This recomputes checkAllBox and requiredAllBox from agreedEulas, so a view that
                // does not report agreed can undo the toggle just made.
                updateConfirmState(ServiceEulaAgreeActivity.this);
            }
        });

        requiredAllBox = (CheckedTextView) findViewById(R.id.check_required_all_eula);
        SpannableString spannableString = new SpannableString(requiredAllBox.getText());
        // For a five-character label, the span covers index 4 to 5, which is the last character
        // only.
        int length = spannableString.length();
        if (length > 0) {
            // Colours only the last character red; an empty label is left unchanged.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.default_red_color)), length - 1, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            requiredAllBox.setText(spannableString);
        }

        // The required group affects only service, privacy and LBS; marketing is left as it was.
        requiredAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requiredAllBox.toggle();
                boolean checked = requiredAllBox.isChecked();

                setEulaChecked(serviceView, checked);
                setEulaChecked(privacyView, checked);
                setEulaChecked(lbsView, checked);

                // If marketing was already agreed, this also turns check-all on, because all types
                // are then in the set.
                updateConfirmState(ServiceEulaAgreeActivity.this);
            }
        });

        confirmButton = (Button) findViewById(R.id.btn_eula_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without marketing consent the dialog is shown at most once per activity; a
                // second tap, or a dialog already visible, goes straight on.
                if (marketingView.isAgreed()) {
                    goToPhoneAuth(ServiceEulaAgreeActivity.this);
                } else {
                    if (!marketingPrompted) {
                        marketingPrompted = true;
                        // A dialog that is already visible is not shown again; control falls
                        // through to goToPhoneAuth.
                        if (!marketingDialog.isVisible()) {
                            marketingDialog.show(getSupportFragmentManager(), "MarketingDialog");
                            return;
                        }
                    }
                    goToPhoneAuth(ServiceEulaAgreeActivity.this);
                }
            }
        });

        ScreenTracker tracker = ScreenTracker.getInstance();
        // The step is set before commit.
        tracker.setStep(2);
        tracker.commit();
    }

    /**
     * Reads isAgreed back after setChecked so the set matches what the view actually reports.
     */
    public final void setEulaChecked(ServiceEulaView eulaView, boolean checked) {
        eulaView.setChecked(checked);
        EulaType eula = eulaView.getEula();
        if (eulaView.isAgreed()) {
            agreedEulas.add(eula);
        } else {
            agreedEulas.remove(eula);
        }
    }

    /**
     * Sets only the channel boxes. The marketing agreement and check-all are not touched here.
     */
    public static void setAllChecked(ServiceEulaAgreeActivity activity, boolean checked) {
        for (Checkable checkable : activity.checkables) {
            checkable.setChecked(checked);
        }
    }

    /**
     * 필수항목 체크
     */
    public static void updateConfirmState(ServiceEulaAgreeActivity activity) {
        // Required types are every EulaType not flagged optional; the button is enabled only when
        // all of them are agreed.
        List<EulaType> requiredEulas = new ArrayList<>();

        // For example, with four types of which one is optional, three end up required, while
        // check-all still needs all four in agreedEulas.
        for (EulaType eulaType : EulaType.values()) {
            if (eulaType.optional) {
                continue;
            }
            requiredEulas.add(eulaType);
        }

        // If no type is required, the loop never runs and the button stays enabled.
        boolean agreedAll = true;

        for (EulaType eulaType : requiredEulas) {
            if (!activity.agreedEulas.contains(eulaType)) {
                agreedAll = false;
                break;
            }
        }

        // Enabled and activated always change together, so the button's look matches whether it is
        // clickable.
        activity.confirmButton.setEnabled(agreedAll);
        activity.confirmButton.setActivated(agreedAll);

        // Check-all is on only when every EulaType, optional ones included, is agreed.
        activity.checkAllBox.setChecked(activity.agreedEulas.size() == EulaType.values().length);
        // The required box mirrors agreedAll, so it switches off as soon as any required term is
        // withdrawn.
        activity.requiredAllBox.setChecked(agreedAll);
    }

    public static void updateCheckAllState(ServiceEulaAgreeActivity activity) {
        // Marketing consent follows the channels: any checked channel agrees it, none checked
        // withdraws it.
        boolean checked = false;

        for (Checkable checkable : activity.checkables) {
            if (checkable.isChecked()) {
                checked = true;
                break;
            }
        }

        // Going through setEulaChecked keeps agreedEulas consistent with the marketing view.
        activity.setEulaChecked(activity.marketingView, checked);

        // Only check-all is refreshed here; the confirm button and the required box are not
        // recomputed.
        activity.checkAllBox.setChecked(activity.agreedEulas.size() == EulaType.values().length);
    }

    public static void goToPhoneAuth(ServiceEulaAgreeActivity activity) {
        Bundle bundle = new Bundle();
        // Channel choices are passed on even when marketing itself was not agreed.
        bundle.putBoolean("EXTRA_AGREED_PUSH", activity.pushCheckBox.isChecked());
        bundle.putBoolean("EXTRA_AGREED_EMAIL", activity.emailCheckBox.isChecked());
        bundle.putBoolean("EXTRA_AGREED_SMS", activity.smsCheckBox.isChecked());

        // When the activity is already finishing, nothing is started and the bundle is discarded.
        if (!ActivityUtils.isActivityFinishing(activity)) {
            Intent intent = new Intent(activity, PhoneIdentityAuthActivity.class);
            intent.putExtras(bundle);
            // CLEAR_TOP removes activities above an existing PhoneIdentityAuthActivity instance in
            // the task, if there is one, before delivering this intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
    }
}
