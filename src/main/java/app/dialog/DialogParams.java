/*
 * Holds a dialog's settings as public mutable fields that callers fill before showing it: texts,
 * resource ints for colors and drawables, alignment values, button flags and labels, extra popup
 * fields, and a DialogListener that receives a result Bundle and whether the positive side was
 * chosen. It implements Parcelable by writing the fields in a fixed order in writeToParcel and
 * reading them back in the same order in the Parcel constructor, which CREATOR calls.
 * InputDialogParams extends this stream by appending its own fields after the last one written
 * here.
 */
package app.dialog;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 對話視窗的參數.
 */
@SuppressWarnings("checkstyle:FinalClass")
public class DialogParams implements Parcelable {

  //  對話視窗標題.
  public String title;

  // 對話視窗內容.
  public String message;

  //  對話視窗標題顏色值.
  public int titleColorRes = Integer.MIN_VALUE;

  // 對話視窗內容顏色值.
  public int messageColorRes = Integer.MIN_VALUE;

  /**
   * 設置內容和按鈕的樣式.
   */
  public int messageAlignment = 4;

  // 對話視窗底部提示 內容.
  public String notice;

  // 對話視窗底部提示顏色值.
  public int noticeColorRes = Integer.MIN_VALUE;

  // 對話視窗底部提示 對齊方式.
  public int noticeGravity = Integer.MIN_VALUE;

  // 對話視窗底部 選項文字.
  public String option;

  //   選項圖示資源.
  public int optionDrawableRes = Integer.MIN_VALUE;

  //   點擊 CheckBox 時, 是否需要確認對話視窗
  public boolean needOptionConfirm = false;

  // 對話視窗左側按鈕 是否顯示.
  public boolean showNegative = false;

  // 對話視窗右側按鈕 是否顯示.
  public boolean showPositive = true;

  // 對話視窗左側按鈕名稱.
  @SuppressWarnings("checkstyle:MemberName")
  public String negativeText;

  // 對話視窗右側按鈕名稱.
  public String positiveText;

  // 監控使用者的操作事件.
  public DialogListener listener;

  // 呼叫者可擴充此參數.
  public String extra;

  // Read by the popup fragments: message string resource, check icon, image, and the hidden action.
  public int messageRes = Integer.MIN_VALUE;
  public boolean showCheckIcon;
  public int imageRes = Integer.MIN_VALUE;
  public String hiddenText;
  public boolean showHidden;

  /**
   * Set to false in the constructor and written to the Parcel, so a rebuilt copy keeps the
   * caller's value.
   */
  public boolean isCanceledOnTouchOutside;
  /**
   * 點擊按鈕時回應用戶事件.
   */
  public interface DialogListener {
    //       onDialogEvent  點擊事件回應.
    void onDialogResult(Bundle output, boolean isPositive);
  }
  /**
   * Written first in writeToParcel and read first in the Parcel constructor, so it must stay at
   * that position in both.
   */
  public boolean cancelable = false;
  //   是否顯示對話視窗的標題.
  public boolean isShowTitle;

  /**
   * 實例化對象.
   */

  public DialogParams() {
    // A Parcel-built instance does not run this constructor, so its values come only from the
    // stream.
    this.isCanceledOnTouchOutside = false;
    // Starts true, unlike the other booleans without initializers, which keep Java's default
    // false.
    this.isShowTitle = true;
  }

  @Override
  public final int describeContents() {
    // 0 means no flattened value needs special handling such as a file descriptor; final keeps
    // subclasses from changing it.
    return 0;
  }

  @Override
  public String toString() {
    // Lists only part of the fields: title color, alignment, notice gravity, extra and the popup
    // fields are left out, and the listener prints through its own toString.
    return "DialogParams{"
        + "title='"
        + title
        + '\''
        + ", message='"
        + message
        + '\''
        + ", messageColorRes='"
        + messageColorRes
        + '\''
        + ", notice='"
        + notice
        + '\''
        + ", noticeColorRes='"
        + noticeColorRes
        + '\''
        + ", option='"
        + option
        + '\''
        + ", optionDrawableRes='"
        + optionDrawableRes
        + '\''
        + ", needOptionConfirm='"
        + needOptionConfirm
        + '\''
        + ", isShowNegative="
        + showNegative
        + '\''
        + ", isShowPositive="
        + showPositive
        + '\''
        + ", negativeBtnName='"
        + negativeText
        + '\''
        + ", positiveBtnName='"
        + positiveText
        + '\''
        + ", eventListener="
        + listener
        + '}';
  }

