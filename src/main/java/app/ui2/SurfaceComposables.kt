/*
 * Composables for a panel. drawPanel fills in the theme colors and the default size, then passes
 * them to drawPanelContent. drawPanelContent builds a centered Box whose modifier pads, draws,
 * measures through a panel policy and paints the background in the shape. The content lambda puts
 * PanelContent inside the box.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.layout
import app.coroutine2.IndexedLambda
import app.shapes.PanelShape
import app.shapes.PanelShapes
import app.support.DatabaseHelper
import app.theme.PanelTheme

object SurfaceComposables {

    val defaultShape: PanelShape = PanelShapes.standard
    val defaultSize = 80.0f
    /**
     * Padding defaults to the same 80f as the size, so drawPanel's size defaults to 80f.
     */
    val defaultPadding = defaultSize
    val defaultBorderWidth = DatabaseHelper.borderWidth

    @Composable
    fun drawPanel(
        panel: FinePrintPostRunnable,
        enabled: Boolean,
        modifier: Modifier,
        color: Color = PanelTheme.LocalColors.current.panelColor,
        contentColor: Color = PanelTheme.LocalColors.current.contentColor,
        size: Float = defaultPadding,
    ) = drawPanelContent(panel, enabled, modifier, size, color = color) {
        PanelContent(enabled, contentColor, panel)
    }

    @Composable
    fun drawPanelContent(
        panel: FinePrintPostRunnable,
        enabled: Boolean,
        modifier: Modifier,
        size: Float,
        shape: Shape = defaultShape,
        color: Color,
        borderWidth: Float = defaultBorderWidth,
        content: @Composable BoxScope.() -> Unit,
    ) {
        // This has no keys, so one instance is kept for as long as this call stays in the
        // composition.
        val drawBlock = remember { IndexedLambda(4) }
        // The policy is rebuilt only when one of these five keys changes. The color and content
        // are not keys, because they go straight to background and Box.
        val measureBlock = remember(enabled, panel, size, borderWidth, shape) {
            PanelMeasurePolicy(panel, enabled, size, borderWidth, shape)
        }
        // Padding comes first in the chain, so drawBehind, the custom layout and the background
        // all work inside the padded bounds.
        Box(
            modifier = modifier
                .padding(PanelDefaults.contentPadding)
                .drawBehind(drawBlock)
                .layout(measureBlock)
                .background(color, shape),
            contentAlignment = Alignment.Center,
            content = content,
        )
    }
}
