/*
 * Binder stub that handles transaction code 1 by reading a Status from the parcel and completing
 * the pending task with a result or an API exception. Any other code returns false to mark the
 * transaction unhandled.
 */
package app.status

import android.os.Parcel
import android.os.RemoteException
import binder.BaseBinderStub
import binder.ParcelHelper
import callback.StatusTaskCallback
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.TaskUtil

abstract class ResultStub(interfaceDescriptor: String?) : BaseBinderStub(interfaceDescriptor) {
    // Transaction code 1 delivers a Status for the pending task of this callback.
    @Throws(RemoteException::class)
    final override fun dispatchTransaction(code: Int, parcel: Parcel?, reply: Parcel?) = if (code == 1) {
        val status = ParcelHelper.createParcelable(parcel, Status.CREATOR) as Status
        // Rejects leftover bytes in the parcel once the Status has been read.
        ParcelHelper.enforceNoDataAvail(parcel)
        // Subclasses must also implement StatusTaskCallback, or this cast throws.
        val callback = this as StatusTaskCallback<Any?>
        // A successful status sets callback.result on the task; a failed one completes it with an
        // ApiException.
        TaskUtil.setResultOrApiException(status, callback.result, callback.completion)
        true
    } else {
        false
    }
}