  /**
   * 將對象寫入 Parcel.
   *
   * @param paramParcel 要寫入的對象
   * @param paramInt    寫入旗標
   */

  @Override
  public void writeToParcel(final Parcel paramParcel, final int paramInt) {
    // This order is the Parcel format. The Parcel constructor must read the same types in the same
    // sequence, and a field added here must be added there at the same position, or every later
    // read shifts. Booleans are stored as one byte, 1 or 0.
    paramParcel.writeByte((byte) (cancelable ? 1 : 0));
    // writeString accepts null, so a text left unset comes back as null.
    paramParcel.writeString(this.title);
    paramParcel.writeString(this.message);
    paramParcel.writeInt(this.titleColorRes);
    paramParcel.writeInt(this.messageColorRes);
    paramParcel.writeInt(this.messageAlignment);
    paramParcel.writeString(this.notice);
    paramParcel.writeInt(this.noticeColorRes);
    paramParcel.writeInt(this.noticeGravity);
    paramParcel.writeString(this.option);
    paramParcel.writeInt(this.optionDrawableRes);
    paramParcel.writeByte((byte) (this.needOptionConfirm ? 1 : 0));
    paramParcel.writeByte((byte) (this.showNegative ? 1 : 0));
    paramParcel.writeByte((byte) (this.showPositive ? 1 : 0));
    paramParcel.writeByte((byte) (this.isCanceledOnTouchOutside ? 1 : 0));
    paramParcel.writeByte((byte) (this.isShowTitle ? 1 : 0));
    paramParcel.writeString(this.negativeText);
    paramParcel.writeString(this.positiveText);
    // The listener is not written, so an instance rebuilt from a Parcel has a null listener until
    // a caller sets one again.
    paramParcel.writeString(this.extra);
    // The popup fields follow the base ones; InputDialogParams starts writing right after the last
    // byte written here.
    paramParcel.writeInt(this.messageRes);
    paramParcel.writeByte((byte) (this.showCheckIcon ? 1 : 0));
    paramParcel.writeInt(this.imageRes);
    paramParcel.writeString(this.hiddenText);
    paramParcel.writeByte((byte) (this.showHidden ? 1 : 0));
  }

  /**
   * 由{@link Parcel}創建{@link DialogParams}實例.
   *
   * @param in 傳入的 Parcel對象
   */

  public DialogParams(final Parcel in) {
    // The reads mirror writeToParcel step by step; any nonzero byte counts as true.
    cancelable = in.readByte() != 0;
    this.title = in.readString();
    this.message = in.readString();
    this.titleColorRes = in.readInt();
    this.messageColorRes = in.readInt();
    this.messageAlignment = in.readInt();
    this.notice = in.readString();
    this.noticeColorRes = in.readInt();
    this.noticeGravity = in.readInt();
    this.option = in.readString();
    this.optionDrawableRes = in.readInt();
    this.needOptionConfirm = in.readByte() != 0;
    this.showNegative = in.readByte() != 0;
    this.showPositive = in.readByte() != 0;
    this.isCanceledOnTouchOutside = in.readByte() != 0;
    this.isShowTitle = in.readByte() != 0;
    this.negativeText = in.readString();
    this.positiveText = in.readString();
    this.extra = in.readString();
    // A resource field left at Integer.MIN_VALUE comes back as that same value.
    this.messageRes = in.readInt();
    this.showCheckIcon = in.readByte() != 0;
    this.imageRes = in.readInt();
    this.hiddenText = in.readString();
    this.showHidden = in.readByte() != 0;
  }

  /**
   * {@link DialogParams} 的 Creator.
   */
  public static final Parcelable.Creator<DialogParams> CREATOR =
      new Parcelable.Creator<DialogParams>() {
        @Override
        public DialogParams createFromParcel(final Parcel in) {
          // Delegates to the Parcel constructor, which consumes exactly the base-class fields.
          return new DialogParams(in);
        }

        @Override
        public DialogParams[] newArray(final int size) {
          // The elements start as null.
          return new DialogParams[size];
        }
      };
}
