/*
 * Handles three updates for the store filter screen, with the job picked by `kind`. Kind 0 builds
 * checkbox sections from StoreMapData and wires the observers and buttons. Kind 1 copies the
 * applied store number into the input field. Kind 2 ticks and unticks checkboxes from a map keyed
 * by section and option tags. Kind 0 registers the kind 1 and kind 2 callbacks itself, so the
 * sections and their tags exist before anything looks them up. Every checkbox listener and the
 * apply button share the view model's selectedOptions.
 */
package app.storemap

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.fragment.ActionClickListener2
import com.torlarel.app.store.models.AppliedFiltersData
import com.torlarel.app.store.models.StoreMapData

class StoreInfoCallback(val fragment: StoreMapFilterFragment, val kind: Int) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val res = value as StoreMapData
                (fragment.binding.filtersLayout as LinearLayout).removeAllViews()
                val currentHours = fragment.viewModel.selectedOptions
                for (i in res.filters) {
                    val valCount = i.options.size
                    // A filter with no options gets no section and no header at all.
                    if (valCount == 0) {
                        continue
                    }
                    val inflater = LayoutInflater.from(fragment.context)
                    val sectionView = (inflater.inflate(R.layout.store_info_section, fragment.binding.filtersLayout as LinearLayout, false) as LinearLayout).apply {
                        val titleTv = findViewById<TextView>(R.id.sectionTitle)
                        // The section tag is the filter id; kind 2 finds the section by this tag.
                        tag = i.id
                        titleTv.setText(i.label)
                        titleTv.setTextSize(16f)
                        titleTv.setTextColor(fragment.getResources().getColor(com.jalvivio.client.android.app.gpm.R.color.RT_WHITE, null))
                        (fragment.binding.filtersLayout as LinearLayout).addView(this)
                    }
                    // each row shows two options side by side
                    (0 .. valCount - 1 step 2).forEach {

                        (LayoutInflater.from(fragment.context).inflate(R.layout.item_check_list,
                            sectionView, false) as LinearLayout).apply {

                            // For 5 options, `it` takes the values 0, 2 and 4, so the last row
                            // holds only option 4 in its left column.
                            val item0 = findViewById<TextView>(R.id.item)
                            val itemCheck = findViewById<CheckBox>(R.id.itemIcon)
                            // The checkbox tag is the option id, which kind 2 uses to find it
                            // inside its section.
                            itemCheck.setTag(i.options.get(it).id)
                            // The text and the checkbox each get their own listener. Kinds 0 and 1
                            // serve the left column, and kinds 2 and 3 serve the right column.
                            item0.setOnClickListener(ComposeOwner(itemCheck, currentHours, i, it, 0))
                            itemCheck.setOnClickListener(ComposeOwner(currentHours, i, it, itemCheck, 1))
                            item0.setText(i.options.get(it).title)

                            val item1 = findViewById<TextView>(R.id.value)
                            val valueCheck = findViewById<CheckBox>(R.id.valueIcon)
                            // The right column is filled only when a next option exists; otherwise
                            // it stays as the layout defines it.
                            if (it + 1 < i.options.size) {
                                item1.setText(i.options.get(it + 1).title)
                                valueCheck.setVisibility(View.VISIBLE)
                                valueCheck.setTag(i.options.get(it + 1).id)
                                item1.setOnClickListener(ComposeOwner(valueCheck, currentHours, i, it, 2))
                                valueCheck.setOnClickListener(ComposeOwner(currentHours, i, it, valueCheck, 3))
                            }
                            sectionView.addView(this)
                        }

                    }
                }
                // Removing the observers before adding them stops each kind 0 delivery from
                // stacking duplicate observers.
                fragment.viewModel.appliedFilters.removeObservers(fragment.viewLifecycleOwner)
                fragment.viewModel.filterFeatures.removeObservers(fragment.viewLifecycleOwner)
                // These are registered after the sections are built, so the current value LiveData
                // delivers on observe finds the tagged views.
                fragment.viewModel.appliedFilters.observe(fragment.viewLifecycleOwner, FunctionObserver(
                    StoreInfoCallback(fragment, 1), 2
                ))
                fragment.viewModel.filterFeatures.observe(fragment.viewLifecycleOwner, FunctionObserver(
                    StoreInfoCallback(fragment, 2), 2
                ))
                // ActionClickListener2's kind 17 (a merged class that stays out), at its caller: apply the ticked options and the store number, back to the stores.
                (fragment.binding.applyButton as Button).setOnClickListener(ActionClickListener2(17, this.fragment, currentHours))
                // Both click listeners get the fragment, with kinds 0 and 1.
                fragment.binding.actionView.setOnClickListener(StoreFilterClickListener(this.fragment, 0))
                (fragment.binding.iconView as ImageView).setOnClickListener(StoreFilterClickListener(this.fragment, 1))
            }
            // A null value, or any null link in the chain, sets null text, which clears the field.
            1 -> {
                (fragment.binding.storeNumberInput as EditText).setText((value as AppliedFiltersData?)?.let { it.filter }?.let { it.location }?.let { it.store_number })
            }
            else -> {
                // Each outer key is a section tag and each inner key a checkbox tag. Every key
                // must match a built view, because the lookups below are dereferenced directly.
                val map = value as Map<String, HashMap<Int, Boolean>>
                for (key in map.keys) {
                    val locView = (fragment.binding.filtersLayout as LinearLayout).findViewWithTag<LinearLayout>(key)
                    val hashMap = map.get(key)
                    // For {"hours": {3: true, 5: false}}, the checkbox tagged 3 in the "hours"
                    // section is ticked and the one tagged 5 is unticked.
                    hashMap?.keys?.forEach { key1 ->
                        locView.findViewWithTag<CheckBox>(key1)
                            .setChecked(if (map.get(key) != null) {
                                // Inside this loop the inner map is non-null, so a false or absent
                                // flag unticks the box.
                                map.get(key)!!.get(key1) == true
                            }
                            else {
                                false
                            })
                    }
                }
            }
        }
    }

}
