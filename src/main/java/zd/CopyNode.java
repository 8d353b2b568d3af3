package zd;

import com.google.zxing.common.BitArray;

public final class CopyNode extends Node {
  public final short offset;
  public final short length;

  /**
   * 创建新的字节副本节点。
   *
   * @param previous the previous node.
   * @param offset   the offset in the input.
   * @param length   the length of the copy.
   */
  public CopyNode(Node previous, int offset, int length) {
    super(previous);
    this.offset = (short) offset;
    this.length = (short) length;
  }

  @Override
  public void write(BitArray writer, byte[] input) {
    for (int i = 0; i < length; i++) {
      if (i == 0 || (i == 31 && length <= 62)) {
        // 在开头写出块头；长度不超过62时，在第31个字节处再写一个块头，分成两块。
        writer.appendBits(31, 5);

        if (length > 62) {
          writer.appendBits(length - 31, 16);
        } else if (i == 0) {
          writer.appendBits(Math.min(length, 31), 5);
        } else {
          writer.appendBits(length - 31, 5);
        }
      }

      int pos = offset + i;
      writer.appendBits(input[pos], 8);
    }
  }

  @Override
  public final String toString() {
    int end = offset + length - 1;
    return "<" + offset + "::" + end + ">";
  }
}
