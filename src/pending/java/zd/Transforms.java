/*
 * Bit-level helpers. drawSymmetric marks concentric square rings and corner marks on a BitSink.
 * reencodeWords packs a bit buffer into words and adds Reed-Solomon check words. encodeRuns stuffs
 * bits so that no emitted word has its upper bits all equal.
 */
package zd;

import ae.BitSink;
import com.google.zxing.common.BitArray;
import app.galois.GaloisField;
import p0.ReedSolomonEncoder;

public final class Transforms {
  public static final int[] EMPTY_INTS = new int[0];

  /**
   * 以 center 为中心，每隔一圈画出一个方框，并在最外圈的角上画出方向标记。
   */
  public static void drawSymmetric(BitSink sink, int center, int modules) {
    // Rings sit at even distances below modules: modules 5 draws rings at 0, 2 and 4, and distance
    // 0 marks only the center cell.
    for (int i = 0; i < modules; i += 2) {
      for (int j = center - i; j <= center + i; j++) {
        sink.set(j, center - i);
        sink.set(j, center + i);
        sink.set(center - i, j);
        sink.set(center + i, j);
      }
    }

    // Marks at distance modules: three cells at the minus-minus corner, two at the plus-minus
    // corner and one at the plus-plus corner.
    sink.set(center - modules, center - modules);
    sink.set(center - modules + 1, center - modules);
    sink.set(center - modules, center - modules + 1);
    sink.set(center + modules, center - modules);
    sink.set(center + modules, center - modules + 1);
    sink.set(center + modules, center + modules - 1);
  }

  /**
   * 将位缓冲区按字宽拆分成字，补上Reed-Solomon校验字，并在开头用零位补齐不足一字的余数。
   *
   * @param input    the original input.
   * @param capacity the original capacity.
   * @param wordSize the word size.
   * @return a new bit buffer with the same capacity.
   */
  public static BitArray reencodeWords(BitArray input, int capacity, int wordSize) {
    int size = input.size / wordSize;
    GaloisField field;
    switch (wordSize) {
      case 4:
        field = GaloisField.FIELD_16;
        break;
      case 6:
        field = GaloisField.FIELD_64;
        break;
      case 8:
        field = GaloisField.FIELD_256_BASE1;
        break;
      case 10:
        field = GaloisField.FIELD_1024;
        break;
      case 12:
        field = GaloisField.FIELD_4096;
        break;
      default:
        throw new IllegalArgumentException("Unsupported word size " + wordSize);
    }

    ReedSolomonEncoder encoder = new ReedSolomonEncoder(field);
    // Capacity 26 with word size 6 gives 4 words and 2 leading zero bits. Data words fill the
    // front of the array, and the remaining words start at zero.
    int[] words = new int[capacity / wordSize];
    int itr = input.size / wordSize;
    for (int i = 0; i < itr; i++) {
      int word = 0;
      for (int j = 0; j < wordSize; j++) {
        if (input.get(i * wordSize + j)) {
          // Bits are packed most significant first, so bit j of a word lands at position wordSize
          // - j - 1.
          word |= 1 << wordSize - j - 1;
        }
      }

      words[i] = word;
    }

    encoder.encode(words, words.length - size);

    // 写出修改过的位缓冲区。
    BitArray output = new BitArray();
    int overflow = capacity % wordSize;
    output.appendBits(0, overflow);
    for (int i = 0; i < words.length; i++) {
      output.appendBits(words[i], wordSize);
    }

    return output;
  }

  /**
   * 将传入的位缓冲区编码为字序列，其中高位全为1或全为0的字被保留，
   * 遇到这种情况时只取 wordSize-1 位并补上一位。
   *
   * @param wordSize the word size.
   * @param input    the encoded input.
   * @return a new bit buffer with the stuffed bits.
   */
  public static BitArray encodeRuns(int wordSize, BitArray input) {
    BitArray output = new BitArray();
    int capacity = input.size;
    int extreme = (1 << wordSize) - 2;

    for (int i = 0; i < capacity; i += wordSize) {
      // 读取一个字。
      int word = 0;
      for (int j = 0; j < wordSize; j++) {
        int index = i + j;
        // Positions past the end read as 1, so a short final word is padded with ones.
        if (index < capacity && !input.get(index)) {
          continue;
        }

        word |= 1 << wordSize - j - 1;
      }

      // 高位全为1或全为0时，输出补位后的字，并少消耗一位。
      int ebytes = word & extreme;
      // With word size 4, 1111 emits 1110 and 0000 emits 0001. i -= 1 makes the next word start
      // again at the last bit read, so only wordSize - 1 input bits are consumed.
      if (ebytes == extreme) {
        output.appendBits(ebytes, wordSize);
        i -= 1;
      } else if (ebytes == 0) {
        output.appendBits(word | 1, wordSize);
        i -= 1;
      } else {
        output.appendBits(word, wordSize);
      }
    }

    return output;
  }
}
