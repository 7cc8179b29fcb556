/*
 * Applies the app config's store filter settings to the filter screen: first the notice text, then
 * the search input's keyboard type and hint. Each of these has a built-in default for when the
 * config or the field is absent.
 */
package app.storemap

import android.text.InputType
import com.torlarel.app.model.AppVersion

internal class StoreFilterHintUpdater(private val appVersion: AppVersion?, private val fragment: StoreMapFilterFragment) {

    fun update() {
        val binding = fragment.binding
        val copy = appVersion?.appConfig?.storeFilterCopy ?: "Store search will ignore other applied filters."
        binding.storeFilterCopy.setText(copy)
        copy(appVersion)
    }


    private fun copy(appVersion: AppVersion?) {

        // This is true only when storeFilterKeyboardType equals "full", ignoring case; a null
        // config or any other value gives the numeric keyboard.
        val b = appVersion?.appConfig
            ?.storeFilterKeyboardType
            ?.takeIf { it.equals("full", true) } != null

        if (b) {
            fragment.binding.searchInput.setInputType(InputType.TYPE_CLASS_TEXT)
            val title = appVersion?.appConfig?.storeFilterTitle ?: "Enter Store Name or #"
            fragment.binding.searchInput.setHint(title)
        } else {
            fragment.binding.searchInput.setInputType(InputType.TYPE_CLASS_NUMBER)
            val title = appVersion?.appConfig?.storeFilterTitle ?: "Enter Store #"
            fragment.binding.searchInput.setHint(title)
        }


    }
}
