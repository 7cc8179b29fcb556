package activityresult

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import common.ParcelableCreatorFactory

/**
 * Parcelable request to launch an [IntentSender].
 *
 * @param intentSender the [IntentSender] to launch.
 * @param intent the additional [Intent] data.
 * @param flagsMask mask of [Intent] flags.
 * @param flagsValues values for the bits set in `flagsMask`.
 */
class IntentSenderRequest(
    val intentSender: IntentSender,
    val intent: Intent?,
    val flagsMask: Int,
    val flagsValues: Int,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Fields are written as intentSender, intent, flagsMask, flagsValues, and reading must follow
     * the same order. A null intent is passed to writeParcelable unchanged.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(intentSender, flags)
        dest.writeParcelable(intent, flags)
        dest.writeInt(flagsMask)
        dest.writeInt(flagsValues)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<IntentSenderRequest> =
            ParcelableCreatorFactory(9) as Parcelable.Creator<IntentSenderRequest>
    }
}
