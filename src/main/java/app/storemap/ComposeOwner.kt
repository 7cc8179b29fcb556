package app.storemap

import android.view.View
import android.widget.CheckBox
import com.torlarel.app.store.models.Filter

/**
 * A filter option's tap, kept in [selected] (filter id to option id to ticked) until Apply. kind 0 and
 * 2 are the option's label, which ticks or unticks its box; 1 and 3 the box itself. 0 and 1 are the
 * row's first option ([index]), 2 and 3 its second (index + 1).
 */
class ComposeOwner(
    private val checkBox: CheckBox,
    private val selected: HashMap<String, HashMap<Int, Boolean>>,
    private val filter: Filter,
    private val index: Int,
    private val kind: Int,
) : View.OnClickListener {

    constructor(selected: HashMap<String, HashMap<Int, Boolean>>, filter: Filter, index: Int, checkBox: CheckBox, kind: Int) :
        this(checkBox, selected, filter, index, kind)

    override fun onClick(view: View?) {
        if (kind == 0 || kind == 2) checkBox.toggle()
        val option = filter.options[if (kind < 2) index else index + 1]
        selected.getOrPut(filter.id) { HashMap() }[option.id] = checkBox.isChecked
    }
}
