/*
 * When its enabled flag is set, a CrashReportRunnable is built from the core and settings and
 * submitted to the core's executor. The outcome of the Task it returns, or any exception it
 * throws, is relayed into a TaskCompletionSource. call itself returns null at once and does not
 * wait for the report.
 */
package crashlytics;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import core.CrashReportRunnable;
import core.CrashlyticsCore;

import settings.SettingsProvider;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * When enabled, runs the core's report task on the core's executor.
 */
public final class ReportSendTask implements Callable {
  public final boolean enabled;
  public final CrashlyticsCore core;
  public final SettingsProvider settings;

  public ReportSendTask(boolean enabled, CrashlyticsCore core, SettingsProvider settings) {
    this.enabled = enabled;
    this.core = core;
    this.settings = settings;
  }

  @Override
  public Object call() throws Exception {
    // When disabled, nothing is created or scheduled.
    if (enabled) {
      final CrashlyticsCore core = this.core;
      final SettingsProvider settings = this.settings;
      final CrashReportRunnable reportTask = new CrashReportRunnable(core, settings);
      final TaskCompletionSource completionSource = new TaskCompletionSource<>();
      // The same executor runs the report task and the continuation that copies its result.
      final Executor executor = core.executor;
      // Runs the report task on the executor and forwards its outcome to the completion source.
      executor.execute(
          () -> {
            try {
              // reportTask.call runs inside the executor, so an exception it throws lands in the
              // catch below instead of leaving this Callable.
              reportTask
                  .call()
                  .continueWith(
                      executor,
                      result -> {
                        // On success the result passes through; on failure the task's exception
                        // does.
                        if (result.isSuccessful()) {
                          completionSource.setResult(result.getResult());
                        } else {
                          completionSource.setException(result.getException());
                        }
                        return null;
                      });
            } catch (Exception e) {
              completionSource.setException(e);
            }
          });
    }

    return null;
  }
}
