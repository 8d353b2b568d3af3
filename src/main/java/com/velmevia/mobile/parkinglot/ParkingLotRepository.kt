/*
 * Keeps a local database copy of the user's shared parking lots and their resident times for the
 * parking-lot widgets, filling it from the server. Writes from network callbacks go through one
 * single-thread executor. The widget.parkinglot.data.init preference decides whether readers use
 * the database directly or first fetch everything: loadParkingLots fetches inline,
 * loadParkingLotsAsync through syncParkingLots and syncResidentTimes. saveParkingLots and
 * saveResidentTimes reconcile stored rows with a server list by deleting rows whose keys are gone
 * and inserting the rest.
 */
package com.velmevia.mobile.parkinglot

import android.content.Context
import com.velmevia.mobile.network.factory.APIFactoryV5
import com.velmevia.mobile.R
import com.velmevia.mobile.data.database.ParkingLotDatabase
import com.velmevia.mobile.network.impl.parkinglot.ParkingLot
import com.velmevia.mobile.network.impl.v3.ResidentTimesResult
import com.velmevia.mobile.network.support.ApiCallback
import com.velmevia.mobile.network.support.ApiSettings
import com.velmevia.mobile.parkinglot.manage.time.timetable.TimeTableEntry
import app.common.AppPreferences
import zf.ParkingLotEntity
import zf.WidgetParkingLot
import zf.SharedTime
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import app.parkinglot.SortAndNotifyTask
import app.task.DispatchRunnable
import app.widget.parkinglot.ParkinglotItem
import app.widget.parkinglot.ParkinglotWidgetProvider
import com.velmevia.mobile.network.factory.APIFactory

class ParkingLotRepository(@JvmField val context: Context) {
    /**
     * One worker thread, so tasks queued here run one at a time in submission order and never
     * overlap.
     */
    @JvmField val executor: ExecutorService = Executors.newSingleThreadExecutor()
    @JvmField val database = ParkingLotDatabase.getInstance(context)
    private val preferences = AppPreferences(context)

    fun loadParkingLots(): List<ParkinglotItem> {
        // The first call with the flag unset fetches lots and times from the server; later calls
        // only read the database.
        if (!preferences.prefs.getBoolean("widget.parkinglot.data.init", false)) {
            if (!preferences.isLoggedIn() || ApiSettings.getInstance()
                    .isOffline
            ) {
                // Logged out or offline: returns an empty list and leaves the flag unset, so a
                // later call tries again.
                return ArrayList<ParkinglotItem>()
            }
            try {
                val result = APIFactory.getApi()
                    .fetchParkingLots().result
                if (result != null) {
                    saveParkingLots(result)
                    for (parkingLot in result) {
                        val sharedTimeResult = APIFactoryV5.getApiV5().getResidentTimes(parkingLot.shareSeq).result
                        saveResidentTimes(parkingLot.shareSeq, sharedTimeResult)
                    }
                }
                // Set even when the server returned null, after which only the database is read.
                preferences.prefs.edit().run {
                    putBoolean("widget.parkinglot.data.init", true)
                }.apply()
            } catch (e: Exception) {
                // Any failure during the fetch also leaves the flag unset for a retry.
                return ArrayList<ParkinglotItem>()
            }
            // Recurses once: the flag is now true, and SharedPreferences apply() updates memory
            // immediately, so the second call reads the database.
            return loadParkingLots()
        }
        val items = ArrayList<ParkinglotItem>()
        val entities = database.parkingLotDao.getVisibleParkingLots()
        if (entities == null || entities.isEmpty()) {
            return items
        }
        for (entity in entities) {
            items.add(ParkinglotItem().apply {
                shareSeq = entity.shareSeq
                category = entity.category
                latitude = entity.latitude
                longitude = entity.longitude
                // Category 1 shows primaryName; every other category shows secondaryName.
                name = if (entity.category == 1) entity.primaryName else entity.secondaryName
                // One query per lot; schedules stays unset when the lot has no stored times.
                val times = database.reservationDao.getTimesByShareSeq(entity.shareSeq)
                if (times != null && !times.isEmpty()) {
                    schedules = TimeTableEntry.toSchedules(times)
                }
            })
        }
        return items
    }

