/*
 * Builds the Jetpack Compose UI for the ordering flow: an item-configuration screen, a basket
 * screen, and the section cards they stack, each card drawing nothing when its model is null.
 * OrderItemContent and OrderItemContentVariant read the section list from the item UI state, pick
 * a card by each section's type string, and keep screen-local state for quantity and comment text.
 * That state feeds the computed total and the enabled state of the bottom buttons. User actions
 * are passed out through callbacks such as onSelectionUpdate, onRouteClick, onClickDone and
 * onAddToCombo, and the caller handles them. Theme colors come from AppConfig.themeColor, parsed
 * with Color.parseColor at each use, so that string must be one Android can parse, such as
 * #RRGGBB.
 */
package app.ordering.ui

import android.graphics.Color
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.jalvivio.client.android.app.gpm.R
import com.jalvivio.client.android.app.gpm.databinding.OrderingHeaderBinding
import com.torlarel.app.ordering.models.Comments
import com.torlarel.app.ordering.models.Configuration
import com.torlarel.app.ordering.models.Details
import com.torlarel.app.ordering.models.ItemPrice
import com.torlarel.app.ordering.models.Option
import com.torlarel.app.ordering.models.Options
import com.torlarel.app.ordering.models.Quantity
import com.torlarel.app.ordering.models.Right
import com.torlarel.app.ordering.models.Section
import com.torlarel.app.ordering.models.Selections
import com.torlarel.app.ordering.models.Suggestions
import com.torlarel.app.ordering.models.Total
import app.config4.AppConfig
import app.config4.ButtonPriority


/**
 * Renders the Comments section.
 */
@Composable
fun CommentsSection(
    comments: Comments?,
    focusRequester: FocusRequester,
    onTextChanged: (TextFieldValue) -> Unit,
    textFieldValue: TextFieldValue,
    onDone: () -> Unit,
) {
    // A null model means the screen has no comments block, so nothing is emitted and no space is
    // reserved; the caller still owns the text state either way.
    comments ?: return

    // Modifier order matters here: clipping and the white background come before padding, so the
    // rounded white card includes the 16dp inner margin around its content.
    Column(modifier = Modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(16.dp))
        .background(ComposeColor.White)
        .padding(16.dp)) {
        // The title takes weight 1f, so it fills the row and pushes the badge to the end; with no
        // badge the title spans the full width.
        Row {
            Text(text = comments.subject, modifier = Modifier.weight(1f), fontSize = 16.sp, fontWeight = FontWeight.Bold)
            // The badge depends on required: true shows the required style, false the optional
            // style, and null shows no badge at all.
            comments.required?.let {
                RequiredBadge(it)
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = comments.description,
            modifier = Modifier,
            color = colorResource(R.color.RT_GENERAL_TEXT),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal
        )
        Spacer(modifier = Modifier.height(16.dp))

        // The input area is 1.6 times as wide as it is tall, so a 320dp-wide box is 200dp high;
        // the text field fills it and the hint shares its top-left corner.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.6f)
                .background(colorResource(R.color.RT_MAIN_BACKGROUND), RoundedCornerShape(8.dp))
                .padding(16.dp)
        ) {
            // The field holds no text of its own: it shows textFieldValue and forwards every edit
            // to onTextChanged, so the caller must write the new value back before the field will
            // change. The focusRequester lets the owning screen move focus into this field, and
            // the IME Done key calls onDone.
            BasicTextField(
                value = textFieldValue,
                onValueChange = { onTextChanged(it) },
                modifier = Modifier
                    .fillMaxSize()
                    .align(Alignment.TopStart)
                    .focusRequester(focusRequester),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = { onDone() }
                ),
            )
            // Hint shown while the field is empty
            if (textFieldValue.text.isEmpty()) {
                // The hint is drawn after the text field in the same Box, so it lies over the
                // field's top-left corner at half the text color's alpha; it goes away as soon as
                // the value holds any character, even a single space.
                Text(
                    text = "Add special requests (e.g., food allergies, extra spicy, etc.)",
                    modifier = Modifier.align(Alignment.TopStart),
                    color = colorResource(R.color.RT_GENERAL_TEXT).copy(alpha = 0.5f),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal
                )
            }
        }
    }
}


/**
 * Renders a configuration section with expandable nesting and selection tracking.
 */
@Composable
fun ConfigurationSection(
    configuration: Configuration?,
    selections: List<Option>,
    visible: Boolean,
    onSelectionToggle: (Option) -> Unit
) {
    // A null configuration draws nothing; a hidden flag of exactly true also suppresses the
    // section, while false or null lets it render.
    configuration ?: return
    if (configuration.hidden == true) return

    // Sections that are not expandable always start expanded; expandable ones start expanded only
    // when expanded is exactly true, so null counts as collapsed. The state is remembered without
    // keys, so a later change to configuration.expanded does not reset a toggle already made at
    // this position.
    val expanded = remember {
        mutableStateOf(if (configuration.expandable) configuration.expanded == true else true)
    }

    // The visible flag animates the whole card in and out vertically rather than removing it at
    // once; on the item screen it comes from section.isVisible.
    AnimatedVisibility(
        visible = visible,
        enter = expandVertically(),
        exit = shrinkVertically()
    ) {
        // ConfigurationRowContent receives the shared expanded state and the current selections,
        // and the value it returns is invoked with the AnimatedVisibility scope as argument, so
        // its content runs inside the animated block.
        ConfigurationRowContent(configuration, expanded, selections, onSelectionToggle)(this)
    }
}

