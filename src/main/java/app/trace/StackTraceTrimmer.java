/*
 * Cuts an over-long stack trace down to maxFrames entries, here fixed at 1024, keeping its start
 * and its end.
 */
package app.trace;

import com.google.firebase.crashlytics.internal.stacktrace.StackTraceTrimmingStrategy;

public final class StackTraceTrimmer implements StackTraceTrimmingStrategy {
  public final int maxFrames;

  public StackTraceTrimmer() {
    this.maxFrames = 1024;
  }

  @Override
  public final StackTraceElement[] getTrimmedStackTrace(StackTraceElement[] stackTrace) {
    if (stackTrace.length <= maxFrames) return stackTrace;

    // Keep frames from both ends and drop the middle.
    int half = maxFrames / 2;
    // rem takes the extra frame when maxFrames is odd, so rem + half always equals maxFrames.
    int rem = maxFrames - half;

    StackTraceElement[] trimmed = new StackTraceElement[maxFrames];
    System.arraycopy(stackTrace, 0, trimmed, 0, rem);
    // Example: a 3000-frame trace keeps frames 0 to 511 from the start and 2488 to 2999 from the
    // end.
    System.arraycopy(stackTrace, stackTrace.length - half, trimmed, rem, half);

    return trimmed;
  }
}
