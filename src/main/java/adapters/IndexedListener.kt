package adapters

import app.probe.ProbeHolder
import com.google.android.gms.tasks.OnFailureListener

/**
 * A scanner's failure on one camera frame ([kind] 14 for the scan special, 20 for the car-wash QR
 * scanner): it is logged, and the next frame is scanned again.
 */
class IndexedListener(@JvmField val kind: Int) : OnFailureListener {
    override fun onFailure(e: Exception) {
        ProbeHolder.logError(e)
    }
}
