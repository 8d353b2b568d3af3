package com.velmevia.mobile.network.impl.user.info;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelerRuntimeException;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

/**
 * Auto-generated parcel implementation for UserInfoResult
 */
@SuppressWarnings("all")
public class UserInfoResult$$Parcelable implements Parcelable, ParcelWrapper<UserInfoResult> {

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // Each call starts a fresh identity map, so handles are only meaningful within one parcel.
    write(userInfoResult$$0, out, flags, new IdentityCollection());
  }

  /**
   * Writes the provided instance of {@link UserInfoResult} to the provided output
   *   using the identity map if necessary.
   *
   * @param object The object to be serialized.
   * @param parcel The output.
   * @param flags Flags for writing to the {@link Parcel}.
   * @param identityMap The identity map to write nested objects to as necessary.
   */
  public static void write(UserInfoResult object, Parcel parcel, int flags,
      IdentityCollection identityMap) {
    {
      // A handle of -1 means this object has not been written in this pass yet.
      int identity = identityMap.getKey(object);
      if (identity != -1) {
        parcel.writeInt(identity);
      } else {
        // The first write registers the object; either branch writes only the handle because there
        // are no fields to follow.
        identity = identityMap.put(object);
        parcel.writeInt(identity);
      }
    }
  }

  /**
   * Reads an instance of {@link UserInfoResult} from the provided input and resolving
   *   nested children as necessary.
   *
   * @param parcel The input.
   * @param identityMap The identity map to store complex, nested, or otherwise duplicated
   *   instances to ensure graph parity on deserialization.
   * @return Instance of {@link UserInfoResult} from the provided input.
   */
  public static UserInfoResult read(Parcel parcel, IdentityCollection identityMap) {
    {
      int handle = parcel.readInt();
      UserInfoResult object;
      // A handle already seen returns the same instance, keeping shared references shared after
      // reading.
      if (identityMap.containsKey(handle)) {
        // A handle that is still a placeholder means construction is in progress, so reading
        // cannot continue.
        if (identityMap.isReserved(handle)) {
          throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue." +
              "  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        object = (UserInfoResult) identityMap.get(handle);
        return object;
      } else {
        // The slot is reserved before construction so that a nested reference back to it is
        // detected as a loop.
        int reservation = identityMap.reserve();
        object = new UserInfoResult();
        identityMap.put(reservation, object);
        // Registered under both the reserved slot and the parcel's handle so either lookup
        // resolves to this instance.
        identityMap.put(handle, object);
        return object;
      }
    }
  }

  public static final Parcelable.Creator<UserInfoResult$$Parcelable> CREATOR
      = new Parcelable.Creator<UserInfoResult$$Parcelable>() {
    @Override
    public UserInfoResult$$Parcelable createFromParcel(Parcel parcel) {
      // A new identity map must be used per parcel, matching the one created in writeToParcel.
      return new UserInfoResult$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public UserInfoResult$$Parcelable[] newArray(int size) {
      return new UserInfoResult$$Parcelable[size];
    }
  };

  private UserInfoResult userInfoResult$$0;

  public UserInfoResult$$Parcelable(UserInfoResult userInfoResult) {
    userInfoResult$$0 = userInfoResult;
  }

  @Override
  public UserInfoResult getParcel() {
    return userInfoResult$$0;
  }

}
