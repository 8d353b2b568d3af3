/*
 * Declares the Room queries for the BookMark table: inserts that replace on conflict, deletion by
 * key or of all rows, a lookup by seq and type, and a full list with the most recently updated
 * rows first.
 */
package bookmark

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velmevia.mobile.data.database.entity.bookmark.BookMark

/** Room DAO for the BookMark table; BookMarkDaoImpl holds the implementation. */
@Dao
interface BookMarkDao {
    /**
     * When the new row conflicts with a stored one, the stored row is overwritten instead of the
     * insert failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(bookMark: BookMark)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(bookMarks: List<BookMark>)

    /**
     * A row is removed only when type, seq and name all match.
     */
    @Query("DELETE FROM BookMark WHERE type = :type AND seq = :seq AND name = :name")
    fun delete(seq: Long, type: String, name: String)

    @Query("DELETE FROM BookMark")
    fun deleteAll()

    /**
     * The lookup ignores name, so several rows can match.
     */
    @Query("SELECT * FROM BookMark WHERE seq = :seq AND type = :type")
    fun find(seq: Long, type: String): BookMark?

    @Query("SELECT * FROM BookMark ORDER BY updateTimeMills DESC")
    fun getAll(): List<BookMark>
}
