/*
 * Parcelable wrapper that carries a DormantAccount through a Parcel, using Parceler's
 * IdentityCollection to track instances. write emits an identity key followed by the five fields,
 * or only the key when the same instance was already written into this parcel. read reverses this
 * and returns the shared instance when a key repeats. The field order in write and read must match
 * exactly, and both must change whenever DormantAccount's fields change.
 */
package com.velmevia.mobile.intro.dormant.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelerRuntimeException;

import login.SignUpProvider;

import org.parceler.ParcelWrapper;
import org.parceler.IdentityCollection;

@SuppressWarnings("ALL")
public class DormantAccount$$Parcelable implements Parcelable, ParcelWrapper<DormantAccount> {

    private DormantAccount dormantAccount;

    public DormantAccount$$Parcelable(DormantAccount dormantAccount) {
        this.dormantAccount = dormantAccount;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Each top-level write starts a fresh registry, so instance sharing only spans this one
        // parcel.
        write(dormantAccount, parcel, flags, new IdentityCollection());
    }

    public static void write(DormantAccount dormantAccount, Parcel parcel, int flags, IdentityCollection registry) {
        int id = registry.getKey(dormantAccount);
        // For a repeated instance only its key is written, and read resolves that key to the
        // object it already built.
        if (id != -1) {
            parcel.writeInt(id);
        } else {
            parcel.writeInt(registry.put(dormantAccount));
            parcel.writeString(dormantAccount.password);
            parcel.writeString(dormantAccount.dormantAccessToken);
            SignUpProvider signType = dormantAccount.signType;
            // An enum is written as its name and null as a null string. read maps the name back
            // with Enum.valueOf, which throws IllegalArgumentException for a name the enum does
            // not have.
            parcel.writeString(signType == null ? null : signType.name());
            parcel.writeString(dormantAccount.accessToken);
            parcel.writeString(dormantAccount.email);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public DormantAccount getParcel() {
        return dormantAccount;
    }

    public static final Creator<DormantAccount$$Parcelable> CREATOR = new Creator<DormantAccount$$Parcelable>() {
        @Override
        public DormantAccount$$Parcelable createFromParcel(Parcel parcel) {
            return new DormantAccount$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public DormantAccount$$Parcelable[] newArray(int size) {
            return new DormantAccount$$Parcelable[size];
        }
    };

    public static DormantAccount read(Parcel parcel, IdentityCollection registry) {
        int id = parcel.readInt();
        if (registry.containsKey(id)) {
            // A key that is reserved but not yet filled means the object refers back to itself
            // before its construction finished.
            if (registry.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (DormantAccount) registry.get(id);
            }
        } else {
            // The new instance is registered under the reserved key before its fields are read,
            // and again afterwards under the key taken from the stream.
            int realId = registry.reserve();
            DormantAccount dormantAccount = new DormantAccount();
            registry.put(realId, dormantAccount);
            dormantAccount.password = parcel.readString();
            dormantAccount.dormantAccessToken = parcel.readString();
            String signTypeName = parcel.readString();
            dormantAccount.signType = signTypeName == null ? null : Enum.valueOf(SignUpProvider.class, signTypeName);
            dormantAccount.accessToken = parcel.readString();
            dormantAccount.email = parcel.readString();
            registry.put(id, dormantAccount);
            return dormantAccount;
        }
    }
}
