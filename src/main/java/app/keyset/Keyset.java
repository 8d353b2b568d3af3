/*
 * Describes a keyset as annotations, a list of per-key KeyInfo entries and an optional primary key
 * id, with value-based equality and readable printing. Equality compares all three parts, while
 * the hash uses only annotations and entries, so equal keysets still hash alike.
 */
package app.keyset;

import java.util.List;
import java.util.Objects;

import com.google.crypto.tink.KeyStatus;

public final class Keyset {
  public final Annotations annotations;

  public final List<KeyInfo> entries;

  public final Integer primaryKeyId;

  public Keyset(Annotations annotations, List<KeyInfo> entries, Integer primaryKeyId) {
    this.annotations = annotations;
    this.entries = entries;
    this.primaryKeyId = primaryKeyId;
  }

  @Override
  public final boolean equals(Object o) {

    if (!(o instanceof Keyset)) {
      return false;
    }

    Keyset other = (Keyset) o;
    return (annotations.equals(other.annotations))
        && entries.equals(other.entries)
        && Objects.equals(primaryKeyId, other.primaryKeyId);
  }

  @Override
  public final int hashCode() {
    return Objects.hash(annotations, entries);
  }

  @Override
  public final String toString() {
    return String.format("(annotations=%s, entries=%s, primaryKeyId=%s)", annotations, entries, primaryKeyId);
  }

  public Keyset() {
    throw null;
  }

  public static final class KeyInfo {
    public final KeyStatus status;
    public final int keyId;
    public final String keyType;
    public final String keyPrefix;

    public KeyInfo(KeyStatus status, int keyId, String keyType, String keyPrefix) {
      this.status = status;
      this.keyId = keyId;
      this.keyType = keyType;
      this.keyPrefix = keyPrefix;
    }

    @Override
    public final boolean equals(Object o) {

      if (!(o instanceof KeyInfo)) {
        return false;
      }

      KeyInfo other = (KeyInfo) o;
      // status is compared by reference and keyId as a primitive int, while keyType and keyPrefix
      // are compared by string value.
      return (status == other.status)
          && keyId == other.keyId
          && keyType.equals(other.keyType)
          && keyPrefix.equals(other.keyPrefix);
    }

    @Override
    public final int hashCode() {
      // Hashes all four fields, the same ones that equals checks.
      return Objects.hash(status, keyId, keyType, keyPrefix);
    }

    @Override
    public final String toString() {
      return String.format(
          "(status=%s, keyId=%s, keyType='%s', keyPrefix='%s')",
          status, keyId, keyType, keyPrefix);
    }
  }
}
