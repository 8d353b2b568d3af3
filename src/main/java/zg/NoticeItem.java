package zg;

/**
 * A notice item shown in the auto-pay notice tab list: image, title and content resource ids.
 */

public final class NoticeItem {
    public int iconRes;

    public int titleRes;

    public int contentRes;
}
