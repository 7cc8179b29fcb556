/*
 * Draws the option groups of an order in Compose: a card with a title, an optional required badge,
 * a description and a collapsible body, a single-choice list marked with radio buttons, and a list
 * of stepper rows with counts. OptionsCard keeps the group's running total and a saveable state
 * holder, then passes the total into QuantityOptions. Each stepper row reads that total to cap its
 * + and changes it on every step. Rows never store a selection themselves; every change is
 * reported through onOptionClick, and the caller owns the selected list and the expanded flag this
 * file toggles.
 */
package app.ordering.ui

import android.graphics.Color as AndroidColor
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Divider
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.ordering.models.Configuration
import com.torlarel.app.ordering.models.Option
import com.torlarel.app.ordering.models.Options
import app.config4.AppConfig

/**
 * The card's header and description are always shown, while the stepper rows only show when
 * expanded.value is true, so a caller that passes false for a non-expandable group hides the rows
 * with no toggle to reveal them.
 */
@Composable
fun AnimatedVisibilityScope.OptionsCard(
    options: Options,
    expanded: MutableState<Boolean>,
    onOptionClick: (Option) -> Unit,
) {
    // The clip comes before background so the white fill gets the rounded corners, and only the
    // top is padded because the divider and toggle button end the card flush.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White)
            .padding(top = 16.dp)
    ) {
        Row(modifier = Modifier.padding(horizontal = 16.dp)) {
            Text(
                text = options.subject,
                modifier = Modifier.weight(1f),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            // The badge is drawn only when required is non-null, and it receives that value
            // unchanged.
            options.required?.let { RequiredBadge(it) }
        }
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = options.description,
            modifier = Modifier.padding(horizontal = 16.dp),
            color = colorResource(R.color.RT_GENERAL_TEXT),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal
        )
        Spacer(modifier = Modifier.height(16.dp))
        // Running total over all options, starting from the quantities the rows start from
        val totalQuantity = remember { mutableIntStateOf(options.options.sumOf { it.currentSelection ?: it.default }) }
        // A single key is used inside this holder, so it holds one saved state for the whole block
        // of quantity rows.
        val rowStateHolder = rememberSaveableStateHolder()
        // Qualified so the plain overload is used instead of the ColumnScope one
        androidx.compose.animation.AnimatedVisibility(
            visible = expanded.value,
            enter = expandVertically(),
            exit = shrinkVertically()
        ) {
            // Each row keeps its own quantity inside this content, and the holder above keeps those
            // states across a collapse. On re-expand each row resumes its count, matching
            // totalQuantity, held above, which keeps its running count.
            rowStateHolder.SaveableStateProvider("quantityRows") {
                // The same totalQuantity instance goes to every row, so a step in one row can
                // disable the + of every other row.
                QuantityOptions(options, totalQuantity, onOptionClick)
            }
        }
        // The divider and toggle are only added for expandable groups, and the toggle writes
        // straight into the caller's MutableState.
        if (options.expandable) {
            HorizontalDivider(thickness = 0.5.dp, color = colorResource(R.color.TILE_GREY))
            // The arrow turns from 0 to 180 degrees, pointing up while the rows are open, and it
            // animates on every change of expanded.value.
            val rotation by animateFloatAsState(if (expanded.value) 180f else 0f)
            TextButton(
                onClick = { expanded.value = !expanded.value },
                modifier = Modifier.align(Alignment.CenterHorizontally)
            ) {
                Icon(
                    imageVector = Icons.Default.KeyboardArrowDown,
                    contentDescription = null,
                    modifier = Modifier.rotate(rotation)
                )
            }
        }
    }
}

/**
 * A single-choice list in which a row shows as selected when it is in selectedOptions. Taps are
 * passed on through onOptionClick and nothing is changed here, so the radio only moves once the
 * caller supplies a new list.
 */
@Composable
fun AnimatedVisibilityScope.ConfigurationOptions(
    configuration: Configuration,
    selectedOptions: List<Option>,
    onOptionClick: (Option) -> Unit,
) {
    Column {
        for (option in configuration.options) {
            // Membership uses Option's equals, so a copy with different field values, such as
            // another currentSelection, does not count as selected. Keying remember on
            // selectedOptions rebuilds the check whenever a new list is passed in.
            val isSelected = remember(selectedOptions) { derivedStateOf { option in selectedOptions } }
            HorizontalDivider(thickness = 0.5.dp, color = colorResource(R.color.TILE_GREY))
            Row(
                modifier = Modifier
                    .padding(16.dp)
                    .composed {
                        // The modifier is built inside composed so that remember can hold the
                        // interaction source, and passing a null indication turns off the ripple
                        // on the row.
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) { onOptionClick(option) }
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = option.subject,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = option.body,
                        color = colorResource(R.color.RT_GENERAL_TEXT),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal
                    )
                }
                // The button sends the same option as the row's click handler, so tapping the
                // radio and tapping the text give the same result.
                IconButton(
                    onClick = { onOptionClick(option) },
                    modifier = Modifier.size(24.dp)
                ) {
                    // With onClick set to null the radio is display-only and takes no input, so
                    // the surrounding IconButton handles the touch.
                    RadioButton(selected = isSelected.value, onClick = null)
                }
            }
        }
    }
}

