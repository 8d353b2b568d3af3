package app.main.callback;

import android.os.Bundle;

import com.velmevia.mobile.data.network.model.user.config.banner.Banner;

/**
 * A banner of the main screen's pager: its image, the image's size as the pager's aspect ratio,
 * and the banner it came from with the link target.
 */
public final class BannerItem {
    public final Banner banner;
    public final String imageUrl;
    public final int aspectWidth;
    public final int aspectHeight;

    public BannerItem(Banner banner) {
        this.banner = banner;
        this.imageUrl = banner.getFilePath();
        this.aspectWidth = banner.getWidth();
        this.aspectHeight = banner.getHeight();
    }

    /** The banner's link as a main-notice action (MainController.onNoticeResult): its type is the action code. */
    public Bundle toNoticeAction() {
        Bundle action = new Bundle();
        action.putInt("KEY_NOTICE_DIALOG_ACTION", banner.getType());
        action.putLong("parkinglotSeq", banner.getParkinglotSeq() != null ? banner.getParkinglotSeq() : 0L);
        action.putDouble("latitude", banner.getLat() != null ? banner.getLat() : 0.0);
        action.putDouble("longitude", banner.getLng() != null ? banner.getLng() : 0.0);
        action.putLong("noticeSeq", banner.getNoticeSeq() != null ? banner.getNoticeSeq() : 0L);
        action.putString("webUrl", banner.getUrl());
        action.putString("appLinkUrl", banner.getUrlScheme());
        return action;
    }
}
