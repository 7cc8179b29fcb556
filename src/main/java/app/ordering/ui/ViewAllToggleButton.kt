/*
 * Draws the content of the expand toggle: a "View All" or "View Less" label chosen from expanded,
 * and an arrow icon rotated by rotationState. Both are tinted with the accent color from
 * AppConfig. The state objects are owned by the caller, which flips expanded and animates the
 * rotation.
 */
package app.ordering.ui

import android.graphics.Color
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import com.jalvivio.client.android.app.gpm.R
import app.config4.AppConfig

internal class ViewAllToggleButton(
    private val kind: Int,
    private val rotationState: State<Float>,
    private val expanded: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke(scope: RowScope) {
        val string = if (expanded.value) "View Less" else "View All"
        Text(
            text = string,
            color = androidx.compose.ui.graphics.Color(Color.parseColor(AppConfig.accentColor)),
            fontWeight = FontWeight.Bold,
        )
        val painter = painterResource(R.drawable.ic_keyboard_arrow)
        // Color.parseColor throws IllegalArgumentException if the configured accent color cannot
        // be parsed.
        val color = androidx.compose.ui.graphics.Color(Color.parseColor(AppConfig.accentColor))
        val rotationModifier: Modifier
        if (kind == 0) {
            // rotationZ is read inside graphicsLayer, so rotation changes update the layer without
            // rebuilding the modifier.
            rotationModifier = Modifier.graphicsLayer { rotationZ = rotationState.value }
        } else {
            rotationModifier = Modifier.graphicsLayer { rotationZ = rotationState.value }
        }
        Icon(painter, "Selector", rotationModifier, color)
    }
}
