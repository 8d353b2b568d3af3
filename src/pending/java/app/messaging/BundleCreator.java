package app.messaging;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class BundleCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // The loop runs until the parcel position reaches m.
        int m = SafeParcelReader.m(parcel);
        Bundle bundle = null;
        while (parcel.dataPosition() < m) {
            int i = parcel.readInt();
            // The cast keeps the low 16 bits of the header. Field 2 becomes the bundle, and every
            // other field goes to l so it is passed over.
            if (((char) i) != 2) {
                SafeParcelReader.l(parcel, i);
            } else {
                bundle = SafeParcelReader.a(parcel, i);
            }
        }
        SafeParcelReader.f(parcel, m);
        // If field 2 never appears, the StepType gets a null bundle.
        return new StepType(bundle);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new StepType[i];
    }
}
