package app.main.callback;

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
}
