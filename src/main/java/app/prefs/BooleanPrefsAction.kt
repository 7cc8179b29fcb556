package app.prefs

import android.content.Context
import android.content.Intent
import app.comments.BaseListAdapter
import app.comments.CompletionListener
import app.task2.Producer

class BooleanPrefsAction(
    private val kind: Int,
    private val owner: Any?,
    private val key: Any?,
    private val value: Boolean
) : Producer, fg.c_2 {

    /**
     * This form sets kind to 3, so run would take the read branch.
     */
    constructor(owner: BaseListAdapter, value: Boolean, key: CompletionListener?) : this(3, owner, key, value)

    fun applyItems(list: List<Any?>?) {
        val adapter = owner as BaseListAdapter
        val listener = key as CompletionListener?
        if (value && adapter.itemPositions[adapter.getCount() - 1] == -1) {
            // When value is set and the last position holds -1, that trailing entry is removed
            // from both lists.
            val i = adapter.getCount() - 1
            if (!(i < 0 || i >= adapter.getCount())) {
                adapter.items.removeAt(i)
                adapter.itemPositions.removeAt(i)
            }
        }

        if (list != null && !list.isEmpty()) {
            for (o in list) {
                // Each item goes in at index 0, so the new items end up at the front in reverse
                // order.
                adapter.addItem(0, o)
            }
            adapter.hasMore = true
        } else {
            // A null or empty list ends paging. A refresh is requested only when nothing is shown.
            adapter.hasMore = false
            // handle empty list
            if (adapter.getCount() == 0) {
                adapter.listener?.onRefresh()
            }
        }

        adapter.notifyDataSetChanged()
        // Loading is cleared after the notify and before the completion callback.
        adapter.loading = false
        listener?.onComplete()
    }
    override fun run(): Any? {
        // Kind 0 stages a putBoolean and returns the holder. Other kinds read the boolean, using
        // value as the default.
        when (kind) {
            0 -> {
                val prefsEditor = owner as PrefsEditor
                val prefKey = key as String?

                prefsEditor.getEditor().putBoolean(prefKey, value)

                return prefsEditor
            }
            else -> {
                val prefsReader = owner as PrefsReaderHolder
                val prefKey = key as String?

                return prefsReader.getPreferences().getBoolean(prefKey, value)
            }
        }
    }
    override fun then(p0: fg.l_2?): Any? {

        val context = (owner as Context?)
        val intent = (key as Intent?)

        // Only a 402 result, and only when the b() check passes, is replaced by a new chain. Every
        // other result passes through unchanged.
        if (
            (
                ve.b_2.b() &&
                    (
                        p0?.i() as Int
                    ) == 402
            )
        ) {
            return (
                vj.g_2.a(
                    (context),
                    (intent),
                    (value)
                )
            ).n(
                a6.j(0),
                t.b_2(20),
            )
        }

        return p0

    }

}
