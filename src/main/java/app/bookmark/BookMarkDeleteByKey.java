/*
 * Room statement that deletes the BookMark rows whose type, seq and name all match; callers bind
 * those three placeholders in that order.
 */
package app.bookmark;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class BookMarkDeleteByKey extends SharedSQLiteStatement {
  @Override
  public final String createQuery() {
    return "DELETE FROM BookMark WHERE type = ? AND seq = ? AND name = ?";
  }

  public BookMarkDeleteByKey(RoomDatabase database) {
    super(database);
  }
}
