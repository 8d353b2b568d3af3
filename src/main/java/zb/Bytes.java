/*
 * Wraps a copy of a byte array so that arrays can be compared, hashed and printed by their
 * content. equals and hashCode both apply Arrays to data, and toString shows the bytes as hex.
 */
package zb;

import java.util.Arrays;

import com.google.crypto.tink.subtle.Hex;

public final class Bytes {
  public final byte[] data;

  /**
   * Copies the first length bytes of source. arraycopy throws if length is negative or larger than
   * source.length.
   */
  public Bytes(byte[] source, int length) {
    this.data = new byte[length];
    System.arraycopy(source, 0, data, 0, length);
  }

  public static Bytes copyOf(byte[] data) {
    if (data == null) {
      throw new NullPointerException("data must be non-null");
    }
    return new Bytes(data, data.length);
  }

  @Override
  public final boolean equals(Object value) {
    if (!(value instanceof Bytes)) {
      return false;
    }
    Bytes other = (Bytes) value;
    return Arrays.equals(other.data, data);
  }

  @Override
  public final int hashCode() {
    return Arrays.hashCode(data);
  }

  @Override
  public final String toString() {
    return "Bytes(" + Hex.encode(data) + ")";
  }
}
