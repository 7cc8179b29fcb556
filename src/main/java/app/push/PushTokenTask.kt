/*
 * Runs one of two jobs chosen by kind: kind 0 sends the stored push token to the backend, and any
 * other kind broadcasts a features sync event.
 */
package app.push

import app.core4.CrashRuntime
import app.core7.PushTokenSettings
import app.events.BackgroundTask
import app.features2.FeaturesEvent
import app.network.Header
import app.network.RequestBuilder
import app.network.callbacks.ResponseCallback
import app.text.StringUtils2
import com.instabug.library.networkv2.NetworkManager
import events.EventDispatcher

class PushTokenTask(@JvmField val kind: Int) : ExecutableTask {

    override fun run() {
        when (kind) {
            0 -> {
                // The sent flag is cleared first, so it stays false when the token is null or
                // blank and no request goes out.
                PushTokenSettings.setTokenSent(false)
                val s = CrashRuntime.getPushToken()
                if (s != null) {
                    if (!StringUtils2.isBlank(s)) {
                        val task = BackgroundTask(11)
                        val callback = ResponseCallback(task, 12)
                        val builder = RequestBuilder()
                        builder.method = "POST"
                        builder.endpoint = "/push_token"
                        // The token travels as a single push_token parameter on a POST to
                        // /push_token, and the reply goes to the ResponseCallback built above.
                        builder.addParam(Header("push_token", s))
                        val request = builder.build()
                        NetworkManager.newInstance()
                            .doRequestOnSameThread(
                                1,
                                request,
                                callback
                            )
                    }
                }
            }

            else -> {
                // Every kind other than 0, negative values included, only dispatches
                // FeaturesEvent.SYNC.
                EventDispatcher.dispatch(FeaturesEvent.SYNC)
            }
        }
    }
}
