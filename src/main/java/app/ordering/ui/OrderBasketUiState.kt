/*
 * Holds the loaded basket data, a loading flag and an optional error.
 */
package app.ordering.ui

import com.torlarel.app.ordering.models.OrderBasketData

data class OrderBasketUiState(
    val data: OrderBasketData?,
    val loading: Boolean,
    val error: String?
)
