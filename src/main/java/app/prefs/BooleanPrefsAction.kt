/*
 * Applies a loaded page to a list adapter, then clears its loading flag and notifies the
 * completion listener.
 */
package app.prefs

import app.cards.CardsCallback
import app.comments.BaseListAdapter
import app.comments.CompletionListener

class BooleanPrefsAction(
    private val kind: Int,
    private val owner: Any?,
    private val key: Any?,
    private val value: Boolean
) : CardsCallback {

    /** The load completion a list adapter hands its loader: kind 3. */
    constructor(owner: BaseListAdapter, value: Boolean, key: CompletionListener?) : this(3, owner, key, value)

    override fun applyItems(list: List<Any?>?) {
        val adapter = owner as BaseListAdapter
        val listener = key as CompletionListener?
        if (value && adapter.getCount() > 0 && adapter.itemPositions[adapter.getCount() - 1] == -1) {
            // When value is set and the last position holds -1, that entry is dropped from both
            // items and itemPositions so the two lists stay aligned.
            val i = adapter.getCount() - 1
            if (!(i < 0 || i >= adapter.getCount())) {
                adapter.items.removeAt(i)
                adapter.itemPositions.removeAt(i)
            }
        }

        if (list != null && !list.isEmpty()) {
            for (o in list) {
                // Each item is inserted at index 0, so a batch [a, b] ends up as b, a ahead of the
                // existing entries.
                adapter.addItem(0, o)
            }
            adapter.hasMore = true
        } else {
            adapter.hasMore = false
            // handle empty list
            if (adapter.getCount() == 0) {
                // An empty page on an empty adapter triggers the refresh listener.
                adapter.refreshListener?.onRefresh()
            }
        }

        adapter.notifyDataSetChanged()
        adapter.loading = false
        listener?.onComplete()
    }
}
