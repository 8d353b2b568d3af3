/*
 * Room insertion adapter that turns a BookMark object into one row of the BookMark table,
 * replacing any existing row whose key it conflicts with.
 */
package app.bookmark;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.velmevia.mobile.data.database.entity.bookmark.BookMark;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Writes one BookMark row; its bindings must follow the column order in createQuery().
 */
public final class BookMarkInsert extends EntityInsertionAdapter {
  @Override
  public final String createQuery() {
    return "INSERT OR REPLACE INTO `BookMark` (`type`,`seq`,`name`,`address`,`latitude`,`longitude`,`updateTimeMills`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, Object obj) {
    // Any other object type fails here with a ClassCastException.
    BookMark value = (BookMark)obj;
    // Nullable string fields are bound as SQL NULL; the numeric fields are bound directly, so they
    // are never null.
    if (value.type == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, value.type);
    }
    // Placeholder indexes are 1-based: seq is the second column listed in the INSERT, so it takes
    // index 2.
    statement.bindLong(2, value.seq);
    if (value.name == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, value.name);
    }
    if (value.address == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, value.address);
    }
    statement.bindDouble(5, value.latitude);
    statement.bindDouble(6, value.longitude);
    statement.bindLong(7, value.updateTimeMills);
  }

  public BookMarkInsert(RoomDatabase database) {
    super(database);
  }
}
