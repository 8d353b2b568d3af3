/*
 * A profile header view that inflates its layout, switches between a signed-in and a signed-out
 * block, and shows the title, provider icon, badges and profile picture passed in through its
 * setters. The constructor looks up the child views once, and the setters rely on those views
 * being present in the inflated layout. The inbox badge starts from the stored new-message flag
 * and can later be toggled with setInboxBadge.
 */
package com.velmevia.mobile.design.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmevia.mobile.R;

import util.GlideRequests;
import util.GuidePreferences;

import m2.c_2;
import m2.i_2;

import ui.ViewTracker;

import views.InboxClickListener;

import z2.j_2;

/**
 * Special Implementation of profile item
 */
public class ProfileItemView extends FrameLayout {

    public View loggedView;
    public View signedOutView;
    public View inboxLayout;
    public ImageView profileImage;
    public TextView titleText;
    public ImageView providerIcon;
    public TextView badgeText;
    public TextView inboxBadgeText;
    public i_2 imageManager;
    public GuidePreferences guidePreferences;

    public ProfileItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        FrameLayout.inflate(context, R.layout.mp_profile_item_view, this);

        guidePreferences = new GuidePreferences(context);

        imageManager = (GlideRequests) c_2.d(context);

        loggedView = findViewById(R.id.mp_profile_logged);
        signedOutView = findViewById(R.id.mp_profile_signed_out);
        profileImage = (ImageView) findViewById(R.id.mp_profile_image);
        titleText = (TextView) findViewById(R.id.mp_profile_title);
        providerIcon = (ImageView) findViewById(R.id.mp_profile_account_provider_icon);
        badgeText = (TextView) findViewById(R.id.mp_profile_badge);
        inboxBadgeText = (TextView) findViewById(R.id.mp_inbox_badge_new);
        ImageView inboxIcon = (ImageView) findViewById(R.id.mp_profile_inbox_icon);

        // The initial badge state comes from GuidePreferences; setInboxBadge only changes
        // visibility afterwards and does not write the preference back.
        inboxBadgeText.setVisibility(guidePreferences.hasNewInboxMessage() ? VISIBLE : GONE);

        inboxLayout = findViewById(R.id.rl_inbox_layout);
        inboxLayout.setOnClickListener(new InboxClickListener(this, context));

        ViewTracker.track(this);
    }

    public void setAuthProvider(String auth) {
    }

    public void setAuthProviderIconResource(int res) {
        providerIcon.setVisibility(VISIBLE);
        providerIcon.setImageResource(res);
    }

    public void setBadge(CharSequence badge) {
        badgeText.setText(badge);
        // The badge hides itself for null or empty text, so passing an empty string clears it.
        badgeText.setVisibility(!TextUtils.isEmpty(badge) ? VISIBLE : GONE);
    }

    public void setInboxBadge(boolean isShow) {
        inboxBadgeText.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setLogged(boolean isLogged) {
        // The two blocks are always toggled together, so exactly one of them is visible.
        loggedView.setVisibility(isLogged ? VISIBLE : GONE);
        signedOutView.setVisibility(isLogged ? GONE : VISIBLE);
    }

    public void setProfileImageUrl(String url) {
        // For a null or empty URL no request is made and the current image stays as it is.
        if (!TextUtils.isEmpty(url)) {
            imageManager
                    .p(url)
                    .s(R.drawable.ic_myinfo_no_profile)
                    .B(new j_2())
                    .k(R.drawable.ic_myinfo_no_profile)
                    .L(profileImage);
        }
    }

    public void setSubtitle(String subtitle) {
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }
}
