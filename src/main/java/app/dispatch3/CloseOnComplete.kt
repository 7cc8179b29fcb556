/*
 * Completion listener that closes the held camera image as soon as the task finishes, whatever its
 * outcome; both kind branches perform the same close.
 */
package app.dispatch3

import androidx.camera.core.ImageProxy
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class CloseOnComplete(val resource: ImageProxy, val kind: Int) : OnCompleteListener<Any?> {
    override fun onComplete(result: Task<Any?>) {
        when(kind) {
            0 -> {
                resource.close()
            }
            else -> {
                resource.close()
            }
        }
    }
}