/**
 * Renders a details section with text and optional action buttons.
 */
@Composable
fun DetailsSection(
    details: Details?,
    onRouteClick: (Right) -> Unit
) {
    details ?: return
    // Padding is applied only at the top, so the rows below supply their own 16dp margins and the
    // dividers can run edge to edge across the card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(ComposeColor.White)
            .padding(top = 16.dp)
    ) {
        Row(modifier = Modifier.padding(horizontal = 16.dp)) {
            Text(text = details.title, modifier = Modifier.weight(1f), fontSize = 16.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(modifier = Modifier.height(16.dp))
        Column {
            // Dividers appear only when there are two or more items, and then one goes above every
            // item, the first included: three items produce three dividers, and a single item
            // produces none.
            details.items.forEach { detailsItem ->
                if (details.items.size > 1) {
                    Divider(thickness = 0.5.dp, color = colorResource(R.color.TILE_GREY))
                }
                // Each row lays out an optional image, a text column and optional trailing
                // content, with 8dp between whichever of them are present.
                Row(
                    modifier = Modifier.padding(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // An item with no image URL leaves no gap. The size depends on the item's type
                    // string: exactly "image" gives a 48dp picture, and any other value, null
                    // included, gives a 24dp icon.
                    detailsItem.imageUrl?.let {
                        AsyncImage(
                            model = ImageRequest.Builder(LocalContext.current)
                                .data(detailsItem.imageUrl)
                                .crossfade(true)
                                .build(),
                            contentDescription = "Image",
                            modifier = Modifier
                                .size(if (detailsItem.type == "image") 48.dp else 24.dp),
                        )
                    }
                    // The text column weighs 1f against the trailing box's 0.8f, so when both are
                    // present they split the leftover width 5 to 4.
                    Column(modifier = Modifier.weight(1f)) {
                        detailsItem.subject?.let {
                            Text(text = it, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                        }
                        // A null or empty description is skipped, so no blank line takes up height
                        // under the subject.
                        detailsItem.description?.takeIf { it.isNotEmpty() }?.let {
                            Text(
                                text = it,
                                color = colorResource(R.color.RT_GENERAL_TEXT),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Normal
                            )
                        }
                    }
                    // Trailing content is aligned to the end of its weighted box, and its taps
                    // reach onRouteClick carrying the Right model.
                    detailsItem.right?.let {
                        Box(modifier = Modifier.weight(0.8f)) {
                            Box(modifier = Modifier.align(Alignment.CenterEnd)) {
                                RightContent(it, onRouteClick)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Renders an item price section.
 */
@Composable
fun ItemPriceSection(price: ItemPrice?) {
    price ?: return
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(ComposeColor.White)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The image spans the full card width and its height follows heightRatio: aspectRatio
        // takes width over height, so a heightRatio of 0.5 yields a width twice the height, and
        // 1.0 yields a square.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(price.imageUrl)
                .crossfade(true)
                .build(),
            contentDescription = "Achievement Image",
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1 / price.heightRatio)
                .clip(RoundedCornerShape(8.dp)),
        )
        Text(text = price.subject, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        // The price gets two decimal places and a leading dollar sign, so 4.5 shows as $4.50; with
        // no price the line is left out and the description moves up.
        price.price?.let {
            Text(
                text = "$".plus(String.format("%.2f", it)),
                color = ComposeColor(Color.parseColor(AppConfig.themeColor)),
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold
            )
        }
        // The description is centered to match the card's centered layout.
        price.description?.let {
            Text(
                text = it,
                color = colorResource(R.color.RT_GENERAL_TEXT),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Reusable badge indicating whether a field is required or optional.
 */
@Composable
fun RequiredBadge(required: Boolean) {
    // The badge colors come in two matched sets chosen by required: the required set uses the
    // theme color at 10% alpha for the fill and full strength for border and text; the optional
    // set uses a transparent fill with the general text color for border and text.
    val backgroundColor = if (required) {
        ComposeColor(Color.parseColor(AppConfig.themeColor)).copy(alpha = 0.1f)
    } else {
        colorResource(android.R.color.transparent)
    }
    val borderColor = if (required) {
        ComposeColor(Color.parseColor(AppConfig.themeColor))
    } else {
        colorResource(R.color.RT_GENERAL_TEXT)
    }
    // Background comes before border and padding, so the fill and the outline share the same
    // rounded 8dp shape and the label sits 8dp and 7dp inside them.
    Text(
        text = if (required) "Required" else "Optional",
        modifier = Modifier
            .background(backgroundColor, RoundedCornerShape(8.dp))
            .border(1.dp, borderColor, RoundedCornerShape(8.dp))
            .padding(horizontal = 8.dp, vertical = 7.dp),
        color = if (required) ComposeColor(Color.parseColor(AppConfig.themeColor)) else colorResource(R.color.RT_GENERAL_TEXT),
        fontSize = 10.sp,
        fontWeight = FontWeight.Medium
    )
}

/**
 * Renders an options panel with expandable nesting and selection tracking.
 */
@Composable
fun OptionsSection(
    options: Options?,
    visible: Boolean,
    onSelectionChange: (Option) -> Unit
) {
    // These are the same early exits as the configuration section: a null model or hidden == true
    // draws nothing.
    options ?: return
    if (options.hidden == true) return

    // Initial expansion follows the same rule as ConfigurationSection. The remembered state is
    // handed to OptionsCard, so a toggle is kept across recompositions.
    val expanded = remember {
        mutableStateOf(if (options.expandable) options.expanded == true else true)
    }

    AnimatedVisibility(
        visible = visible,
        enter = expandVertically(),
        exit = shrinkVertically()
    ) {
        // Unlike the configuration section, no list of current selections is passed; OptionsCard
        // receives only the model, the expanded state and the change callback.
        OptionsCard(options, expanded, onSelectionChange)
    }
}

// ── Main screen compose ────────────────────────────────────────────────────────

/**
 * Renders the order basket screen with footer button and loading state.
 */
@Composable
fun OrderBasketContent(
    orderBasketUiState: OrderBasketUiState,
    screenType: ButtonPriority,
    visible: Boolean,
    onRouteClick: (Any) -> Unit
) {
    // The footer button is looked up once per distinct UI state. A new state object recomputes it,
    // and a state without data or without a footer button hides the footer area.
    val button = remember(orderBasketUiState) { orderBasketUiState.data?.footerButton }
    // The dispatcher is null when no owner is provided, and it is passed to bindHeader as it is.
    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.RT_MAIN_BACKGROUND))
    ) {
        // The header view is not inflated in previews
        if (!LocalInspectionMode.current) {
            // The update block runs after inflation and again on recomposition, so the header is
            // rebound with the latest state, screen type and callbacks.
            AndroidViewBinding(OrderingHeaderBinding::inflate) {
                bindHeader(orderBasketUiState, screenType, onBackPressedDispatcher, onRouteClick)
            }
        }

        // Weight 1f gives the list all the height left between the header and the footer, so the
        // footer stays at the bottom while the list scrolls.
        LazyColumn(
            modifier = Modifier.weight(1f).padding(16.dp),
            contentPadding = PaddingValues(40.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The lazy items come from orderBasketSections, which receives the whole state, the
            // route callback and the visibility flag.
            orderBasketSections(orderBasketUiState, onRouteClick, visible)
        }

        if (button != null) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ComposeColor.White)
            ) {
                Divider(thickness = 0.5.dp, color = colorResource(R.color.TILE_GREY))
                // The click passes the footer button model itself to onRouteClick. The enabled
                // flag comes from the model, and when it is false the fill drops to 25% alpha of
                // the theme color while the text stays white.
                Button(
                    onClick = { onRouteClick(button) },
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 16.dp)
                        .padding(bottom = 8.dp)
                        .height(48.dp)
                        .fillMaxWidth(),
                    enabled = button.enabled,
                    shape = RoundedCornerShape(16.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = ComposeColor(Color.parseColor(AppConfig.themeColor)),
                        contentColor = ComposeColor.White,
                        disabledContainerColor = ComposeColor(Color.parseColor(AppConfig.themeColor)).copy(alpha = 0.25f),
                        disabledContentColor = ComposeColor.White
                    )
                ) {
                    // A null title shows an empty label.
                    Text(text = button.title.orEmpty())
                }
            }
        }
    }

    // The spinner is emitted after the main Column as a separate child, so where it appears
    // depends on the layout the caller places this composable in.
    if (orderBasketUiState.loading) {
        Box(
            modifier = Modifier.padding(32.dp).fillMaxWidth(),
        ) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = ComposeColor(Color.parseColor(AppConfig.themeColor))
            )
        }
    }
}

/**
 * Main content for the order item screen.
 */
@Composable
fun OrderItemContent(
    uiState: OrderItemUiState,
    screenType: ButtonPriority,
    onClickDone: (Any) -> Unit,
    onAddToCombo: (Any, Any) -> Unit,
    onSelectionUpdate: (Section, Any) -> Unit,
    onRouteClick: (Any) -> Unit
) {
    // The screen keeps local state for quantity, comment text and focus, and derives the total and
    // the validity of the order from that state together with uiState.
    val data = uiState.data
    // The base price comes from the first section typed item_price; if there is no such section or
    // no price, the base is 0.0 and the total can still be computed.
    val basePrice = data?.sections?.find { it.type == "item_price" }?.itemPrice?.price ?: 0.0
    // Quantity starts at the quantity section's default, or at 1 when there is none.
    val defaultQuantity = data?.sections?.find { it.type == "quantity" }?.quantity?.default ?: 1
    // The state is keyed on that default, so a new default from the state resets the stepper,
    // while other updates keep the user's count.
    val quantity = remember(defaultQuantity) { mutableIntStateOf(defaultQuantity) }
    // The keys include quantity.intValue, so each step rebuilds the derived state and the totals
    // on the buttons follow the stepper; with a base of 5.0 and a quantity of 2,
    // calculateTotalPrice receives 5.0, the current uiState and 2.
    val totalPrice = remember(uiState, basePrice, quantity.intValue) {
        derivedStateOf { calculateTotalPrice(basePrice, uiState, quantity.intValue) }
    }
    // One FocusRequester is remembered for the screen and shared with the comments card.
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    // The comment field is seeded from the comments section's text, or from an empty string when
    // there is none.
    val defaultCommentText = data?.sections?.find { it.type == "comments" }?.comments?.text ?: ""
    // The field is keyed on that seed, so a different text arriving in the state replaces whatever
    // the user has typed.
    val commentTextField = remember(defaultCommentText) {
        mutableStateOf(TextFieldValue(defaultCommentText))
    }
    // Validity is recomputed whenever the state or the comment value changes. Both bottom buttons
    // take their enabled flags from this one result, through separate functions for left and
    // right.
    val isValid = remember(uiState, commentTextField.value) {
        derivedStateOf { isOrderItemValid(uiState, commentTextField.value) }
    }
    val leftButtonEnabled = remember(isValid.value, uiState) {
        derivedStateOf { isLeftButtonEnabled(uiState, isValid.value) }
    }
    val rightButtonEnabled = remember(isValid.value, uiState) {
        derivedStateOf { isRightButtonEnabled(uiState, isValid.value) }
    }
    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // Missing data yields an empty list, so the scrolling area then holds only the bottom spacer.
    val sections = data?.sections ?: emptyList()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.RT_MAIN_BACKGROUND))
    ) {
        // The header view is not inflated in previews
        if (!LocalInspectionMode.current) {
            AndroidViewBinding(OrderingHeaderBinding::inflate) {
                bindHeader(uiState, screenType, onBackPressedDispatcher, onRouteClick)
            }
        }
        // The section column uses a plain vertical scroll, not a lazy list, so every section is
        // composed at once and state remembered inside the cards lasts while scrolling.
        val scrollState = rememberScrollState()
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .weight(1f)
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Each section is matched by type string with independent checks, so the screen
            // follows the list order, and a section whose type matches none of these is skipped
            // without error.
            sections.forEach { section ->
                if (section.type == "item_price") {
                    ItemPriceSection(section.itemPrice)
                }
                // The selections for a configuration section are looked up by section id in
                // configIdSelectionsMap; a missing map or id gives an empty list. Toggles are
                // passed on with the section, so the caller knows which section changed.
                if (section.type == "configuration") {
                    ConfigurationSection(
                        section.configuration,
                        uiState.configIdSelectionsMap?.get(section.id) ?: emptyList(),
                        section.isVisible,
                        onSelectionToggle = { onSelectionUpdate(section, it) }
                    )
                }
                // Option changes go through the same onSelectionUpdate callback as configuration
                // toggles, paired with the section that produced them.
                if (section.type == "options") {
                    OptionsSection(section.options, section.isVisible, onSelectionChange = { onSelectionUpdate(section, it) })
                }
                // Selections are always drawn with visible set to true here, so their delete icons
                // show wherever an item provides one; all taps go to onRouteClick.
                if (section.type == "selections") {
                    SelectionsSection(section.selections, true, { onRouteClick(it) })
                }
                // Comment edits are written into the screen's commentTextField, which feeds
                // validation and the bottom button clicks; pressing Done only clears focus.
                if (section.type == "comments") {
                    CommentsSection(
                        comments = section.comments,
                        focusRequester = focusRequester,
                        onTextChanged = { commentTextField.value = it },
                        textFieldValue = commentTextField.value,
                        onDone = { focusManager.clearFocus() },
                    )
                }
                if (section.type == "quantity") {
                    // The stepper reports the new count and this lambda stores it, which changes a
                    // key of the total; the stepper itself keeps no count.
                    QuantityStepper(section.quantity, quantity.intValue) { quantity.intValue = it }
                }
            }
            // Adds 100dp of empty scrollable space after the last section.
            Spacer(modifier = Modifier.size(100.dp))
        }
        // The bottom bar appears only once data exists; the left and right buttons are each
        // optional, share the width equally when both are present, and a single button takes all
        // of it.
        if (data != null) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ComposeColor.White)
            ) {
                Divider(thickness = 0.5.dp, color = colorResource(R.color.TILE_GREY))
                // A missing bottomButtons object leaves both buttons out, but the divider and the
                // white bar are still drawn.
                val leftButton = data.bottomButtons?.left
                val rightButton = data.bottomButtons?.right
                Row(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    if (leftButton != null) {
                        // A click hands the button model, total, quantity, comment value and both
                        // callbacks to handleBottomButtonClick. The total, quantity and comment
                        // are read from their state holders at click time, so they are the latest
                        // values.
                        Button(
                            onClick = {
                                handleBottomButtonClick(
                                    uiState, leftButton, onClickDone, totalPrice.value,
                                    quantity.intValue, commentTextField.value, onAddToCombo
                                )
                            },
                            modifier = Modifier
                                .padding(vertical = 16.dp)
                                .height(48.dp)
                                .weight(1f),
                            enabled = leftButtonEnabled.value,
                            shape = RoundedCornerShape(16.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = ComposeColor(Color.parseColor(AppConfig.themeColor)),
                                contentColor = ComposeColor.White,
                                disabledContainerColor = ComposeColor(Color.parseColor(AppConfig.themeColor)).copy(alpha = 0.25f),
                                disabledContentColor = ComposeColor.White
                            )
                        ) {
                            // The label is built from the button model and the current total, so
                            // it changes along with the total.
                            BottomButtonLabel(leftButton, totalPrice.value)
                        }
                    }
                    // The right button has an extra 8dp of bottom padding that the left one lacks,
                    // and its enabled flag comes from isRightButtonEnabled.
                    if (rightButton != null) {
                        Button(
                            onClick = {
                                handleBottomButtonClick(
                                    uiState, rightButton, onClickDone, totalPrice.value,
                                    quantity.intValue, commentTextField.value, onAddToCombo
                                )
                            },
                            modifier = Modifier
                                .padding(vertical = 16.dp)
                                .padding(bottom = 8.dp)
                                .height(48.dp)
                                .weight(1f),
                            enabled = rightButtonEnabled.value,
                            shape = RoundedCornerShape(16.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = ComposeColor(Color.parseColor(AppConfig.themeColor)),
                                contentColor = ComposeColor.White,
                                disabledContainerColor = ComposeColor(Color.parseColor(AppConfig.themeColor)).copy(alpha = 0.25f),
                                disabledContentColor = ComposeColor.White
                            )
                        ) {
                            BottomButtonLabel(rightButton, totalPrice.value)
                        }
                    }
                }
            }
        }
    }
    // Here the spinner is driven by isEdit rather than a loading flag, and, as on the basket
    // screen, it is emitted as a separate child after the main Column.
    if (uiState.isEdit) {
        Box(
            modifier = Modifier.padding(32.dp).fillMaxWidth(),
        ) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = ComposeColor(Color.parseColor(AppConfig.themeColor))
            )
        }
    }
}

