/*
 * Function object that inflates RtToolbarNewBinding, passing the inflater, optional parent and
 * attach flag straight to the binding's inflate.
 */
package app.clips.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.torlarel.app.databinding.RtToolbarNewBinding

object ToolbarBindingFunction : (LayoutInflater, ViewGroup?, Boolean) -> RtToolbarNewBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToRoot: Boolean
    ): RtToolbarNewBinding {
        return RtToolbarNewBinding.inflate(inflater, parent, attachToRoot)
    }
}
