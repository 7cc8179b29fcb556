/*
 * Wraps the generated binding's inflate call in a function object, so it can be passed wherever a
 * factory from inflater, parent and attach flag to binding is expected.
 */
package app.ordering.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.torlarel.app.databinding.RtToolbarNewBinding

object ToolbarInflater : (LayoutInflater, ViewGroup?, Boolean) -> RtToolbarNewBinding {
    override fun invoke(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        attachToParent: Boolean
    ): RtToolbarNewBinding {
        return RtToolbarNewBinding.inflate(inflater, viewGroup, attachToParent)
    }
}