    /** The widgets call [loadParkingLots] and [loadParkingLotsAsync] under these names. */
    fun loadParkinglots(): List<ParkinglotItem> = loadParkingLots()

    fun loadParkinglotsAsync(callback: Callback2<List<ParkinglotItem>>) = loadParkingLotsAsync(callback)

    /**
     * There are three outcomes. Initialised data is read on the executor by a DispatchRunnable
     * with code 15. A logged-in user first syncs lots and times without a widget refresh.
     * Otherwise the callback gets an error at once.
     */
    fun loadParkingLotsAsync(callback: Callback2<List<ParkinglotItem>>) {
        if (preferences.prefs.getBoolean("widget.parkinglot.data.init", false)) {
            executor.execute(DispatchRunnable(this, 15, callback))
        } else if (preferences.isLoggedIn()) {
            syncParkingLots(object : Callback2<List<ParkingLot>> {
                override fun onSuccess(result: List<ParkingLot>) {
                    val timeResults = ArrayList<ResidentTimesResult>()
                    // Times for all lots are requested together, and their responses can arrive in
                    // any order.
                    for (parkingLot in result) {
                        syncResidentTimes(parkingLot.shareSeq, object : Callback2<ResidentTimesResult> {
                            override fun onSuccess(times: ResidentTimesResult) {
                                // Once every lot has its times the data counts as initialised and
                                // is read back from the database.
                                synchronized(timeResults) {
                                    timeResults.add(times)
                                    // Completion is counted, not tracked per lot: with three lots,
                                    // the third successful response sets the flag and queues the
                                    // read.
                                    if (timeResults.size == result.size) {
                                        preferences.prefs.edit().putBoolean("widget.parkinglot.data.init", true).apply()
                                        executor.execute(DispatchRunnable(this@ParkingLotRepository, 15, callback))
                                    }
                                }
                            }

                            // Each failing lot calls onError, so one load can report several
                            // errors. The count then never reaches the total, which leaves the
                            // flag unset.
                            override fun onError(message: String?) {
                                callback.onError(message)
                            }
                        }, false)
                    }
                }

                override fun onError(message: String?) {
                    callback.onError(message)
                }
            }, false)
        } else {
            // Not logged in, and no stored data yet.
            callback.onError("데이터가 없습니다.")
        }
    }

    /**
     * Makes the stored lots match the given list. For example, stored {1, 2, 3} and incoming {2,
     * 3, 4} deletes lot 1 with its favorite and reservation rows, then inserts 2, 3 and 4. Each
     * incoming lot also gets a WidgetParkingLot row.
     */
    fun saveParkingLots(parkingLots: List<ParkingLot>) {
        val parkingLotDao = database.parkingLotDao
        val favoriteDao = database.favoriteDao
        val seqs = ArrayList<Long>()
        val dbParkingLotSeqs = parkingLotDao.getAllShareSeqs()
        if (dbParkingLotSeqs != null && !dbParkingLotSeqs.isEmpty()) {
            seqs.addAll(dbParkingLotSeqs)
        }
        val parkingLotEntities = ArrayList<ParkingLotEntity>()
        val favorites = ArrayList<WidgetParkingLot>()
        for (parkingLot in parkingLots) {
            val shareSeq = parkingLot.shareSeq
            favorites.add(WidgetParkingLot(shareSeq))
            parkingLotEntities.add(ParkingLotEntity.fromParkingLot(parkingLot))
            // Whatever stays in seqs after this loop is no longer in the server's list.
            seqs.remove(shareSeq)
        }
        for (deletedSeq in seqs) {
            database.favoriteDao.deleteByShareSeq(deletedSeq)
            database.reservationDao.deleteByShareSeq(deletedSeq)
            database.parkingLotDao.deleteById(deletedSeq)
        }
        parkingLotDao.insertAll(parkingLotEntities)
        favoriteDao.insertAll(favorites)
    }

