package app.messaging;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.firebase.messaging.RemoteMessage;

public final class BundleCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // The loop runs until the parcel position reaches m.
        int m = SafeParcelReader.validateObjectHeader(parcel);
        Bundle bundle = null;
        while (parcel.dataPosition() < m) {
            int i = parcel.readInt();
            // The cast keeps the low 16 bits of the header. Field 2 becomes the bundle, and every
            // other field goes to skipUnknownField so it is passed over.
            if (((char) i) != 2) {
                SafeParcelReader.skipUnknownField(parcel, i);
            } else {
                bundle = SafeParcelReader.createBundle(parcel, i);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, m);
        // If field 2 never appears, the RemoteMessage gets a null bundle.
        return new RemoteMessage(bundle);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new RemoteMessage[i];
    }
}
