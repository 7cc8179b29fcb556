/*
 * Parcelable pair of strings, written as fields 1 and 2 between beginObjectHeader and
 * finishObjectHeader. Its CREATOR is an ActionClickListener built with 25.
 */
package app.support2;

import android.os.Parcel;
import android.os.Parcelable;

import app.core7.ParcelWriter;

public final class StringPairParcelable extends pe.BaseParcelable {

    public static final Parcelable.Creator<StringPairParcelable> CREATOR = new ActionClickListener(25);

    public final String first;

    public final String second;

    public StringPairParcelable(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned position must be passed to finishObjectHeader once both strings are
        // written.
        int headerPosition = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, this.first);
        ParcelWriter.writeString(parcel, 2, this.second);
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }
}