    /**
     * Reconciles one lot's times by sharedTimeSeq, the same way saveParkingLots does lots; null
     * times change nothing. If the lot is not stored yet, it is fetched first and this method runs
     * again on the executor.
     */
    fun saveResidentTimes(shareSeq: Long, result: ResidentTimesResult) {
        database.let { database ->
            if (database.parkingLotDao.getByShareSeq(shareSeq) != null) {
                val times = result.times
                if (times != null) {
                    val timeEntities = ArrayList<SharedTime>()
                    val timeSeqs = ArrayList<Long>()
                    database.reservationDao.run {
                        val dbSharedTimeSeqs = getTimeSeqsByShareSeq(shareSeq)
                        if (dbSharedTimeSeqs != null && !dbSharedTimeSeqs.isEmpty()) {
                            timeSeqs.addAll(dbSharedTimeSeqs)
                        }
                        for (time in times) {
                            val timeSeq = time.sharedTimeSeq
                            timeSeqs.remove(timeSeq)
                            timeEntities.add(SharedTime().apply {
                                this.shareSeq = shareSeq
                                sharedTimeSeq = timeSeq
                                day = time.day
                                startTime = time.startTime
                                endTime = time.endTime
                                status = time.status
                            })
                        }
                        // Stored time seqs missing from the response are deleted one by one before
                        // the new list is inserted.
                        for (seq in timeSeqs) {
                            deleteOne(shareSeq, seq)
                        }
                        insertAll(timeEntities)
                    }
                }
            } else APIFactory.getApi()
                .getShareParkingLot(shareSeq, object : ApiCallback<ParkingLot?>(context.getString(R.string.network_error)) {
                    // A failed lot fetch drops these times without reporting anything.
                    override fun onComplete(success: Boolean, statusCode: Int, data: ParkingLot?, message: String?) {
                        if (!success) {
                            return
                        }
                        // The lot is stored first, so the times then find it.
                        executor.execute {
                            if (data == null) return@execute
                            database.parkingLotDao.insert(ParkingLotEntity.fromParkingLot(data))
                            database.favoriteDao.insert(WidgetParkingLot(shareSeq))
                            saveResidentTimes(shareSeq, result)
                        }
                    }

                    // After a token refresh the whole save is retried, including the lot lookup.
                    override fun onRefreshToken() {
                        executor.execute { saveResidentTimes(shareSeq, result) }
                    }
                })
        }
    }

    /**
     * An empty or missing list counts as failure. A non-empty one is handed, with refresh and the
     * callback, to SortAndNotifyTask on the executor.
     */
    fun syncParkingLots(callback: Callback2<List<ParkingLot>>, refresh: Boolean) {
        APIFactory.getApi().fetchParkingLots(object : ApiCallback<List<ParkingLot>?>(context.getString(R.string.network_error)) {
            override fun onComplete(success: Boolean, statusCode: Int, data: List<ParkingLot>?, message: String?) {
                if (success && data != null && !data.isEmpty()) {
                    executor.execute(SortAndNotifyTask(this@ParkingLotRepository, data, refresh, callback))
                } else {
                    callback.onError(message)
                }
            }

            // Re-issues the same request after the token is refreshed.
            override fun onRefreshToken() {
                syncParkingLots(callback, refresh)
            }
        })
    }

    fun syncResidentTimes(shareSeq: Long, callback: Callback2<ResidentTimesResult>, refresh: Boolean) {
        APIFactoryV5.getApiV5().getResidentTimes(shareSeq, object : ApiCallback<ResidentTimesResult?>(context.getString(R.string.network_error)) {
            override fun onComplete(success: Boolean, statusCode: Int, data: ResidentTimesResult?, message: String?) {
                // onSuccess then runs on the executor thread, not on the thread that delivered the
                // response.
                if (success && data != null) {
                    executor.execute {
                        // As SortAndNotifyTask: stored, widgets refreshed when asked, then handed on.
                        saveResidentTimes(shareSeq, data)
                        if (refresh) {
                            ParkinglotWidgetProvider.updateAllWidgets(context)
                        }
                        callback.onSuccess(data)
                    }
                } else {
                    callback.onError(message)
                }
            }

            override fun onRefreshToken() {
                syncResidentTimes(shareSeq, callback, refresh)
            }
        })
    }

    /**
     * Result interface for the load and sync methods. onError may receive a null message, since
     * the network callbacks pass theirs straight through.
     */
    interface Callback2<T> {
        fun onSuccess(result: T)

        fun onError(message: String?)
    }
}
