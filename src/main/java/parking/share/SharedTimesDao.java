/*
 * Keeps the SharedTimes rows that belong to shared lots by shareSeq. They can be cleared all at
 * once, per shareSeq, or one at a time, and are inserted in bulk with replacement.
 */
package parking.share;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.ArrayList;

import zf.SharedTime;

/**
 * Room DAO for the SharedTimes table; SharedTimesDao_Impl holds the generated implementation.
 */
@Dao
public interface SharedTimesDao {
    @Query("DELETE FROM SharedTimes")
    void deleteAll();

    @Query("DELETE FROM SharedTimes WHERE shareSeq = ?")
    void deleteByShareSeq(Long shareSeq);

    /**
     * Both keys must match, so a row with the same sharedTimeSeq under another shareSeq is left
     * alone.
     */
    @Query("DELETE FROM SharedTimes WHERE shareSeq = ? AND sharedTimeSeq = ?")
    void deleteOne(Long shareSeq, Long sharedTimeSeq);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(ArrayList<SharedTime> sharedTimes);

    @Query("SELECT * FROM SharedTimes WHERE shareSeq = ?")
    ArrayList<SharedTime> getTimesByShareSeq(Long shareSeq);

    @Query("SELECT sharedTimeSeq FROM SharedTimes WHERE shareSeq = ?")
    ArrayList<Long> getTimeSeqsByShareSeq(Long shareSeq);
}
