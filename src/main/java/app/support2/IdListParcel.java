/*
 * Parcelable holding a version number and a string array, written as a header-framed record with
 * version as field 2 and names as field 3; CREATOR rebuilds instances.
 */
package app.support2;

import android.os.Parcel;
import android.os.Parcelable;

import app.core7.ParcelWriter;
import parcels.ParcelBase;

public final class IdListParcel extends ParcelBase {

	public int version;
	public String[] names;

	public static final Parcelable.Creator<IdListParcel> CREATOR = new ActionClickListener(9);

	@Override
	public final void writeToParcel(Parcel out, int flags) {

		int header = ParcelWriter.beginHeader(out, 20293);

		int v = this.version;
		ParcelWriter.writeFieldHeader(out, 2, 4);
		out.writeInt(v);

		String[] nameArr = this.names;
		ParcelWriter.writeStringArray(out, 3, nameArr);

		ParcelWriter.finishHeader(out, header);
	}
}
