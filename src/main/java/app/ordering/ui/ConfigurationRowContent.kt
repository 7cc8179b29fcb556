/*
 * Renders one configuration card as a callable composable: a title with an optional required
 * badge, a description, and the option list. The option list expands and collapses with
 * visibleState. When the configuration is expandable, a divider and a toggle button are added. The
 * button flips visibleState, and the same state object is passed to ViewAllToggleButton, which
 * uses it for its label. The arrow rotation is animated from it here. Option taps are forwarded to
 * onOptionClick through ConfigurationOptions.
 */
package app.ordering.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.ordering.models.Configuration
import com.torlarel.app.ordering.models.Option

internal class ConfigurationRowContent(
    private val configuration: Configuration,
    private val visibleState: MutableState<Boolean>,
    private val sections: List<Option>,
    private val onOptionClick: (Option) -> Unit,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // clip comes before background so the white fill gets the rounded corners; only top
        // padding is applied, leaving the bottom flush for the divider.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(Color.White)
                .padding(top = 16.dp)
        ) {
            Row(modifier = Modifier.padding(horizontal = 16.dp)) {
                Text(
                    text = configuration.subject,
                    modifier = Modifier.weight(1f),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                // The badge is drawn only when required is non-null.
                if (configuration.required != null) {
                    RequiredBadge(configuration.required)
                }
            }
            Spacer(Modifier.height(8.dp))
            Text(
                text = configuration.description,
                modifier = Modifier.padding(horizontal = 16.dp),
                color = colorResource(R.color.RT_GENERAL_TEXT),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
            )
            Spacer(Modifier.height(16.dp))
            // The options show only while visibleState is true; a non-expandable card has no
            // toggle, so the caller's initial value decides whether its options appear.
            AnimatedVisibility(
                visible = visibleState.value,
                enter = expandVertically(),
                exit = shrinkVertically(),
            ) {
                ConfigurationOptions(configuration, sections, onOptionClick)
            }
            if (configuration.expandable) {
                HorizontalDivider(thickness = 0.5.dp, color = colorResource(R.color.TILE_GREY))
                // The arrow points up while the options are expanded.
                val rotation = animateFloatAsState(if (visibleState.value) 180f else 0f)
                TextButton(
                    onClick = { visibleState.value = !visibleState.value },
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                ) {
                    // Kind 0 renders the label and rotated arrow inside this button's RowScope.
                    ViewAllToggleButton(0, rotation, visibleState)(this)
                }
            }
        }
    }
}
