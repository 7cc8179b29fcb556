/*
 * Works out and submits one order item and binds the order screens' header and basket list. Option
 * choices are read from the UI state's two maps keyed by section id, and only visible sections
 * count. Configuration choices count once each; options count by their current selection, or their
 * default when none is set. The total from calculateTotalPrice is what handleBottomButtonClick
 * sends as the order's price. The validity and button checks run the check classes once with fresh
 * state holders.
 */
package app.ordering.ui

import android.view.View
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import app.config4.ButtonPriority
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalvivio.client.android.app.gpm.databinding.OrderingHeaderBinding
import com.torlarel.app.model.HeaderData
import com.torlarel.app.ordering.models.BottomButton
import com.torlarel.app.ordering.models.Option
import com.torlarel.app.ordering.models.Section

val Int.uiTextSize: TextUnit get() = sp

/** The item's price: base price, plus the chosen options of the visible sections, times [quantity]. */
fun calculateTotalPrice(basePrice: Double, uiState: OrderItemUiState, quantity: Int): Double {
    // Example: base 5.0, one configuration choice at 1.0, and one option at 0.5 with
    // currentSelection 2 gives 7.0; with quantity 3 the total is 21.0. Sections of any other type,
    // or with no entry in the maps, add nothing.
    var total = basePrice
    for (section in uiState.data?.sections.orEmpty().filter { it.isVisible }) {
        if (section.type == "configuration") {
            total += uiState.configIdSelectionsMap?.get(section.id).orEmpty().sumOf { it.price }
        } else if (section.type == "options") {
            // A null currentSelection falls back to the default count, so an untouched option with
            // default 1 is charged once.
            total += uiState.optionsSelectionMap?.get(section.id).orEmpty().sumOf { it.price * (it.currentSelection ?: it.default) }
        }
    }
    // Quantity multiplies the options as well as the base price.
    return total * quantity
}

/**
 * The comment goes into a new state holder so the check can run with a plain value, outside
 * composition.
 */
fun isOrderItemValid(uiState: OrderItemUiState, comment: TextFieldValue): Boolean =
    RequiredSectionsCheck(uiState, mutableStateOf(comment), 0).invoke()

fun isLeftButtonEnabled(uiState: OrderItemUiState, valid: Boolean): Boolean =
    BottomButtonEnabledCheck(uiState, mutableStateOf(valid), 0).invoke()

fun isRightButtonEnabled(uiState: OrderItemUiState, valid: Boolean): Boolean =
    BottomButtonEnabledCheck(uiState, mutableStateOf(valid), 1).invoke()

@Composable
fun RowScope.BottomButtonLabel(button: BottomButton, totalPrice: Double) {
    BottomButtonContent(button, rememberUpdatedState(totalPrice), 0).invoke(this)
}

/**
 * Together with canIncreaseQuantity, this keeps the quantity between 1 and MAX_QUANTITY.
 */
fun canDecreaseQuantity(value: Int): Boolean = value > 1

fun canIncreaseQuantity(value: Int): Boolean = value < MAX_QUANTITY

private const val MAX_QUANTITY = 99

/**
 * Builds the item's order from the screen (quantity, total, comment and the chosen options of the
 * visible sections). A button with an endpoint posts it there; the others submit the item.
 */
fun handleBottomButtonClick(
    uiState: OrderItemUiState,
    button: BottomButton,
    onClickDone: (Any) -> Unit,
    totalPrice: Double,
    quantity: Int,
    comment: TextFieldValue,
    onAddToCombo: (Any, Any) -> Unit,
) {
    val selections = JsonArray()
    for (section in uiState.data?.sections.orEmpty().filter { it.isVisible }) {
        val chosen = when (section.type) {
            "configuration" -> uiState.configIdSelectionsMap?.get(section.id).orEmpty().map { it to 1 }
            "options" -> uiState.optionsSelectionMap?.get(section.id).orEmpty().map { it to (it.currentSelection ?: it.default) }.filter { it.second > 0 }
            else -> emptyList()
        }
        // Each chosen option becomes its own selection entry, carrying its section, price and
        // count.
        chosen.forEach { (option, count) -> selections.add(selectionJson(section, option, count)) }
    }
    val order = JsonObject()
    order.addProperty("quantity", quantity)
    order.addProperty("price", totalPrice)
    order.addProperty("comments", comment.text)
    order.add("selections", selections)
    val endpoint = button.endpoint
    // A null or empty endpoint submits the item through onClickDone; otherwise the endpoint and
    // order go to onAddToCombo.
    if (endpoint.isNullOrEmpty()) onClickDone(order) else onAddToCombo(endpoint, order)
}

private fun selectionJson(section: Section, option: Option, count: Int) = JsonObject().apply {
    addProperty("section_id", section.id)
    addProperty("option_id", option.id)
    addProperty("subject", option.subject)
    addProperty("price", option.price)
    addProperty("quantity", count)
}

/**
 * Item screens pass no page title, so their title comes only from the header.
 */
fun OrderingHeaderBinding.bindHeader(
    uiState: OrderItemUiState,
    screenType: ButtonPriority,
    onBackPressedDispatcher: OnBackPressedDispatcher?,
    onRouteClick: (Any) -> Unit,
) = bindHeader(uiState.data?.headerData, null, screenType, onBackPressedDispatcher, onRouteClick)

fun OrderingHeaderBinding.bindHeader(
    uiState: OrderBasketUiState,
    screenType: ButtonPriority,
    onBackPressedDispatcher: OnBackPressedDispatcher?,
    onRouteClick: (Any) -> Unit,
) = bindHeader(uiState.data?.headerData, uiState.data?.pageTitle, screenType, onBackPressedDispatcher, onRouteClick)

/** Title from the header (else the page title); a screen opened over another gets a back button. */
private fun OrderingHeaderBinding.bindHeader(
    header: HeaderData?,
    pageTitle: String?,
    screenType: ButtonPriority,
    onBackPressedDispatcher: OnBackPressedDispatcher?,
    onRouteClick: (Any) -> Unit,
) {
    // Title order: header title, then header text, then page title, then an empty string.
    titleText.text = header?.title ?: header?.headerText ?: pageTitle.orEmpty()
    // Only SECONDARY screens show the back button; every other priority hides it.
    backButton.visibility = if (screenType == ButtonPriority.SECONDARY) View.VISIBLE else View.GONE
    // With a null dispatcher the back tap does nothing.
    backButton.setOnClickListener { onBackPressedDispatcher?.onBackPressed() }
}

/** The basket's sections, one list item each. */
fun LazyListScope.orderBasketSections(uiState: OrderBasketUiState, onRouteClick: (Any) -> Unit, visible: Boolean) {
    // Section ids are used as list keys, so they must be unique within the basket. Types other
    // than the four shown render nothing.
    items(uiState.data?.basketSections.orEmpty(), key = { it.id }) { section ->
        when (section.type) {
            "details" -> DetailsSection(section.details, onRouteClick)
            "selections" -> SelectionsSection(section.selections, visible, onRouteClick)
            "suggestions" -> SuggestionsSection(section.suggestions)
            "total" -> TotalSection(section.total)
        }
    }
}
