/*
 * Declares a unit of work run through execute(), plus an empty nested Marker interface.
 */
package app.keyset;

public interface Task {
  void execute();

  public interface Marker {
  }
}
