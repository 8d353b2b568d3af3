/*
 * Crashlytics trimming strategy that tries the given trimmers in order on an over-long trace and
 * falls back to a fixed 1024-frame trimmer if none gets it short enough.
 */
package app.trace;

import com.google.firebase.crashlytics.internal.stacktrace.StackTraceTrimmingStrategy;

public final class ChainedStackTrimmer implements StackTraceTrimmingStrategy {
  public final StackTraceTrimmingStrategy[] trimmers;
  public final StackTraceTrimmer fallback;

  public ChainedStackTrimmer(
      StackTraceTrimmingStrategy... trimmers) {
    this.trimmers = trimmers;
    this.fallback = new StackTraceTrimmer();
  }

  @Override
  public final StackTraceElement[] getTrimmedStackTrace(StackTraceElement[] stackTrace) {
    // Traces of 1024 frames or fewer pass through untouched.
    if (stackTrace.length <= 1024) return stackTrace;

    // Each trimmer works on the original trace until one gets it short enough.
    StackTraceElement[] trimmed = stackTrace;
    for (StackTraceTrimmingStrategy trimmer : trimmers) {
      if (trimmed.length <= 1024) break;
      trimmed = trimmer.getTrimmedStackTrace(stackTrace);
    }

    // Example: a 3000-frame trace with no trimmers skips the loop and goes straight to the
    // fallback, which returns 1024 frames.
    return trimmed.length > 1024 ? fallback.getTrimmedStackTrace(trimmed) : trimmed;
  }
}
