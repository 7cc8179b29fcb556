package work.tasks

import android.net.Uri
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.model.Feature
import app.config4.RouteType

/**
 * Function-object wrapper around a single bound invocation site. The receiver
 * travels as [target] and any pre-applied argument as [payload].
 */
internal class TaskRunnable(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : Runnable {

    /**
     * The kind is fixed at construction and decides how target and payload are cast. A mismatched
     * pair throws ClassCastException only when run() executes.
     */
    override fun run() {
        when (kind) {
            23 -> {
                val activity = target as MainActivity
                val deepLinkData = payload as Uri
                activity.openFeature(
                    Feature(
                        deepLinkData.lastPathSegment,
                        RouteType.PAGE.routeType
                    ),
                    null
                )
            }
            // The other kinds, and the constructors that pin kinds 9 and 19, are in TaskRunnableLibraryKinds.kt.
        }
    }
}
