/*
 * A chain node that writes a fixed bit pattern: write appends the low width bits of start, most
 * significant bit first.
 */
package zd;

import com.google.zxing.common.BitArray;

public final class BitsNode extends Node {
  public final short start;
  public final short width;

  /**
   * 创建新的位片段节点。
   *
   * @param previous 前一个节点。
   * @param start    要写出的值。
   * @param width    值的位宽。
   */
  public BitsNode(Node previous, int start, int width) {
    super(previous);
    this.start = (short) start;
    this.width = (short) width;
  }

  @Override
  public void write(BitArray writer, byte[] input) {
    writer.appendBits(start, width);
  }

  @Override
  public final String toString() {
   // Setting bit width forces a leading 1, which substring then drops, so the result is
   // zero-padded to width digits. Start 5 with width 4 gives 10101, shown as <0101>, and width 0
   // gives <>.
   return "<" + Integer.toBinaryString((1 << width) | (start & ((1 << width) - 1)) | (1 << width)).substring(1) + ">";
  }
}
