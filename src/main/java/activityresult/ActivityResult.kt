/*
 * Holds an activity's result code and optional returned Intent, and prints the code by name when
 * it is a standard one. The Parcel layout is the code, then a 0 or 1 presence flag, then the
 * Intent only when present. The CREATOR must read the fields in that same order.
 */
package activityresult

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import common.ParcelableCreatorFactory

class ActivityResult(
    /**
     * The [Intent] returned with the result, or null.
     */
    val data: Intent?,

    /**
     * Returns the resultCode of the result.
     */
    val resultCode: Int,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        val resultCodeName =
            when (resultCode) {
                // Only the two standard codes get names; any other code, such as 5, prints as its
                // number.
                Activity.RESULT_OK -> "RESULT_OK"
                Activity.RESULT_CANCELED -> "RESULT_CANCELED"
                else -> resultCode.toString()
            }
        return "ActivityResult{resultCode=$resultCodeName, data=$data}"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resultCode)
        dest.writeInt(if (data == null) 0 else 1)
        data?.writeToParcel(dest, flags)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityResult> =
            ParcelableCreatorFactory(8) as Parcelable.Creator<ActivityResult>
    }
}
