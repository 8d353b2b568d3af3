/*
 * Share options shown by the share dialog, each carrying a color, an icon and a title resource.
 * The Selectable getters expose the icon and the title.
 */
package share;

import com.velmevia.mobile.R;

import choice.Selectable;

public enum ShareTarget implements Selectable {
    KAKAO(R.color.kakao, R.drawable.img_logo_kakao_24, R.string.share_with_kakao),
    SMS(R.color.message, R.drawable.img_link_message_40, R.string.share_with_sms),
    ETC(R.color.bg020, R.drawable.img_link_more_40, R.string.share_with_etc);
    
    /**
     * Not exposed through Selectable; only the icon and title have getters.
     */
    public final int colorRes;
    public final int iconRes;
    public final int titleRes;

    ShareTarget(int colorRes, int iconRes, int titleRes) {
        this.colorRes = colorRes;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

    @Override // choice.Selectable
    public final int getIcon() {
        return this.iconRes;
    }

    @Override // choice.Selectable
    public final int getTitle() {
        return this.titleRes;
    }
}
