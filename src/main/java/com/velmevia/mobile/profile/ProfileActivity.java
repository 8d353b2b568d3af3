package com.velmevia.mobile.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velmevia.mobile.R;
import com.velmevia.mobile.network.factory.APIFactory;

import java.io.File;
import java.util.List;

import api.CallbackAdapter;
import app.base.BaseActivity;
import app.common.AppPreferences;
import app.common.ViewUtils;
import app.network.api.ApiServices;
import profile.ProfileLoadCallback;
import profile.ProfileUpdateCallback;
import retrofit.mime.TypedFile;

/**
 * My profile: photo, name with the login-type icon, the guide card (shown while there are notices)
 * and the rows email, phone, car and card, loaded from GET /user/profile and GET /user/car on each
 * return to the screen. Row taps are handled by ProfileClickListener (kind 0) with this activity as
 * the adapter's item listener.
 */
public class ProfileActivity extends BaseActivity implements ProfileInfoAdapter.ItemClickListener {

    public AppPreferences preferences;
    public ActivityResultLauncher<Intent> phoneAuthLauncher;
    /**
     * True when the account signed up with email (set from the loaded profile).
     */
    public boolean emailLogin;
    public ProfileInfoAdapter infoAdapter;
    public ImageView profileImage;
    public ImageView loginTypeIcon;
    public TextView nameView;
    public View guideCard;
    public View progressView;

    /**
     * Listener of this screen's background work; owner is the screen whose progress it ends.
     */
    public static final class ProfileListener {
        public final ProfileActivity owner;

        public ProfileListener(ProfileActivity owner) {
            this.owner = owner;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new AppPreferences(this);
        // A finished phone verification reloads the rows so the new number shows.
        phoneAuthLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                loadProfile();
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        Toolbar toolbar = new Toolbar(this);
        toolbar.setNavigationIcon(R.drawable.icn_arrow_left_24);
        toolbar.setNavigationOnClickListener(v -> finish());
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int padding = ViewUtils.dpToPx(16f);
        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setPadding(padding, padding, padding, padding);
        profileImage = new ImageView(this);
        profileImage.setImageResource(R.drawable.ic_myinfo_no_profile);
        int imageSize = ViewUtils.dpToPx(64f);
        header.addView(profileImage, new LinearLayout.LayoutParams(imageSize, imageSize));
        loginTypeIcon = new ImageView(this);
        int iconSize = ViewUtils.dpToPx(18f);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconParams.leftMargin = padding;
        iconParams.gravity = android.view.Gravity.CENTER_VERTICAL;
        header.addView(loginTypeIcon, iconParams);
        nameView = new TextView(this);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        nameParams.gravity = android.view.Gravity.CENTER_VERTICAL;
        nameParams.leftMargin = ViewUtils.dpToPx(6f);
        header.addView(nameView, nameParams);
        root.addView(header);

        TextView guide = new TextView(this);
        guide.setPadding(padding, 0, padding, padding);
        guide.setVisibility(View.GONE);
        guideCard = guide;
        root.addView(guide);

        infoAdapter = new ProfileInfoAdapter();
        infoAdapter.itemClickListener = this;
        RecyclerView infoList = new RecyclerView(this);
        infoList.setLayoutManager(new LinearLayoutManager(this));
        infoList.setAdapter(infoAdapter);
        root.addView(infoList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        ProgressBar progress = new ProgressBar(this);
        progress.setVisibility(View.GONE);
        progressView = progress;
        root.addView(progress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadProfile();
    }

    /**
     * Requests the profile (email, phone, card, name, photo) and the car list (car row).
     */
    public final void loadProfile() {
        ApiServices.userApi().getProfile().enqueue(new ProfileLoadCallback(this));
        ApiServices.userApi().getCars().enqueue(new CallbackAdapter(new CarInfoCallback(this)));
    }

    /**
     * Sets the content and flag text of the row of the given type and redraws it.
     */
    public final void updateInfoItem(InfoItem.InfoType type, String content, String flag) {
        for (int i = 0; i < infoAdapter.profileItems.size(); i++) {
            InfoItem item = infoAdapter.profileItems.get(i);
            if (item.type == type) {
                item.content = content;
                item.flag = flag;
                infoAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Shows the profile photo at the given address, or the default picture when there is none.
     */
    public final void loadProfileImage(String url) {
        Glide.with(this).load(url).circleCrop().placeholder(R.drawable.ic_myinfo_no_profile)
                .error(R.drawable.ic_myinfo_no_profile).into(profileImage);
    }

    /**
     * Uploads the chosen photo (the first file) as the new profile photo; ProfileUpdateCallback
     * shows the result and retries after a token refresh.
     */
    public static void uploadProfileImages(ProfileActivity activity, List list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        File file = (File) list.get(0);
        APIFactory.getApi().addProfile(new TypedFile("image/jpeg", file), new ProfileUpdateCallback(activity, list));
    }
}
