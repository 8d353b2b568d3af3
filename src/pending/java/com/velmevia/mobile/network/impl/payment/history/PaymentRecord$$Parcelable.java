package com.velmevia.mobile.network.impl.payment.history;

import android.os.Parcel;
import android.os.Parcelable;

import pe.ParcelContext;
import pe.ParcelableWrapper;

import v6.ParcelException;

/**
 * Parcelable wrapper for PaymentRecord. Its sections are written as nested objects in a fixed
 * order: saving, help, charge, payment.
 */
public class PaymentRecord$$Parcelable implements Parcelable, ParcelableWrapper<PaymentRecord> {
    public static final Creator<PaymentRecord$$Parcelable> CREATOR = new Creator<PaymentRecord$$Parcelable>() {
        public PaymentRecord$$Parcelable createFromParcel(Parcel parcel) {
            return new PaymentRecord$$Parcelable(PaymentRecord$$Parcelable.read(parcel, new ParcelContext()));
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
        write(this.paymentRecord, parcel, flags, new ParcelContext());
    }

    public int describeContents() {
        return 0;
    }

    public PaymentRecord getParcel() {
        return this.paymentRecord;
    }

    /**
     * The sections share one context, so a History used in several sections comes back as one
     * instance.
     */
    public static PaymentRecord read(Parcel parcel, ParcelContext __org_parceler_identity) {
        PaymentRecord paymentRecord;
        int handle = parcel.readInt();
        if (__org_parceler_identity.containsHandle(handle)) {
            if (__org_parceler_identity.isInProgress(handle)) {
                throw new ParcelException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.",
                        3);
            }
            paymentRecord = (PaymentRecord) __org_parceler_identity.getInstance(handle);
            return paymentRecord;
        }
        int nextId = __org_parceler_identity.nextId();
        paymentRecord = new PaymentRecord();
        // Registered first so that nested sections referring to this record resolve instead of
        // looping.
        __org_parceler_identity.putInstance(nextId, paymentRecord);
        // The read order must match write exactly, or the nested handles are misread.
        paymentRecord.saving = Saving$$Parcelable.read(parcel, __org_parceler_identity);
        paymentRecord.help = Help$$Parcelable.read(parcel, __org_parceler_identity);
        paymentRecord.charge = Charge$$Parcelable.read(parcel, __org_parceler_identity);
        paymentRecord.payment = Payment$$Parcelable.read(parcel, __org_parceler_identity);
        __org_parceler_identity.putInstance(handle, paymentRecord);
        return paymentRecord;
    }

    /**
     * The child writes reuse this context so that handles stay consistent across sections.
     */
    public static void write(PaymentRecord paymentRecord, Parcel parcel, int flags, ParcelContext __org_parceler_identity) {
        int handle = __org_parceler_identity.getId(paymentRecord);
        if (handle != -1) {
            parcel.writeInt(handle);
            return;
        }
        __org_parceler_identity.objects.add(paymentRecord);
        parcel.writeInt(__org_parceler_identity.objects.size() - 1);
        Saving$$Parcelable.write(paymentRecord.saving, parcel, flags, __org_parceler_identity);
        Help$$Parcelable.write(paymentRecord.help, parcel, flags, __org_parceler_identity);
        Charge$$Parcelable.write(paymentRecord.charge, parcel, flags, __org_parceler_identity);
        Payment$$Parcelable.write(paymentRecord.payment, parcel, flags, __org_parceler_identity);
    }
}
