/*
 * Wraps a string-to-string map and hands equality, hashing and printing to it, so two instances
 * are equal exactly when their maps hold the same entries.
 */
package app.keyset;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Annotations {
  /**
   * Shared empty instance; its map is unmodifiable, so writing through values throws
   * UnsupportedOperationException.
   */
  public static final Annotations EMPTY =
      new Annotations(Collections.unmodifiableMap(new HashMap<String, String>()));

  public final Map<String, String> values;

  public Annotations(Map<String, String> values) {

    this.values = values;
  }

  @Override
  public final boolean equals(Object o) {
    if (!(o instanceof Annotations)) {
      return false;
    }
    Annotations other = (Annotations) o;
    return values.equals(other.values);
  }

  @Override
  public final int hashCode() {
    return values.hashCode();
  }

  @Override
  public final String toString() {
    return values.toString();
  }

  public Annotations() {
    throw null;
  }
}