/**
 * Stepper rows sharing one group total. Each row's + is capped both by its own maxLimit and by
 * the group's totalLimit. For example, with a group max of 3 and rows at 2 and 1, every + is
 * disabled.
 */
@Composable
fun AnimatedVisibilityScope.QuantityOptions(
    options: Options,
    totalQuantity: MutableIntState,
    onOptionClick: (Option) -> Unit,
) {
    Column {
        for (option in options.options) {
            // This state is saved by its position inside the loop, so a saved count belongs to a
            // row index and not to a particular option. The first value is currentSelection, or
            // default when that is null.
            val quantity = rememberSaveable { mutableIntStateOf(option.currentSelection ?: option.default) }
            // A null maxLimit means the row has no limit of its own. For example, with maxLimit 2
            // and quantity 2, + stays disabled even when the group total is still below
            // totalLimit.
            val canIncrease = remember {
                derivedStateOf {
                    quantity.intValue < (option.maxLimit ?: Int.MAX_VALUE) && totalQuantity.intValue < options.totalLimit
                }
            }
            // The floor is zero whatever the option's default is, so a row that starts at default
            // 1 can still be stepped down to 0.
            val canDecrease = remember { derivedStateOf { quantity.intValue > 0 } }
            Divider(thickness = 0.5.dp, color = colorResource(R.color.TILE_GREY))
            Row(
                modifier = Modifier.padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The image request is rebuilt on every recomposition from option.imageUrl and
                // fades in once it loads.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(option.imageUrl)
                        .crossfade(true)
                        .build(),
                    contentDescription = "Achievement Image",
                    modifier = Modifier.size(48.dp).clip(RoundedCornerShape(8.dp))
                )
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = option.subject,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = option.body,
                        color = colorResource(R.color.RT_GENERAL_TEXT),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal
                    )
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Local counts change before onOptionClick runs, which gets the option with its
                    // new quantity as currentSelection.
                    IconButton(
                        onClick = {
                            quantity.intValue -= 1
                            totalQuantity.intValue -= 1
                            onOptionClick(option.copy(currentSelection = quantity.intValue))
                        },
                        modifier = Modifier.size(24.dp),
                        enabled = canDecrease.value,
                        colors = IconButtonDefaults.iconButtonColors(
                            containerColor = Color.Transparent,
                            contentColor = Color(AndroidColor.parseColor(AppConfig.themeColor)),
                            disabledContainerColor = Color.Transparent,
                            disabledContentColor = Color(AndroidColor.parseColor(AppConfig.themeColor)).copy(alpha = 0.25f)
                        )
                    ) {
                        Text("-")
                    }
                    // The count badge uses the same theme color as the steppers.
                    // AndroidColor.parseColor throws IllegalArgumentException when
                    // AppConfig.themeColor cannot be parsed, so a bad value makes all of these
                    // calls fail.
                    Box(
                        modifier = Modifier
                            .size(32.dp)
                            .background(Color(AndroidColor.parseColor(AppConfig.themeColor)), CircleShape)
                    ) {
                        // The text reads the row's own quantity, so it updates as soon as either
                        // stepper changes the count, before any response from the caller.
                        Text(
                            text = quantity.intValue.toString(),
                            modifier = Modifier.align(Alignment.Center),
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center
                        )
                    }
                    // For example, with quantity 1, a total of 2 and totalLimit 3, a tap makes the
                    // quantity 2 and the total 3, and onOptionClick receives currentSelection 2.
                    // After that, canIncrease is false for every row in the group.
                    IconButton(
                        onClick = {
                            quantity.intValue += 1
                            totalQuantity.intValue += 1
                            onOptionClick(option.copy(currentSelection = quantity.intValue))
                        },
                        modifier = Modifier.size(24.dp),
                        enabled = canIncrease.value,
                        colors = IconButtonDefaults.iconButtonColors(
                            containerColor = Color.Transparent,
                            contentColor = Color(AndroidColor.parseColor(AppConfig.themeColor)),
                            disabledContainerColor = Color.Transparent,
                            disabledContentColor = Color(AndroidColor.parseColor(AppConfig.themeColor)).copy(alpha = 0.25f)
                        )
                    ) {
                        // This button is enabled only while canIncrease is true, so it combines
                        // the row's own limit with the group's limit.
                        Text("+")
                    }
                }
            }
        }
    }
}
