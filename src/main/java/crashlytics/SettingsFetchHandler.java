package crashlytics;

import android.util.Log;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/** Logs a failed settings fetch; the continuation always yields null. */
public final class SettingsFetchHandler implements Continuation<Void, Object> {

  @Override
  public Object then(Task<Void> task) throws Exception {
    // A failure is only logged. Returning null lets the chain continue without rethrowing.
    if (!task.isSuccessful()) {
      Log.e("FirebaseCrashlytics", "Error fetching settings.", task.getException());
    }
    return null;
  }
}
