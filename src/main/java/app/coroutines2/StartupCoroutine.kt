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
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.coroutineContext

// Runs one of several small coroutine bodies, selected by kind.
class StartupCoroutine(
    val kind: Int,
    val receiver: Any?,
    val argument: Any?
) : suspend (Any?) -> Any? {
    /**
     * The kind picks the body, and receiver, argument and param are cast to what that body
     * expects. A kind paired with other types throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(param: Any?): Any? =
        when (kind) {

            0 -> {
                (argument as FlowCollector<Any?>).emit(param)
            }

            // Never returns normally because the result type is Nothing, so this body ends only
            // through cancellation.
            1 -> {
                val owner = param as x3.a2_2
                val saveAccess = argument as x3.s0_2
                // Starts a new input session and stays suspended until cancelled
                suspendCancellableCoroutine<Nothing> { cont ->
                    val builder = saveAccess.b
                    val save = builder.a
                    save.a()
                    builder.b.set(m4.a0_2(builder, save))
                    cont.invokeOnCancellation(bz.c_2(14, owner, saveAccess))
                }
            }
            2 -> {
                val owner = receiver as l2.g2_2
                val view = argument as View

                // The finally block runs even when the call throws or is cancelled, so the tag
                // check always happens.
                try {
                    v50.q0_2.j(owner.t, dk.c_2(2, 1, null))
                } finally {
                    // Clear the tag only while it still holds this owner
                    if (x3.c3_2.b(view) === owner) {
                        view.setTag(R.id.androidx_compose_ui_view_composition_context, null)
                    }
                }
                Unit
            }
            3 -> {
                (receiver as v50.x0).collect(ak.e1_2(argument as x3.d2_2, 5))
            }
            4 -> {
                val task = param as CoroutineScope
                val dock = argument as x4.w_2
                // Polls once per awaited frame until the scope is cancelled.
                while (task.isActive) {
                    // Waits for the next frame, then checks whether the view moved on screen
                    if (coroutineContext[x3.z1_2.a] != null) {
                        throw ClassCastException()
                    }
                    l2.b1_2.a(coroutineContext).E(x4.b_2.d)
                    // N0 is read in place and then overwritten by getLocationOnScreen, so the old
                    // coordinates are copied out first. For example, (10, 40) becoming (10, 52)
                    // counts as a move.
                    val before = dock.N0
                    val left = before[0]
                    val top = before[1]
                    dock.D.getLocationOnScreen(before)
                    if (left != before[0] || top != before[1]) {
                        // Called only when either screen coordinate changed since the last frame.
                        dock.k()
                    }
                }
            }

            5 -> {
                val levelGetter = argument as BooleanPrefsAction
                val task = receiver as MainActivity

                task.onLevelsRequested()
                val services = RtServices.rtService
                val response = services.getLoyaltyLevels()
                // A failed response and a success with null data both pass null to applyItems.
                if (response is ApiSuccessResponse) {
                    val data = (response.body as BaseResponse2).data as LevelListResponse?

                    levelGetter.applyItems(
                        data?.getLevels()
                    )

                    Unit
                } else {
                    levelGetter.applyItems(null)
                    Unit
                }
            }
            else -> {
                val progressBar = argument as ProgressBar
                val task = receiver as SplashActivity
                val async = task.getDataStoreManager().appVersionFlow
                val loadedVersion = v50.q0_2.i(async) as AppVersion?
                progressBar.visibility = View.VISIBLE
                val primaryColor = loadedVersion?.colors?.primary
                // The tint is set only for a non-null, non-empty color. Color.parseColor throws
                // IllegalArgumentException on a string it cannot parse.
                if (primaryColor?.isNotEmpty() == true) progressBar.indeterminateTintList =
                    ColorStateList.valueOf(Color.parseColor(primaryColor))
                Unit
            }
        }

}
