/*
 * Renders a bottom button's label inside a row. The price is added only for the default button,
 * and caseIndex picks the font size and overflow.
 */
package app.ordering.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import com.torlarel.app.ordering.models.BottomButton

class BottomButtonContent(
    val bottomButton: BottomButton,
    val priceState: State<Number>,
    val caseIndex: Int
) {
    @Composable
    operator fun invoke(
        scope: RowScope,
    ) {
        // Only this branch reads priceState.value, so only a default button recomposes when the
        // price changes. For example, text Add with price 12.5 gives "Add ($12.50)", formatted in
        // the default locale. Other buttons get their text plus a trailing space.
        val priceString = if (bottomButton.default == true) {
            val price = priceState.value.toDouble()
            "${bottomButton.text} ${String.format("(\$%.2f)", price)}"
        } else {
            "${bottomButton.text} "
        }
        // Cases 0 and 1 use size 14. Any other index uses size 12 and ellipsizes overflowing text.
        when (caseIndex) {
            0, 1 -> Text(
                text = priceString,
                modifier = Modifier,
                fontSize = 14.uiTextSize,
                fontWeight = FontWeight.SemiBold
            )

            else -> Text(
                text = priceString,
                modifier = Modifier,
                fontSize = 12.uiTextSize,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
