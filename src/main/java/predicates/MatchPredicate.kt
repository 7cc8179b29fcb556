package predicates

import com.torlarel.app.inbox.models.Notification

/** Matches a list's item by its id; [kind] 3: an inbox message whose id is [id]. */
class MatchPredicate(private val id: String, private val kind: Int) {
    fun invoke(item: Any?): Boolean = (item as Notification).id == id
}
