/*
 * Finishes a parking-lot delete request, and a failure passes the message to the callback. Success
 * queues a DispatchRunnable with code 16 and the lot id on the repository's executor, then reports
 * success at once, so onSuccess can run before that task does. A token refresh re-sends the delete
 * with a fresh instance carrying the same id and callback.
 */
package com.velmevia.mobile.parkinglot

import com.velmevia.mobile.R
import com.velmevia.mobile.network.support.ApiCallback
import com.velmevia.mobile.network.factory.APIFactory
import app.task.DispatchRunnable

class DeleteParkingLotCallback internal constructor(
    val repository: ParkingLotRepository,
    errorMessage: String, private val parkingLotId: Long,
    private val callback: ParkingLotRepository.Callback2<Any?>
) : ApiCallback<Any?>(errorMessage) {
    override fun onComplete(success: Boolean, statusCode: Int, data: Any?, message: String?) {
        if (!success) {
            callback.onError(message)
            return
        }
        repository.run {
            executor.execute(DispatchRunnable(this@DeleteParkingLotCallback, 16, parkingLotId))
        }
        callback.onSuccess(data)
    }

    override fun onRefreshToken() {
        repository.run {
            APIFactory.getApi()
                .deleteParkingLot(parkingLotId, DeleteParkingLotCallback(this, context.getString(
                    R.string.error_parking_lot_manager_cannot_delete_parking_lot),
                    parkingLotId, callback))
        }
    }
}