/**
 * Draws the same item screen as OrderItemContent, with the same state, section dispatch and button
 * handling; the only difference in this code is that the bottom button row uses 8dp padding and
 * 8dp spacing instead of 16dp.
 */
@Composable
fun OrderItemContentVariant(
    uiState: OrderItemUiState,
    screenType: ButtonPriority,
    onClickDone: (Any) -> Unit,
    onAddToCombo: (Any, Any) -> Unit,
    onSelectionUpdate: (Section, Any) -> Unit,
    onRouteClick: (Any) -> Unit
) {
    val data = uiState.data
    val basePrice = data?.sections?.find { it.type == "item_price" }?.itemPrice?.price ?: 0.0
    val defaultQuantity = data?.sections?.find { it.type == "quantity" }?.quantity?.default ?: 1
    val quantity = remember(defaultQuantity) { mutableIntStateOf(defaultQuantity) }
    val totalPrice = remember(uiState, basePrice, quantity.intValue) {
        derivedStateOf { calculateTotalPrice(basePrice, uiState, quantity.intValue) }
    }
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val defaultCommentText = data?.sections?.find { it.type == "comments" }?.comments?.text ?: ""
    val commentTextField = remember(defaultCommentText) {
        mutableStateOf(TextFieldValue(defaultCommentText))
    }
    val isValid = remember(uiState, commentTextField.value) {
        derivedStateOf { isOrderItemValid(uiState, commentTextField.value) }
    }
    val leftButtonEnabled = remember(isValid.value, uiState) {
        derivedStateOf { isLeftButtonEnabled(uiState, isValid.value) }
    }
    val rightButtonEnabled = remember(isValid.value, uiState) {
        derivedStateOf { isRightButtonEnabled(uiState, isValid.value) }
    }
    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    val sections = data?.sections ?: emptyList()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.RT_MAIN_BACKGROUND))
    ) {
        // The header view is not inflated in previews
        if (!LocalInspectionMode.current) {
            AndroidViewBinding(OrderingHeaderBinding::inflate) {
                bindHeader(uiState, screenType, onBackPressedDispatcher, onRouteClick)
            }
        }
        val scrollState = rememberScrollState()
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .weight(1f)
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            sections.forEach { section ->
                if (section.type == "item_price") {
                    ItemPriceSection(section.itemPrice)
                }
                if (section.type == "configuration") {
                    ConfigurationSection(
                        section.configuration,
                        uiState.configIdSelectionsMap?.get(section.id) ?: emptyList(),
                        section.isVisible,
                        onSelectionToggle = { onSelectionUpdate(section, it) }
                    )
                }
                if (section.type == "options") {
                    OptionsSection(section.options, section.isVisible, onSelectionChange = { onSelectionUpdate(section, it) })
                }
                if (section.type == "selections") {
                    SelectionsSection(section.selections, true, { onRouteClick(it) })
                }
                if (section.type == "comments") {
                    CommentsSection(
                        comments = section.comments,
                        focusRequester = focusRequester,
                        onTextChanged = { commentTextField.value = it },
                        textFieldValue = commentTextField.value,
                        onDone = { focusManager.clearFocus() },
                    )
                }
                if (section.type == "quantity") {
                    QuantityStepper(section.quantity, quantity.intValue) { quantity.intValue = it }
                }
            }
            Spacer(modifier = Modifier.size(100.dp))
        }
        if (data != null) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ComposeColor.White)
            ) {
                Divider(thickness = 0.5.dp, color = colorResource(R.color.TILE_GREY))
                val leftButton = data.bottomButtons?.left
                val rightButton = data.bottomButtons?.right
                Row(
                    modifier = Modifier.padding(horizontal = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    if (leftButton != null) {
                        Button(
                            onClick = {
                                handleBottomButtonClick(
                                    uiState, leftButton, onClickDone, totalPrice.value,
                                    quantity.intValue, commentTextField.value, onAddToCombo
                                )
                            },
                            modifier = Modifier
                                .padding(vertical = 16.dp)
                                .height(48.dp)
                                .weight(1f),
                            enabled = leftButtonEnabled.value,
                            shape = RoundedCornerShape(16.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = ComposeColor(Color.parseColor(AppConfig.themeColor)),
                                contentColor = ComposeColor.White,
                                disabledContainerColor = ComposeColor(Color.parseColor(AppConfig.themeColor)).copy(alpha = 0.25f),
                                disabledContentColor = ComposeColor.White
                            )
                        ) {
                            BottomButtonLabel(leftButton, totalPrice.value)
                        }
                    }
                    if (rightButton != null) {
                        Button(
                            onClick = {
                                handleBottomButtonClick(
                                    uiState, rightButton, onClickDone, totalPrice.value,
                                    quantity.intValue, commentTextField.value, onAddToCombo
                                )
                            },
                            modifier = Modifier
                                .padding(vertical = 16.dp)
                                .padding(bottom = 8.dp)
                                .height(48.dp)
                                .weight(1f),
                            enabled = rightButtonEnabled.value,
                            shape = RoundedCornerShape(16.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = ComposeColor(Color.parseColor(AppConfig.themeColor)),
                                contentColor = ComposeColor.White,
                                disabledContainerColor = ComposeColor(Color.parseColor(AppConfig.themeColor)).copy(alpha = 0.25f),
                                disabledContentColor = ComposeColor.White
                            )
                        ) {
                            BottomButtonLabel(rightButton, totalPrice.value)
                        }
                    }
                }
            }
        }
    }
    if (uiState.isEdit) {
        Box(
            modifier = Modifier.padding(32.dp).fillMaxWidth(),
        ) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = ComposeColor(Color.parseColor(AppConfig.themeColor))
            )
        }
    }
}

