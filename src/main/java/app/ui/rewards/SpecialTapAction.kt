/*
 * Runs a tap on a special feed item, where actionIndex 0 is the main tap and any other value the
 * footer tap. Each path posts a special_tap action map to the server on the IO dispatcher of the
 * view's lifecycle scope, records a Special Tap analytics event, then passes the content data or
 * its footer to the listener. The server post is launched and not awaited, so the analytics event
 * and listener call can happen before it finishes, and the post is skipped entirely when the view
 * has no lifecycle owner.
 */
package app.ui.rewards

import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.api.RtServices
import app.listeners.FeedItemListener
import com.torlarel.app.listItem.Specialtem
import com.torlarel.app.model.DiscountsFeedResponse
import com.torlarel.app.model.SpecialContentData
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SpecialTapAction(
    private val specialItem: Specialtem,
    private val feedItem: DiscountsFeedResponse.FeedItem,
    private val specialData: SpecialContentData?,
    private val listener: FeedItemListener?,
    private val actionIndex: Int
) : () -> Unit {

    override fun invoke() {
        when (actionIndex) {
            0 -> {
                // specialData must be non-null for the main tap; a null value throws here before
                // any tracking starts.
                val specialData = specialData!!
                // Main tap action
                specialItem.findViewTreeLifecycleOwner()?.let { lifecycleOwner ->
                    lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                        // A failed tracking request is ignored
                        runCatching {
                            val saveActionMapParams = HashMap<String, String>()
                            saveActionMapParams.put("action", "special_tap")
                            saveActionMapParams.put("platform", "Android")
                            saveActionMapParams.put("special_id", feedItem.id)
                            // A null title or route type is left out of the server map rather than
                            // sent.
                            specialData.title?.let { saveActionMapParams.put("special_title", it) }
                            specialData.routeType?.let { saveActionMapParams.put("route_type", it) }
                            RtServices.rtService.saveActionMap(saveActionMapParams)
                        }
                    }
                }
                // Analytics tracking
                val bundle = HashMap<String, String>()
                // Unlike the server map, a null title is not skipped here: toString turns it into
                // the text null.
                bundle.put("special_title", specialData.title.toString())
                bundle.put("special_id", feedItem.id)
                specialData.routeType?.let { bundle.put("route_type", it) }
                com.torlarel.app.util.GaUtil.trackGAEvent("Special Tap", bundle)

                // Call listener method
                listener?.onSpecialClick(specialData)
            }
            else -> {
                // The footer tap needs specialData too, and a null value throws here.
                val specialData = specialData!!
                // Footer action
                specialItem.findViewTreeLifecycleOwner()?.let { lifecycleOwner ->
                    lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                        // A failed tracking request is ignored
                        runCatching {
                            val saveActionMapParams = HashMap<String, String>()
                            saveActionMapParams.put("action", "special_tap")
                            saveActionMapParams.put("platform", "Android")
                            saveActionMapParams.put("special_id", feedItem.id)
                            specialData.title?.let { saveActionMapParams.put("special_title", it) }
                            specialData.routeType?.let { saveActionMapParams.put("route_type", it) }
                            // This zone entry is the only difference from the main tap's server
                            // map, and the analytics bundle below gets the same extra entry.
                            saveActionMapParams.put("zone", "footer")
                            RtServices.rtService.saveActionMap(saveActionMapParams)
                        }


                    }
                }
                // Analytics tracking
                val bundle2 = HashMap<String, String>()
                bundle2.put("special_title", specialData.title.toString())
                bundle2.put("special_id", feedItem.id)
                bundle2.put("zone", "footer")
                specialData.routeType?.let { bundle2.put("route_type", it) }
                com.torlarel.app.util.GaUtil.trackGAEvent("Special Tap", bundle2)

                // Call listener footer method
                listener?.onFooterClick(specialData.footer)
            }
        }
    }
}
