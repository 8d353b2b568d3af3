/*
 * Adds a text-input section to the dialog parameters: an enable flag, a length cap, an input type,
 * the current text, a hint, an error message and a Pattern for checking the text. Its Parcel form
 * is the base-class stream followed by these fields. CREATOR reads the base part through the
 * Parcel constructor, then reads the rest in the same order.
 */
package app.dialog;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.regex.Pattern;

/**
 * 加入輸入元件的對話視窗參數.
 */

public final class InputDialogParams extends DialogParams {

  //   是否啟用輸入功能.
  public boolean isInputEnabled;

  //   可輸入的最大字元數.
  public int maxLength;

  //  輸入類型.
  public int inputType;

  //   使用者輸入的內容.
  public String input;

  //   hint.
  public String hint;

  //   驗證格式錯誤的訊息.
  public String errorMessage;

  //   用來驗證使用者輸入格式的 Pattern.
  public Pattern pattern;

  /**
   * Only this constructor sets these defaults; maxLength stays 0 and the strings and pattern stay
   * null.
   */
  public InputDialogParams() {
    this.isInputEnabled = true;
    this.inputType = 3;
  }

  @Override
  public String toString() {
    // isInputEnabled is not included.
    return "InputDialogParams{"
        + "title='"
        + title
        + '\''
        + ", message='"
        + message
        + '\''
        + ", notice='"
        + notice
        + '\''
        + ", isShowNegative="
        + showNegative
        + ", negativeBtnName='"
        + negativeText
        + '\''
        + ", positiveBtnName='"
        + positiveText
        + '\''
        + ", eventListener="
        + listener
        + '\''
        + ", maxLength="
        + maxLength
        + '\''
        + ", inputType="
        + inputType
        + '\''
        + ", input="
        + input
        + '\''
        + ", hint="
        + hint
        + '\''
        + ", errorMessage="
        + errorMessage
        + '\''
        + ", pattern="
        + pattern
        + '}';
  }

  /**
   * 將對象寫入 Parcel.
   *
   * @param dest  要寫入的parcel
   * @param param 寫入旗標
   */
  @Override
  public void writeToParcel(final Parcel dest, final int param) {
    // Base fields go first, so CREATOR can hand the same Parcel to the base constructor before it
    // reads the fields below.
    super.writeToParcel(dest, param);
    // The order maxLength, isInputEnabled, inputType, the three strings, then the pattern must
    // match the reads in CREATOR.
    dest.writeInt(this.maxLength);
    dest.writeByte((byte) (this.isInputEnabled ? 1 : 0));
    dest.writeInt(this.inputType);
    dest.writeString(this.input);
    dest.writeString(this.hint);
    dest.writeString(this.errorMessage);
    // Pattern is Serializable, so it is stored with Java serialization.
    dest.writeSerializable(this.pattern);
  }

  /**
   * 由 {@link Parcel} 讀取父類別的欄位.
   *
   * @param source 傳入的 Parcel
   */
  public InputDialogParams(final Parcel source) {
    // Reads only the base fields; the input fields keep Java defaults (false, 0, null) unless the
    // caller reads them afterwards, as CREATOR does.
    super(source);
  }

  /**
   * 由 {@link Parcel}創建{@link InputDialogParams} 實例.
   */
  public static final Parcelable.Creator<InputDialogParams> CREATOR =
      new Parcelable.Creator<InputDialogParams>() {
        @Override
        public InputDialogParams createFromParcel(final Parcel source) {
          // The constructor leaves the Parcel just past the base fields, where the input fields
          // begin.
          final InputDialogParams params = new InputDialogParams(source);
          params.isInputEnabled = true;
          params.inputType = 3;
          // These reads overwrite the two values set just above with the values that were written.
          params.maxLength = source.readInt();
          params.isInputEnabled = source.readByte() != 0;
          params.inputType = source.readInt();
          params.input = source.readString();
          params.hint = source.readString();
          params.errorMessage = source.readString();
          params.pattern = (Pattern) source.readSerializable();
          return params;
        }

        @Override
        public InputDialogParams[] newArray(final int size) {
          return new InputDialogParams[size];
        }
      };
}
