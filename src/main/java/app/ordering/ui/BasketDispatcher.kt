package app.ordering.ui

import com.google.gson.JsonObject
import com.torlarel.app.ordering.models.Option
import com.torlarel.app.ordering.models.Section

internal class BasketDispatcher(
    private val kind: Int,
    private val fragment: BasketFragment,
) : (Any?, Any?) -> Unit {

    override fun invoke(p1: Any?, p2: Any?) {
        // Kind 1 expects (path, JSON body), and every other kind expects (Section, Option). A
        // mismatched argument type throws ClassCastException.
        when (kind) {
            // Sends the given JSON body to an endpoint through the view model.
            1 -> {
                val path = p1 as String
                val data = p2 as JsonObject
                fragment.vm.fetchPathData(path, data)
            }

            // Adds the tapped option to its section.
            else -> {
                val section = p1 as Section
                val option = p2 as Option
                fragment.vm.addSelection(section, option)
            }
        }
    }
}
