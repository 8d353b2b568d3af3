package app.trace;

/**
 * Guarantees a result of at most 1024 frames; the fixed-size fallback runs if no configured
 * trimmer gets there.
 */
public final class ChainedStackTrimmer implements StackTrimmer {
  public final StackTrimmer[] trimmers;
  public final StackTraceTrimmer fallback;

  public ChainedStackTrimmer(
      StackTrimmer... trimmers) {
    this.trimmers = trimmers;
    this.fallback = new StackTraceTrimmer();
  }

  @Override
  public final StackTraceElement[] trim(StackTraceElement[] stackTrace) {
    // Short traces come back as the same array.
    if (stackTrace.length <= 1024) return stackTrace;

    // Each trimmer works on the original trace until one gets it short enough.
    StackTraceElement[] trimmed = stackTrace;
    for (StackTrimmer trimmer : trimmers) {
      if (trimmed.length <= 1024) break;
      // A later trimmer's result replaces the earlier one.
      trimmed = trimmer.trim(stackTrace);
    }

    // Also reached directly when no trimmers were given.
    return trimmed.length > 1024 ? fallback.trim(trimmed) : trimmed;
  }
}
