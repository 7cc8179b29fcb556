/*
 * Holds screen state that is replaced through copy: loaded data, two selection maps, loading and
 * edit flags, error text, and postData, which defaults to an empty string.
 */
package app.ordering.ui

import com.torlarel.app.ordering.models.OrderItemData
import com.torlarel.app.ordering.models.Option

data class OrderItemUiState(
    val data: OrderItemData? = null,
    val configIdSelectionsMap: MutableMap<String, List<Option>>? = null,
    val optionsSelectionMap: MutableMap<String, List<Option>>? = null,
    val loading: Boolean,
    val isEdit: Boolean,
    val error: String? = null,
    val postData: String? = ""
)
