package app.bookmark;

import app.sqlite.m_2;
import app.sqlite.q_2;

/**
 * Removes the bookmarks matching all three key parts.
 */
public final class BookMarkDeleteByKey extends q_2 {
  @Override
  public final String c() {
    // In SQL a NULL compared with = is never true, so a NULL part matches no row.
    return "DELETE FROM BookMark WHERE type = ? AND seq = ? AND name = ?";
  }

  public BookMarkDeleteByKey(m_2 database) {
    super(database);
  }
}
