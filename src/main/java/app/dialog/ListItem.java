/*
 * Holds one row's content and look, and is Parcelable so it can be carried inside
 * ListDialogParams. Integer.MIN_VALUE in the resource fields marks no value; the adapter then
 * hides the icon or uses a default text color.
 */
package app.dialog;

import android.os.Parcel;
import android.os.Parcelable;

public final class ListItem implements Parcelable {

    public String title;
    public int textColorRes = Integer.MIN_VALUE;
    public boolean bold = true;
    public String body;
    public String content;
    public int iconRes = Integer.MIN_VALUE;
    public int iconTintRes = Integer.MIN_VALUE;
    public int optionIconRes = Integer.MIN_VALUE;
    public boolean enabled = true;

    /**
     * Fields are read by position, so this order must match writeToParcel exactly. Booleans are
     * one byte, where any nonzero value means true.
     */
    public static final Creator<ListItem> CREATOR = new Creator() {

        @Override
        public Object createFromParcel(Parcel in) {
            ListItem obj = new ListItem();
            obj.title = in.readString();
            obj.textColorRes = in.readInt();
            obj.bold = (in.readByte() != 0);
            obj.body = in.readString();
            obj.content = in.readString();
            obj.iconRes = in.readInt();
            obj.iconTintRes = in.readInt();
            obj.optionIconRes = in.readInt();
            obj.enabled = (in.readByte() != 0);
            return obj;
        }

        @Override
        public Object[] newArray(int size) {
            return new ListItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(textColorRes);
        dest.writeByte((byte) ((bold)? 1: 0));
        dest.writeString(body);
        dest.writeString(content);
        dest.writeInt(iconRes);
        dest.writeInt(iconTintRes);
        dest.writeInt(optionIconRes);
        dest.writeByte((byte) ((enabled)? 1: 0));
    }
}
