/*
 * Keeps a saved state owner in a view tag and finds the nearest one by walking up from a view
 * through its parents.
 */
package app.core7

import android.view.View
import com.instabug.all.R
import state.SavedStateOwner

internal fun View.findSavedStateOwner(): SavedStateOwner? {
    var currentView: View? = this
    while (currentView != null) {
        // The safe cast skips tags of another type, so the search goes on upward.
        val viewTagOwner = currentView.getTag(R.id.view_tree_saved_state_registry_owner) as? SavedStateOwner
        if (viewTagOwner != null) return viewTagOwner
        // The walk ends with null once a parent is not a View.
        currentView = helpers.ViewHierarchy.getParent(currentView).let { parent ->
            if (parent is View) parent else null
        }
    }
    return null
}

internal fun View.setSavedStateOwner(owner: SavedStateOwner?) {
    setTag(R.id.view_tree_saved_state_registry_owner, owner)
}
