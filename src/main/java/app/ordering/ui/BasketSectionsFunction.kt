/*
 * Builds two receiver lambdas for screen content. One emits one lazy item per basket section,
 * keyed by index and chosen by the section's type string, and passes the inverted compact flag to
 * selections. The other registers two entries on its receiver, each built from the pager state,
 * the coroutine scope and an index.
 */
package app.ordering.ui

private fun OrderBasketUiState.BasketSectionsFunction(compact: Boolean, onAction: (Any?) -> Unit): p1.g_2.() -> Unit {
    return {
        // A null data or a missing section list gives zero items, so nothing renders.
        val sections = this@BasketSectionsFunction.data?.basketSections ?: emptyList()

        items(
            count = sections.size,
            key = { index -> BasketSectionKey(sections, index) },
            itemContent = { index ->
                // Each item renders its own section only; a section whose type matches none of
                // these renders nothing.
                val section = sections[index]
                when (section.type) {
                    "details" -> DetailsSection(section.details, onAction)
                    "selections" -> SelectionsSection(section.selections, !compact, onAction)
                    "suggestions" -> SuggestionsSection(section.suggestions)
                    "total" -> TotalSection(section.total)
                }
            }
        )
    }
}

/**
 * Compact mode registers the entries built with indices 0 and 1; otherwise it uses indices 2 and
 * 3.
 */
private fun PagerSemanticsFunction(compact: Boolean, pagerState: r1.b_2, coroutineScope: s50.c0_2): e4.y_2.() -> Unit {
    return {
        if (compact) {
            val configuration = this as e4.j
            configuration.f(e4.i_2.x, e4.a_2(null, r1.l_2(0, pagerState, coroutineScope)))
            configuration.f(e4.i_2.z, e4.a_2(null, r1.l_2(1, pagerState, coroutineScope)))
        } else {
            val configuration = this as e4.j
            configuration.f(e4.i_2.y, e4.a_2(null, r1.l_2(2, pagerState, coroutineScope)))
            configuration.f(e4.i_2.A, e4.a_2(null, r1.l_2(3, pagerState, coroutineScope)))
        }
    }
}