// ── Shared composable building blocks ────────────────────────────────────────

@Composable
fun QuantityStepper(
    quantity: Quantity?,
    value: Int,
    onQuantityChange: (Int) -> Unit
) {
    // Without a quantity model nothing is drawn, although the caller's count still exists and
    // still enters the total.
    quantity ?: return
    // Both limits are derived only from the current value, so the allowed range lives in
    // canDecreaseQuantity and canIncreaseQuantity; since they are keyed on value, they are
    // recomputed at every step.
    val canDecrease = remember(value) { derivedStateOf { canDecreaseQuantity(value) } }
    val canIncrease = remember(value) { derivedStateOf { canIncreaseQuantity(value) } }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(ComposeColor.White)
            .padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = quantity.subject, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Row(
            modifier = Modifier
                .border(1.dp, colorResource(R.color.TILE_GREY), RoundedCornerShape(16.dp))
                .padding(8.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Minus and plus send value - 1 and value + 1 upward without clamping, so a press at 3
            // sends 2. A disabled button keeps its place and is drawn at 25% alpha of the theme
            // color.
            IconButton(
                onClick = { onQuantityChange(value - 1) },
                modifier = Modifier.size(24.dp),
                enabled = canDecrease.value,
                colors = IconButtonDefaults.iconButtonColors(
                    containerColor = ComposeColor.Transparent,
                    contentColor = ComposeColor(Color.parseColor(AppConfig.themeColor)),
                    disabledContainerColor = ComposeColor.Transparent,
                    disabledContentColor = ComposeColor(Color.parseColor(AppConfig.themeColor)).copy(alpha = 0.25f)
                )
            ) { Text(text = "-") }
            // The current count is centered in white over a 32dp circle filled with the theme
            // color.
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .background(ComposeColor(Color.parseColor(AppConfig.themeColor)), CircleShape)
            ) {
                Text(
                    text = value.toString(),
                    modifier = Modifier.align(Alignment.Center),
                    color = ComposeColor.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
            IconButton(
                onClick = { onQuantityChange(value + 1) },
                modifier = Modifier.size(24.dp),
                enabled = canIncrease.value,
                colors = IconButtonDefaults.iconButtonColors(
                    containerColor = ComposeColor.Transparent,
                    contentColor = ComposeColor(Color.parseColor(AppConfig.themeColor)),
                    disabledContainerColor = ComposeColor.Transparent,
                    disabledContentColor = ComposeColor(Color.parseColor(AppConfig.themeColor)).copy(alpha = 0.25f)
                )
            ) { Text(text = "+") }
        }
    }
}

/**
 * Draws trailing content chosen by right.type: a small colored button, a two-line code block, or a
 * 24dp image. Each one is clickable and sends the whole Right model to onRouteClick, and any other
 * type draws nothing.
 */
@Composable
fun RightContent(right: Right, onRouteClick: (Right) -> Unit) {
    when (right.type) {
        "button" -> {
            // The background color is resolved in steps: a null or empty backgroundColor uses the
            // theme color, a string Color.parseColor accepts is used as given, and one it rejects
            // falls back to black instead of throwing.
            val btnBgColor =
                right.backgroundColor?.takeIf { it.isNotEmpty() }?.let {
                    try { ComposeColor(Color.parseColor(right.backgroundColor)) } catch (e: Exception) { ComposeColor(Color.parseColor("#000000")) }
                } ?: ComposeColor(Color.parseColor(AppConfig.themeColor))
            Text(
                text = right.text ?: "",
                modifier = Modifier
                    .background(btnBgColor, RoundedCornerShape(8.dp))
                    .padding(horizontal = 8.dp, vertical = 7.dp)
                    .clickable { onRouteClick(right) },
                color = right.textColor?.takeIf { it.isNotEmpty() }?.let {
                    // The text color is resolved in the same steps, but it defaults to white when
                    // unset.
                    try { ComposeColor(Color.parseColor(right.textColor)) } catch (e: Exception) { ComposeColor(Color.parseColor("#000000")) }
                } ?: ComposeColor.White,
                fontSize = 10.sp,
                fontWeight = FontWeight.Medium
            )
        }
        "code" -> Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.RT_MAIN_BACKGROUND), RoundedCornerShape(8.dp))
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .clickable { onRouteClick(right) }
        ) {
            // The code block shows right.title over right.text, the title small and bold, the text
            // larger and normal.
            Text(
                text = right.title.toString(),
                modifier = Modifier,
                color = colorResource(R.color.RT_GENERAL_TEXT),
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = right.text.toString(),
                modifier = Modifier,
                color = colorResource(R.color.RT_GENERAL_TEXT),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            )
        }
        "image" -> {
            // The image is clipped to rounded corners, sized to 24dp and made clickable.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(right.imageUrl)
                    .crossfade(true)
                    .build(),
                contentDescription = "Image",
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .size(24.dp)
                    .clickable { onRouteClick(right) },
            )
        }
    }
}

