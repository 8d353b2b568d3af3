/*
 * Copies a TicketDetail to and from an Android Parcel, one field at a time. The read method must
 * take the fields in exactly the order and types that write uses, so adding, removing or
 * reordering a field means changing both methods together. An IdentityCollection is shared through
 * the nested Photo and MonthlyInfo calls. With it, an object seen earlier in the same parcel is
 * written as just its identity number and read back as that same instance. CREATOR and
 * writeToParcel begin each top-level read or write with a new collection.
 */
package com.velmevia.mobile.purchased.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.velmevia.mobile.network.impl.v3.lorvoFen.MonthlyInfo$$Parcelable;
import com.velmevia.mobile.network.impl.v3.ticket.detail.Photo;
import com.velmevia.mobile.network.impl.v3.ticket.detail.Photo$$Parcelable;

import app.lorvofen.NoticeType;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class TicketDetail$$Parcelable implements Parcelable, ParcelWrapper<TicketDetail> {

	@SuppressWarnings("unchecked")
	public static final Parcelable.Creator<TicketDetail$$Parcelable> CREATOR =
			new Parcelable.Creator<TicketDetail$$Parcelable>() {

		@Override
		public TicketDetail$$Parcelable createFromParcel(Parcel parcel) {
			// A fresh IdentityCollection per top-level read means identity numbers are only meaningful
			// within one parcel.
			return new TicketDetail$$Parcelable(read(parcel, new IdentityCollection()));
		}


		@Override
		public TicketDetail$$Parcelable[] newArray(int size) {
			return new TicketDetail$$Parcelable[size];
		}
	};

	/**
	 * The wrapped object. It is null only if null was passed to the constructor.
	 */
	private TicketDetail ticketDetail;


	/** Construct wrapper for parcelable object.
	 * @param ticketDetail - The ticketDetail to put into this wrapper.
	 */
	@SuppressWarnings("WeakerAccess")
	public TicketDetail$$Parcelable(TicketDetail ticketDetail) {

		this.ticketDetail = ticketDetail;
	}


	@Override
	public int describeContents() {

		// No file descriptors are written, so no content flags are set.
		return 0;
	}


	@Override
	public void writeToParcel(Parcel parcel, int flags) {

		// A new context per top-level write pairs with the new context in createFromParcel.
		// Numbers written here are resolved only within this one parcel.
		write(ticketDetail, parcel, flags, new IdentityCollection());
	}


	/** Get parcelable object from wrapper.
	 @return ticketDetail - The parceled ticketDetail.
	 */
	@Override
	public TicketDetail getParcel() {
		return ticketDetail;
	}


	public static void write(TicketDetail object, Parcel parcel, int flags, IdentityCollection context) {

		// -1 means this object has not been written yet in this context. Otherwise only its
		// existing key goes out, and read resolves it to the earlier instance.
		int identity = context.getKey(object);
		if (identity != -1) {
			parcel.writeInt(identity);
		} else {
			// put assigns the new key, and it is written ahead of the fields because read consumes
			// this int first.
			parcel.writeInt(context.put(object));
			parcel.writeSerializable(object.predictEndDate);
			parcel.writeSerializable(object.endDate);
			parcel.writeLong(object.parkingLotSeq);
			parcel.writeDouble(object.latitude);
			parcel.writeString(object.extendableTime);

			// A length of -1 marks a null array, so an empty array (length 0) reads back as empty,
			// not null.
			if (object.photos == null) {
				parcel.writeInt(-1);

			} else {

				parcel.writeInt(object.photos.length);
				for (int i1 = 0; i1 < object.photos.length; i1++) {
					Photo$$Parcelable.write(object.photos[i1], parcel, flags, context);
				}
			}

			parcel.writeString(object.paymentType);
			// Enums are stored by constant name, and a null enum as a null string. On read,
			// Enum.valueOf throws IllegalArgumentException for a name that is not a constant of
			// that enum.
			parcel.writeString(object.refundType == null ? null : object.refundType.name());
			// Booleans are written as 1 or 0, and read treats only 1 as true.
			parcel.writeInt(object.isRefundRegistered ? 1 : 0);
			parcel.writeInt(object.guideTooltip);
			parcel.writeInt(object.needConfirm ? 1 : 0);
			parcel.writeLong(object.couponTypeSeq);
			parcel.writeLong(object.paymentSeq);
			parcel.writeString(object.parkingLotAddress);

			// The nested MonthlyInfo shares this context, so its own identity numbers follow this
			// object's.
			MonthlyInfo$$Parcelable.write(object.monthlyInfo, parcel, flags, context);

			parcel.writeSerializable(object.predictStartDate);
			parcel.writeString(object.caution);
			parcel.writeLong(object.seq);
			parcel.writeDouble(object.longitude);
			parcel.writeString(object.notice);
			parcel.writeInt(object.ticketPrice);
			parcel.writeInt(object.isRefundDisabled ? 1 : 0);
			parcel.writeString(object.ticketType);
			parcel.writeString(object.noticeType != null ? object.noticeType.name() : null);
			parcel.writeString(object.parkingCarNum);
			parcel.writeString(object.parkingLotName);
			parcel.writeInt(object.overTenMin ? 1 : 0);
			parcel.writeString(object.couponTypeName);
			parcel.writeString(object.comment);
			parcel.writeLong(object.copSeq);
			parcel.writeInt(object.isExpired ? 1 : 0);
			parcel.writeString(object.parkingNotice);
			parcel.writeSerializable(object.startDate);
			parcel.writeString(object.ticketName);
			parcel.writeString(object.statusCode);
		}
	}


	public static TicketDetail read(Parcel parcel, IdentityCollection context) {

		int identity = parcel.readInt();

		// A known identity means the object was read earlier in this parcel. A key that is still
		// reserved means construction of that object has not finished, so the reference loops.
		if(context.containsKey(identity)) {
			if(context.isReserved(identity)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}

			return (TicketDetail) context.get(identity);
		}

		// A key is reserved and the new instance is stored under it before any field is read. The
		// instance is stored again under the parcel's identity once all fields are set.
		int tempIdentity = context.reserve();
		TicketDetail ticketDetail;

		ticketDetail = new TicketDetail();
		context.put(tempIdentity, ticketDetail);

		ticketDetail.predictEndDate = (java.util.Date) parcel.readSerializable();
		ticketDetail.endDate = (java.util.Date) parcel.readSerializable();
		ticketDetail.parkingLotSeq = parcel.readLong();
		ticketDetail.latitude = parcel.readDouble();
		ticketDetail.extendableTime = parcel.readString();

		int size1 = parcel.readInt();
		Photo[] array2;
		// A negative size is the -1 marker from write, so the field becomes null.
		if(size1 < 0) array2 = null;
		else {
			array2 = new Photo[size1];

			for (int i1 = 0; i1 < size1; i1++) {
				array2[i1] = Photo$$Parcelable.read(parcel, context);
			}

		}
		ticketDetail.photos = array2;

		ticketDetail.paymentType = parcel.readString();
		// A null name restores a null refundType instead of calling valueOf.
		String enumName0 = parcel.readString();
		ticketDetail.refundType = enumName0 == null ? null : Enum.valueOf(RefundType.class, enumName0);


		ticketDetail.isRefundRegistered = parcel.readInt() == 1;
		ticketDetail.guideTooltip = parcel.readInt();

		ticketDetail.needConfirm = parcel.readInt() == 1;
		ticketDetail.couponTypeSeq = parcel.readLong();
		ticketDetail.paymentSeq = parcel.readLong();
		ticketDetail.parkingLotAddress = parcel.readString();

		ticketDetail.monthlyInfo = MonthlyInfo$$Parcelable.read(parcel, context);

		ticketDetail.predictStartDate = (java.util.Date) parcel.readSerializable();
		ticketDetail.caution = parcel.readString();
		ticketDetail.seq = parcel.readLong();
		ticketDetail.longitude = parcel.readDouble();
		ticketDetail.notice = parcel.readString();
		ticketDetail.ticketPrice = parcel.readInt();
		ticketDetail.isRefundDisabled = parcel.readInt() == 1;
		ticketDetail.ticketType = parcel.readString();
		String enumName15 = parcel.readString();

		ticketDetail.noticeType = enumName15 == null ? null : Enum.valueOf(NoticeType.class, enumName15);
		ticketDetail.parkingCarNum = parcel.readString();
		ticketDetail.parkingLotName = parcel.readString();
		ticketDetail.overTenMin = parcel.readInt() == 1;
		ticketDetail.couponTypeName = parcel.readString();
		ticketDetail.comment = parcel.readString();

		ticketDetail.copSeq = parcel.readLong();
		ticketDetail.isExpired = parcel.readInt() == 1;
		ticketDetail.parkingNotice = parcel.readString();
		ticketDetail.startDate = (java.util.Date) parcel.readSerializable();
		ticketDetail.ticketName = parcel.readString();
		ticketDetail.statusCode = parcel.readString();

		context.put(identity, ticketDetail);
		return ticketDetail;
	}
}
