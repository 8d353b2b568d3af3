/*
 * Moves a PaymentRecord between Parcels for Parceler by nesting the Saving, Help, Charge and
 * Payment records after its own int handle. Each nested wrapper's static read and write receives
 * this same IdentityCollection rather than a new one, so History entries or other objects that
 * appear in more than one part are written once and read back as one shared instance.
 */
package com.velmevia.mobile.network.impl.payment.history;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

import org.parceler.ParcelerRuntimeException;

public class PaymentRecord$$Parcelable implements Parcelable, ParcelWrapper<PaymentRecord> {
    public static final Creator<PaymentRecord$$Parcelable> CREATOR = new Creator<PaymentRecord$$Parcelable>() {
        public PaymentRecord$$Parcelable createFromParcel(Parcel parcel) {
            return new PaymentRecord$$Parcelable(PaymentRecord$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public PaymentRecord$$Parcelable[] newArray(int size) {
            return new PaymentRecord$$Parcelable[size];
        }
    };
    private PaymentRecord paymentRecord;

    public PaymentRecord$$Parcelable(PaymentRecord paymentRecord) {
        this.paymentRecord = paymentRecord;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(this.paymentRecord, parcel, flags, new IdentityCollection());
    }

    public int describeContents() {
        return 0;
    }

    public PaymentRecord getParcel() {
        return this.paymentRecord;
    }

    public static PaymentRecord read(Parcel parcel, IdentityCollection __org_parceler_identity) {
        PaymentRecord paymentRecord;
        int handle = parcel.readInt();
        if (__org_parceler_identity.containsKey(handle)) {
            if (__org_parceler_identity.isReserved(handle)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            paymentRecord = (PaymentRecord) __org_parceler_identity.get(handle);
            return paymentRecord;
        }
        int nextId = __org_parceler_identity.reserve();
        paymentRecord = new PaymentRecord();
        __org_parceler_identity.put(nextId, paymentRecord);
        // The four parts are read in the same order write emits them, saving, help, charge,
        // payment; swapping any pair here or in write would hand one part's values to another's
        // reader.
        paymentRecord.saving = Saving$$Parcelable.read(parcel, __org_parceler_identity);
        paymentRecord.help = Help$$Parcelable.read(parcel, __org_parceler_identity);
        paymentRecord.charge = Charge$$Parcelable.read(parcel, __org_parceler_identity);
        paymentRecord.payment = Payment$$Parcelable.read(parcel, __org_parceler_identity);
        // Registering the finished record under its handle lets a later reference with that handle
        // return this instance.
        __org_parceler_identity.put(handle, paymentRecord);
        return paymentRecord;
    }

    public static void write(PaymentRecord paymentRecord, Parcel parcel, int flags, IdentityCollection __org_parceler_identity) {
        int handle = __org_parceler_identity.getKey(paymentRecord);
        if (handle != -1) {
            parcel.writeInt(handle);
            return;
        }
        // The record's own handle comes first, so a repeated PaymentRecord costs only one int.
        parcel.writeInt(__org_parceler_identity.put(paymentRecord));
        // Each part is written whole, or as just its handle if the collection has already seen
        // that exact object.
        Saving$$Parcelable.write(paymentRecord.saving, parcel, flags, __org_parceler_identity);
        Help$$Parcelable.write(paymentRecord.help, parcel, flags, __org_parceler_identity);
        Charge$$Parcelable.write(paymentRecord.charge, parcel, flags, __org_parceler_identity);
        Payment$$Parcelable.write(paymentRecord.payment, parcel, flags, __org_parceler_identity);
    }
}
