/*
 * One click listener serves two screens, and kind chooses between them. With kind 0 the host and
 * target must be a StoreDirectoryFragment and an ArrayAdapter, and picking the "Clear" entry
 * empties the state field. With any other kind they must be a StoreNavigationMapFragment and its
 * BottomSheetBehavior: the clicked prediction's place is shown on the map, and the sheet's result
 * list is then revealed. A host or target that does not match kind fails with a ClassCastException
 * on the first cast.
 */
package com.torlarel.app.fragment

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.google.android.material.bottomsheet.BottomSheetBehavior

import kotlinx.coroutines.launch

import app.storemap.StoreNavigationMapFragment
import app.ui3.ViewHierarchyUtils

class ItemClickHandler(private val host: Fragment, private val target: Any, private val kind: Int) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (kind == 0) {
            val fragment = host as StoreDirectoryFragment
            val adapter = target as ArrayAdapter<*>
            // The adapter must hold Strings, and "Clear", "clear" or "CLEAR" all match; any other
            // entry is ignored here.
            val item = adapter.getItem(position) as String
            if (item.equals("Clear", ignoreCase = true)) {
                fragment.stateInput!!.setText("")
            }
        } else {
            val fragment = host as StoreNavigationMapFragment
            val behavior = target as BottomSheetBehavior<*>
            // position indexes autocompletePredictions directly, so that list must stay in the
            // same order as the rows shown; a null placeId throws.
            val placeId = fragment.autocompletePredictions[position].placeId!!
            // launch returns without waiting for onLocationInMap to finish, so the keyboard and
            // sheet changes below do not wait on the map lookup.
            fragment.lifecycleScope.launch { fragment.onLocationInMap(placeId) }
            val activity = fragment.requireActivity()
            val focus = activity.currentFocus
            if (focus != null) {
                ViewHierarchyUtils.hideKeyboard(activity, focus)
            }

            fragment.binding.bottomSheetContainer.listLayout.recyclerView.visibility = View.VISIBLE
            fragment.binding.bottomSheetContainer.progressBar.visibility = View.GONE
            // Peek height is half the sheet's current height, truncated, so a 801 px tall sheet
            // gives 400 px.
            behavior.setPeekHeight((fragment.binding.bottomSheetContainer.sheetLayout.height * 0.5).toInt())
        }
    }
}