/**
 * Renders a selections section.
 */
@Composable
fun SelectionsSection(
    selections: Selections?,
    visible: Boolean,
    onRouteClick: (Any) -> Unit
) {
    // Null selections draw nothing.
    selections ?: return
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(ComposeColor.White)
    ) {
        // The top gap is added only when the header row will have a title or a link, so a card
        // with neither starts directly with its items.
        if (selections.title != null || selections.headerLink != null) {
            Spacer(modifier = Modifier.padding(top = 16.dp))
        }
        // The header link passes its own model to onRouteClick, the same callback used by items,
        // delete icons and the footer action, so whatever receives it must tell these kinds apart.
        Row(modifier = Modifier.padding(horizontal = 16.dp)) {
            selections.title?.let {
                Text(text = it, modifier = Modifier.weight(1f), fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
            selections.headerLink?.let {
                Text(
                    text = it.title,
                    modifier = Modifier.clickable { onRouteClick(it) },
                    color = ComposeColor(Color.parseColor(AppConfig.themeColor)),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
        // The gap and the per-item dividers appear only for two or more items; a single item sits
        // directly under the header with no divider.
        if (selections.items.size > 1) {
            Spacer(modifier = Modifier.height(16.dp))
        }
        Column {
            selections.items.forEach { item ->
                if (selections.items.size > 1) {
                    Divider(thickness = 0.5.dp, color = colorResource(R.color.TILE_GREY))
                }
                // clickable comes before padding, so the whole row, its 16dp margin included,
                // reacts to taps and sends the item model.
                Row(
                    modifier = Modifier
                        .clickable { onRouteClick(item) }
                        .padding(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The image and the count bubble share one Box so the bubble can sit at the
                    // image's top-right corner; without an image URL neither is drawn, even when a
                    // count exists.
                    item.imageUrl?.let {
                        Box {
                            AsyncImage(
                                model = ImageRequest.Builder(LocalContext.current)
                                    .data(item.imageUrl)
                                    .crossfade(true)
                                    .build(),
                                contentDescription = "Image",
                                modifier = Modifier
                                    .clip(RoundedCornerShape(8.dp))
                                    .size(48.dp)
                            )
                            // The bubble is a 16dp circle in the theme color with a 1dp white ring
                            // and 8sp count text.
                            item.countBubble?.let { count ->
                                Box(
                                    modifier = Modifier
                                        .size(16.dp)
                                        .align(Alignment.TopEnd)
                                        .background(ComposeColor(Color.parseColor(AppConfig.themeColor)), CircleShape)
                                        .border(1.dp, ComposeColor.White, CircleShape)
                                ) {
                                    Text(
                                        text = count.toString(),
                                        modifier = Modifier.align(Alignment.Center),
                                        color = ComposeColor.White,
                                        fontSize = 8.sp,
                                        fontWeight = FontWeight.Bold,
                                        textAlign = TextAlign.Center
                                    )
                                }
                            }
                        }
                    }
                    Column(modifier = Modifier.weight(1f)) {
                        item.subject?.let {
                            Text(text = it, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                        }
                        item.description?.takeIf { it.isNotEmpty() }?.let {
                            Text(
                                text = it,
                                color = colorResource(R.color.RT_GENERAL_TEXT),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Normal
                            )
                        }
                    }
                    // The price is shown as the given string with no formatting, unlike
                    // ItemPriceSection, which formats a number.
                    item.price?.let {
                        Text(
                            text = it,
                            color = ComposeColor(Color.parseColor(AppConfig.themeColor)),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    // The delete icon needs both the visible flag and a delete model. Tapping it
                    // routes the delete model rather than the item, because the icon's own
                    // clickable takes the taps that land on it inside the clickable row.
                    if (visible) {
                        item.delete?.let { delete ->
                            Icon(
                                painter = painterResource(id = R.drawable.ic_remove),
                                contentDescription = "Selector",
                                modifier = Modifier
                                    .size(26.dp)
                                    .clickable { onRouteClick(delete) },
                                tint = colorResource(R.color.RT_BLACK)
                            )
                        }
                    }
                }
            }
        }
        // An optional action row closes the card after a divider; tapping it routes the action
        // model.
        selections.action?.let { action ->
            Divider(thickness = 0.5.dp, color = colorResource(R.color.TILE_GREY))
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 8.dp)
                    .clickable { onRouteClick(action) },
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The image is 48dp overall with 8dp of inner padding, so the tinted picture
                // itself is drawn at 32dp.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(action.imageUrl)
                        .crossfade(true)
                        .build(),
                    contentDescription = "Image",
                    modifier = Modifier
                        .size(48.dp)
                        .padding(8.dp),
                    colorFilter = ColorFilter.tint(ComposeColor(Color.parseColor(AppConfig.themeColor)))
                )
                Column(modifier = Modifier.weight(1f)) {
                    Text(text = action.title, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                }
                // The trailing arrow is decoration only, and the row's clickable handles taps on
                // it.
                Icon(
                    painter = painterResource(id = R.drawable.ic_keyboard_arrow_right),
                    contentDescription = "Selector",
                    modifier = Modifier.size(24.dp),
                    tint = colorResource(R.color.RT_GENERAL_TEXT)
                )
            }
        }
    }
}

/**
 * Shows a titled header and passes the items to SuggestionsContent; unlike the other cards it has
 * no white rounded background, only top padding.
 */
@Composable
fun SuggestionsSection(suggestions: Suggestions?) {
    suggestions ?: return
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp)
    ) {
        Row {
            Text(text = suggestions.title, modifier = Modifier.weight(1f), fontSize = 16.sp, fontWeight = FontWeight.Bold)
            suggestions.headerLink?.let {
                Text(
                    text = it.title,
                    // The header link has no action here
                    modifier = Modifier.clickable { },
                    color = ComposeColor(Color.parseColor(AppConfig.themeColor)),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        SuggestionsContent(suggestions.items)
    }
}

/**
 * Draws a titled card of label and value rows for the order total.
 */
@Composable
fun TotalSection(total: Total?) {
    total ?: return
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(ComposeColor.White)
            .padding(top = 16.dp)
    ) {
        Row(modifier = Modifier.padding(horizontal = 16.dp)) {
            Text(text = total.title, modifier = Modifier.weight(1f), fontSize = 16.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(modifier = Modifier.height(16.dp))
        // One divider always separates the title from the rows, whatever the item count, unlike
        // the details and selections cards.
        Divider(thickness = 0.5.dp, color = colorResource(R.color.TILE_GREY))
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Each row's bold flag switches both texts together: bold rows use the theme color at
            // 16sp bold, the others the general text color at 14sp normal; a null text or value
            // shows as empty.
            total.items.forEach { item ->
                Row {
                    // The label takes weight 1f, so the value is pushed to the right edge.
                    Text(
                        text = item.text ?: "",
                        modifier = Modifier.weight(1f),
                        color = if (item.bold) ComposeColor(Color.parseColor(AppConfig.themeColor)) else colorResource(R.color.RT_GENERAL_TEXT),
                        fontSize = if (item.bold) 16.sp else 14.sp,
                        fontWeight = if (item.bold) FontWeight.Bold else FontWeight.Normal
                    )
                    Text(
                        text = item.value ?: "",
                        color = if (item.bold) ComposeColor(Color.parseColor(AppConfig.themeColor)) else colorResource(R.color.RT_GENERAL_TEXT),
                        fontSize = if (item.bold) 16.sp else 14.sp,
                        fontWeight = if (item.bold) FontWeight.Bold else FontWeight.Normal
                    )
                }
            }
        }
    }
}
