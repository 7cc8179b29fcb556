/*
 * Parcelable holding a name, a label and a count, written as numbered fields 1, 2 and 3 inside an
 * object header.
 */
package app.support2;

import android.os.Parcel;
import android.os.Parcelable;

import app.core7.ParcelWriter;

public final class NameLabelCountParcelable extends pe.BaseParcelable {
    public static final Parcelable.Creator<NameLabelCountParcelable> CREATOR = new ActionClickListener(26);

    public final String name;

    public final String label;

    public final int count;

    /**
     * The constructor takes arguments in the order name, count, label, which differs from the
     * field order in the parcel.
     */
    public NameLabelCountParcelable(String name, int count, String label) {
        this.name = name;
        this.label = label;
        this.count = count;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerPosition = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, this.name);
        ParcelWriter.writeString(parcel, 2, this.label);
        // Field 3's header is written explicitly before the raw writeInt, because no ParcelWriter
        // int helper is used here.
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.count);
        // Closes the header opened above, using its saved position, after all fields have been
        // written.
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }
}
