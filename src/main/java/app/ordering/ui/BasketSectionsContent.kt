/*
 * Renders basket sections as a vertical lazy list and picks one section composable for each entry
 * by matching its type string.
 */
package app.ordering.ui

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import com.torlarel.app.ordering.models.BasketSections

@Composable
fun BasketSectionsContent(
    sections: List<BasketSections>,
    onItemClick: (Any) -> Unit,
    editable: Boolean
) {
    LazyColumn {
        // A type that matches none of the four strings renders nothing. Selections receive the
        // inverse of editable, so editable true passes false.
        items(sections) { section ->
            when (section.type) {
                "details" -> DetailsSection(section.details, onItemClick)
                "selections" -> SelectionsSection(section.selections, !editable, onItemClick)
                "suggestions" -> SuggestionsSection(section.suggestions)
                "total" -> TotalSection(section.total)
            }
        }
    }
}
