package app.bookmark;

import app.sqlite.m_2;
import app.sqlite.q_2;

/**
 * Removes every bookmark row.
 */
public final class BookMarkDeleteAll extends q_2 {
  @Override
  public final String c() {
    // No WHERE clause, so the whole table is cleared.
    return "DELETE FROM BookMark";
  }

  public BookMarkDeleteAll(m_2 database) {
    super(database);
  }
}
