/*
 * Runs one of three small suspend bodies, chosen by kind, on the untyped receiver and argument it
 * captures, so the caller must pair each kind with matching types or a cast throws
 * ClassCastException. Kind 0 passes its parameter straight to a FlowCollector. Kind 5 fetches
 * loyalty levels and hands the list, or null, to a BooleanPrefsAction. Every other kind reads the
 * first stored AppVersion, shows a ProgressBar and tints it with the version's primary color.
 */
package app.coroutines2

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ProgressBar
import app.api.RtServices
import app.api.ApiSuccessResponse
import app.prefs.BooleanPrefsAction
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.activity.SplashActivity
import com.torlarel.app.model.AppVersion
import com.torlarel.app.model.BaseResponse2
import com.torlarel.app.model.LevelListResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.coroutineContext

// Runs one of several small coroutine bodies, selected by kind.
class StartupCoroutine(
    val kind: Int,
    val receiver: Any?,
    val argument: Any?
) : suspend (Any?) -> Any? {
    /** The form a launch site uses: the captured values, the continuation slot (unused), then the kind. */
    constructor(receiver: Any?, argument: Any?, continuation: Any?, kind: Int) : this(kind, receiver, argument)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(param: Any?): Any? =
        when (kind) {

            // The parameter is emitted unchanged, and emit's Unit becomes the result.
            0 -> {
                (argument as FlowCollector<Any?>).emit(param)
            }

            5 -> {
                val levelGetter = argument as BooleanPrefsAction
                val task = receiver as MainActivity

                // Any response that is not an ApiSuccessResponse takes the else branch, so
                // applyItems always runs exactly once.
                val services = RtServices.rtService
                val response = services.getLoyaltyLevels()
                if (response is ApiSuccessResponse) {
                    // A null data payload also gives applyItems null, the same as a failed call.
                    val data = (response.body as BaseResponse2<*>).getData() as LevelListResponse?

                    levelGetter.applyItems(
                        data?.levels
                    )

                    Unit
                } else {
                    levelGetter.applyItems(null)
                    Unit
                }
            }
            else -> {
                // Any kind other than 0 and 5 lands here, not only one specific value.
                val progressBar = argument as ProgressBar
                val task = receiver as SplashActivity
                val async = task.dataStoreManager.appVersionFlow
                // This suspends until the flow emits once, and it gives null if the flow completes
                // without emitting.
                val loadedVersion = async.firstOrNull() as AppVersion?
                progressBar.visibility = View.VISIBLE
                val primaryColor = loadedVersion?.colors?.primary
                // The tint is set only for a non-null, non-empty string; parseColor turns
                // "#FF0000" into opaque red but throws IllegalArgumentException on a value such as
                // "#12".
                if (primaryColor?.isNotEmpty() == true) progressBar.indeterminateTintList =
                    ColorStateList.valueOf(Color.parseColor(primaryColor))
                Unit
            }
        }

}
