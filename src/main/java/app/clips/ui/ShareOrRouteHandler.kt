/*
 * Runs a fragment action chosen by kind. Kinds 0 and 1 share the shareCopy text of a VideoData or
 * ImageData through the system chooser. Any other kind opens the given RouteInfo as a Feature in
 * MainActivity with ButtonPriority.SECONDARY. The value's runtime type must match the kind, or the
 * cast throws.
 */
package app.clips.ui

import android.content.Context
import android.content.Intent
import app.config4.ButtonPriority
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.clips.models.ImageData
import com.torlarel.app.clips.models.VideoData
import com.torlarel.app.model.Feature
import com.torlarel.app.model.RouteInfo

class ShareOrRouteHandler(val fragment: RouteSelectionFragment, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val title = (value as VideoData).shareCopy
                // A null shareCopy makes the share a no-op.
                if (title != null) {
                    // requireContext throws IllegalStateException if the fragment is not attached.
                    val context: Context = fragment.requireContext()
                    val sendIntent: Intent = Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_TEXT, title)
                        type = "text/plain"
                    }

                    // A null chooser title lets the system use its default heading.
                    val shareIntent = Intent.createChooser(sendIntent, null)
                    context.startActivity(shareIntent)
                }
            }

            1 -> {
                val title = (value as ImageData).shareCopy
                if (title != null) {
                    val context: Context = fragment.requireContext()
                    val sendIntent: Intent = Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_TEXT, title)
                        type = "text/plain"
                    }

                    val shareIntent = Intent.createChooser(sendIntent, null)
                    context.startActivity(shareIntent)
                }
            }

            else -> {
                val info = value as RouteInfo
                val navigator = fragment.navigator
                // Without a navigator the route is dropped silently. With one, its activity must
                // be a MainActivity, or the cast throws.
                if (navigator != null) {
                    (navigator.activity as MainActivity).openFeature(Feature(info), ButtonPriority.SECONDARY)
                }
            }
        }
    }
}
