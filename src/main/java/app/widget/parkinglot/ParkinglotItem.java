/*
 * Parcelable value for one parking lot shown in the widget: share sequence, name, category,
 * coordinates and time-table entries. writeToParcel and CREATOR must write and read the fields in
 * exactly the same order, because a Parcel stores no field names.
 */
package app.widget.parkinglot;

import android.os.Parcel;
import android.os.Parcelable;

import com.velmevia.mobile.parkinglot.manage.time.timetable.TimeTableEntry;

import java.util.ArrayList;

public final class ParkinglotItem implements Parcelable {
    public Long shareSeq;
    public String name;
    public int category;
    public double latitude, longitude;
    public ArrayList<TimeTableEntry> schedules;

    public ParkinglotItem() {
    }

    @Override
    public String toString() {
        return "ParkingLotItem{" +
                "shareSeq=" + shareSeq +
                ", name='" + name + '\'' +
                ", schedules=" + schedules +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Long l = this.shareSeq;
        // The nullable Long is written as a presence byte: 0 for null, or 1 followed by the long.
        // createFromParcel reads this byte back first.
        if (l == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(l);
        }
        dest.writeInt(this.category);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.name);
        dest.writeTypedList(this.schedules);
    }

    public static final Parcelable.Creator<ParkinglotItem> CREATOR = new Parcelable.Creator<ParkinglotItem>() {
        @Override
        public ParkinglotItem createFromParcel(Parcel source) {
            ParkinglotItem item = new ParkinglotItem();
            if (source.readByte() == 0) {
                item.shareSeq = null;
            } else {
                item.shareSeq = source.readLong();
            }
            item.category = source.readInt();
            item.latitude = source.readDouble();
            item.longitude = source.readDouble();
            item.name = source.readString();
            // Schedules are rebuilt with TimeTableEntry.CREATOR to match writeTypedList; a list
            // written as null comes back as null.
            item.schedules = source.createTypedArrayList(TimeTableEntry.CREATOR);
            return item;
        }

        @Override
        public ParkinglotItem[] newArray(int size) {
            return new ParkinglotItem[size];
        }
    };
}
