package app.bookmark;

import app.sqlite.d_2;
import app.sqlite.m_2;

import app.model.BookMark;

import f5.f_2;

/**
 * Writes one BookMark row; its bindings must follow the column order in c().
 */
public final class BookMarkInsert extends d_2 {
  @Override
  public final String c() {
    // A row that conflicts on a unique key is replaced rather than rejected.
    return "INSERT OR REPLACE INTO `BookMark` (`type`,`seq`,`name`,`address`,`latitude`,`longitude`,`updateTimeMills`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final void e(f_2 statement, Object obj) {
    BookMark value = (BookMark)obj;
    // Only type, name and address are checked for null; the numeric fields are always bound.
    if (value.type == null) {
      statement.f0(1);
    } else {
      statement.m(1, value.type);
    }
    // Indexes are 1-based: type 1 through updateTimeMills 7.
    statement.E(2, value.seq);
    if (value.name == null) {
      statement.f0(3);
    } else {
      statement.m(3, value.name);
    }
    if (value.address == null) {
      statement.f0(4);
    } else {
      statement.m(4, value.address);
    }
    statement.b0(value.latitude, 5);
    statement.b0(value.longitude, 6);
    statement.E(7, value.updateTimeMills);
  }

  public BookMarkInsert(m_2 database) {
    super(database);
  }
}
