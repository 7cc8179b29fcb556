/*
 * Exposes RtToolbarNewBinding.inflate as a three-argument function object, passing the inflater,
 * parent and attach flag straight through.
 */
package app.ordering.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.torlarel.app.databinding.RtToolbarNewBinding

object ToolbarBindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, RtToolbarNewBinding> {
    override fun invoke(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, attachToParent: Boolean): RtToolbarNewBinding =
        RtToolbarNewBinding.inflate(layoutInflater, viewGroup, attachToParent)
}
