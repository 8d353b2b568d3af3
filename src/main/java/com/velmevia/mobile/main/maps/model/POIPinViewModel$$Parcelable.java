/*
 * Converts a POIPinViewModel to and from an Android Parcel field by field, so it can travel as a
 * Parcelable. The static write and read carry the encoding, while writeToParcel and CREATOR only
 * start each pass with a fresh IdentityCollection. That collection maps each model to an integer
 * id, so an instance met twice in one pass is written once and after that only referenced by id.
 * write and read must visit the fields in exactly the same order with the same markers, because
 * the parcel holds no field names.
 */
package com.velmevia.mobile.main.maps.model;

import java.util.Map;

import org.parceler.ParcelerRuntimeException;

import parking.ParkingDuration;

public class POIPinViewModel$$Parcelable
    implements android.os.Parcelable, org.parceler.ParcelWrapper<POIPinViewModel>
{
    private POIPinViewModel model;
    /**
     * Each unparceling starts its own identity collection, so ids never carry over from one parcel
     * to another.
     */
    public static final android.os.Parcelable.Creator<POIPinViewModel$$Parcelable> CREATOR = new android.os.Parcelable.Creator<POIPinViewModel$$Parcelable>() {


        @Override
        public POIPinViewModel$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new POIPinViewModel$$Parcelable(POIPinViewModel$$Parcelable.read(parcel, new org.parceler.IdentityCollection()));
        }

        @Override
        public POIPinViewModel$$Parcelable[] newArray(int size) {
            return new POIPinViewModel$$Parcelable[size] ;
        }
    };


    /**
     * Wraps an existing model; getParcel hands back this same reference.
     */
    public POIPinViewModel$$Parcelable(POIPinViewModel wrappedModel) {
        model = wrappedModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        POIPinViewModel$$Parcelable.write(model, parcel, flags, new org.parceler.IdentityCollection());
    }


    public static void write(POIPinViewModel model, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
        // Any value other than -1 means this model was already written in this pass, so only its
        // id goes out and the reader resolves it to the object it already built.
        int existingId = identityMap.getKey(model);
        if (existingId != -1) {
            parcel.writeInt(existingId);
            return;
        }
        int reservedId = identityMap.put(model);
        parcel.writeInt(reservedId);
        parcel.writeDouble(model.distance);
        parcel.writeInt(model.isClosed ? 1 : 0);
        // Collections write -1 as their size to mark null, so read can tell a null list from an
        // empty one of size 0.
        if (model.getTickets() == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(model.getTickets().size());
            for ( TicketValue ticket : model.getTickets() ) {
                TicketValue$$Parcelable.write(ticket, parcel, flags, identityMap);
            }
        }
        parcel.writeInt(model.isAutopay() ? 1 : 0);
        parcel.writeInt(model.isCarWash() ? 1 : 0);
        parcel.writeDouble(model.getLatitude());
        if (model.getCalcPrices() == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(model.getCalcPrices().size());
            for ( Map.Entry<ParkingDuration, Integer> entry : model.getCalcPrices().entrySet() ) {
                // Enum keys are written by name, or null for a null key, and read rebuilds them
                // with valueOf, so renaming a ParkingDuration constant makes parcels written
                // before the rename unreadable.
                parcel.writeString(entry.getKey() == null ? null : ((ParkingDuration) entry.getKey()).name());
                // Each price is preceded by a marker, -1 for null and 1 for present, and the int
                // itself follows only when present.
                if (entry.getValue() == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    parcel.writeInt(entry.getValue());
                }
            }
        }
        // Enum fields go out by name or null, matching the valueOf calls in read.
        parcel.writeString(model.getType() == null ? null : ((PoiType) model.getType()).name());
        if (model.getOptionFlags() == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(model.getOptionFlags().size());
            for ( String optionFlag : model.getOptionFlags() ) {
                parcel.writeString(optionFlag);
            }
        }
        parcel.writeString(model.getOperationTime());
        parcel.writeString(model.getRealTime() == null ? null : ((CongestionLevel) model.getRealTime()).name());
        parcel.writeInt(model.getOperationSeq());
        parcel.writeInt(model.isFree() ? 1 : 0);
        parcel.writeInt(model.isEventUpdatingParkingLotInfo() ? 1 : 0);
        parcel.writeInt(model.getQty());
        parcel.writeString(model.getName());
        parcel.writeInt(model.getSubType());
        parcel.writeInt(model.getCategory());
        parcel.writeLong(model.getSeq());
        parcel.writeDouble(model.getLongitude());
    }

    /**
     * Reads the id that write put first; an id already known to identityMap resolves to the
     * existing object instead of reading fields again.
     */
    public static POIPinViewModel read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
        int id = parcel.readInt();
        if (identityMap.containsKey(id)) {
            // A reserved id is treated as an instance loop and stops deserialization with
            // ParcelerRuntimeException.
            if (identityMap.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (POIPinViewModel) identityMap.get(id);
        }
        // The empty model is registered before any field is read, and the nested TicketValue reads
        // below share the same identityMap.
        int reservedId = identityMap.reserve();
        POIPinViewModel model = new POIPinViewModel();
        identityMap.put(reservedId, model);
        model.distance=parcel.readDouble();
        model.isClosed=parcel.readInt()==1;
        int ticketsSize = parcel.readInt();
        java.util.ArrayList tickets;
        // A negative size restores null; otherwise the list is presized and filled in the order it
        // was written.
        if (ticketsSize<0) {
            tickets=null;
        } else {
            tickets= new java.util.ArrayList<TicketValue>(ticketsSize);
            for (int i = 0; (i<ticketsSize); i++) {
                tickets.add(((TicketValue) TicketValue$$Parcelable.read(parcel, identityMap)));
            }
        }
        model.setTickets(tickets);
        model.setAutopay(parcel.readInt()==1);
        model.setCarWash(parcel.readInt()==1);
        model.setLatitude(parcel.readDouble());
        int mapSize = parcel.readInt();
        java.util.HashMap<ParkingDuration, Integer> calcPrices;
        if (mapSize<0) {
            calcPrices=null;
        } else {
            if (mapSize<0) {
                throw new ParcelerRuntimeException("Expected size must be non-negative");
            }
            float loadFactor = 0.75f;
            // Sizes the map so mapSize entries fit under the 0.75 load factor without rehashing:
            // mapSize 2 gives 3, mapSize 6 gives (int)(6/0.75)+1 = 9, and sizes of 2^30 or more
            // take Integer.MAX_VALUE.
            int initialCapacity = (mapSize<3) ? (mapSize+1) : (mapSize<(1<<30)) ? ((int) ((float) mapSize/loadFactor) + 1) : Integer.MAX_VALUE;
            calcPrices= new java.util.HashMap<ParkingDuration, Integer>(initialCapacity, loadFactor);
            for (int i = 0; (i<mapSize); i++) {
                String durationName = parcel.readString();
                ParkingDuration key = durationName==null?null:ParkingDuration.valueOf(durationName);
                // The first readInt is the presence marker, and only when it is not negative does
                // a second readInt take the price, matching the pair that write emits.
                calcPrices.put(key, parcel.readInt()<0?null:parcel.readInt());
            }
        }
        model.setCalcPrices(calcPrices);
        String typeName = parcel.readString();
        model.setType(typeName==null?null:PoiType.valueOf(typeName));
        int optionFlagsSize = parcel.readInt();
        java.util.ArrayList optionFlags;
        if (optionFlagsSize<0) {
            optionFlags=null;
        } else {
            optionFlags= new java.util.ArrayList<String>(optionFlagsSize);
            for (int i = 0; (i<optionFlagsSize); i++) {
                optionFlags.add(parcel.readString());
            }
        }
        model.setOptionFlags(optionFlags);
        model.setOperationTime(parcel.readString());
        String realTimeName = parcel.readString();
        model.setRealTime(realTimeName==null?null:CongestionLevel.valueOf(realTimeName));
        model.setOperationSeq(parcel.readInt());
        model.setFree(parcel.readInt()==1);
        model.setEventUpdatingParkingLotInfo(parcel.readInt()==1);
        model.setQty(parcel.readInt());
        model.setName(parcel.readString());
        model.setSubType(parcel.readInt());
        model.setCategory(parcel.readInt());
        model.setSeq(parcel.readLong());
        model.setLongitude(parcel.readDouble());
        // Also registers the finished model under the id read from the parcel, so later references
        // to that id in this pass return it.
        identityMap.put(id, model);
        return model;
    }

    @Override
    public POIPinViewModel getParcel() {
        return model;
    }

}
