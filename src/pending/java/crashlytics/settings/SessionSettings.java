/*
 * An AutoValue value type with id, timestamp, path, name, value, version and duration accessors,
 * plus an empty builder. A static initializer sets DEFAULT_COUNT and builds one entry with zero
 * duration and timestamp in the ATTEMPT_MIGRATION state.
 */
package crashlytics.settings;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class SessionSettings {

  public abstract String getId();

  public abstract long getTimestamp();

  public abstract String getPath();

  public abstract String getName();

  public abstract String getValue();

  public static final int DEFAULT_COUNT;

  @AutoValue.Builder
  public abstract static class Builder {}

  static {
    // A static final without an initializer must be assigned exactly once, here.
    DEFAULT_COUNT = 0;
    // Builds a default entry in the ATTEMPT_MIGRATION state.
    SessionSettingsImpl.Builder builder = new SessionSettingsImpl.Builder();
    builder.duration = 0L;
    builder.setVersion(CardListState.NoticeTypeItem.ATTEMPT_MIGRATION);
    builder.timestamp = 0L;
    builder.build();
  }

  public abstract CardListState.NoticeTypeItem getVersion();

  public abstract long getDuration();
}
