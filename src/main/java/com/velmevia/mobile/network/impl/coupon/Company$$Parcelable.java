/*
 * Converts a Company to and from a Parcel using the same key scheme as the other wrappers: a key
 * first, then the fields only on the instance's first appearance. The logo goes through
 * Photo$$Parcelable's write and read with the same IdentityCollection, so keys stay consistent for
 * the nested object. The field order is address, companyName, logo, companySeq, and read follows
 * the same order.
 */
package com.velmevia.mobile.network.impl.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import com.velmevia.mobile.network.impl.v3.ticket.detail.Photo$$Parcelable;

import org.parceler.ParcelerRuntimeException;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class Company$$Parcelable
    implements Parcelable, ParcelWrapper<Company>
{

    private Company companyHolder;
    public static final Creator<Company$$Parcelable> CREATOR = new Creator<Company$$Parcelable>() {


        public Company$$Parcelable createFromParcel(Parcel parcel) {
            return new Company$$Parcelable(Company$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public Company$$Parcelable[] newArray(int size) {
            return new Company$$Parcelable[size] ;
        }

    }
    ;

    public Company$$Parcelable(Company company) {
        companyHolder = company;
    }

    public int describeContents() {
        return  0;
    }

    public Company getParcel() {
        return companyHolder;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(companyHolder, parcel, flags, new IdentityCollection());
    }

    public static void write(Company company, Parcel parcel, int flags, IdentityCollection identity) {
        Long seq;
        int i;
        i = identity.getKey(company);
        if(i == -1) {
            parcel.writeInt(identity.put(company));
            parcel.writeString(company.address);
            parcel.writeString(company.companyName);
            Photo$$Parcelable.write(company.logo, parcel, flags, identity);
            // Flag for the boxed companySeq: -1 means null, and 1 means a long follows.
            if(company.companySeq == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                seq = company.companySeq;
                parcel.writeLong(seq.longValue());
            }

        } else {
            // Repeat reference: only the existing key is written.
            parcel.writeInt(i);
        }
    }

    public static Company read(Parcel parcel, IdentityCollection identity) {
        Company company;
        int i;
        int j = parcel.readInt();
        if(identity.containsKey(j)) {
            if(identity.isReserved(j))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (Company) identity.get(j);
        }
        // reserve an id first so that a cyclic reference can be detected
        i = identity.reserve();
        // The Company is registered under the reserved key before the nested Photo read runs.
        company = new Company();
        identity.put(i, company);
        company.address = parcel.readString();
        company.companyName = parcel.readString();
        // Must stay between companyName and companySeq to match write; the nested reader consumes
        // its own key and fields from the same parcel.
        company.logo = Photo$$Parcelable.read(parcel, identity);
        if(parcel.readInt() >= 0) {
            company.companySeq = Long.valueOf(parcel.readLong());
        }
        identity.put(j, company);
        return company;
    }
}
