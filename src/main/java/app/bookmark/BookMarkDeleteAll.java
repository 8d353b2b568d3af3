/*
 * Room statement that deletes every row of the BookMark table; Room compiles it once and reuses
 * it.
 */
package app.bookmark;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class BookMarkDeleteAll extends SharedSQLiteStatement {
  @Override
  public final String createQuery() {
    return "DELETE FROM BookMark";
  }

  public BookMarkDeleteAll(RoomDatabase database) {
    super(database);
  }
}
