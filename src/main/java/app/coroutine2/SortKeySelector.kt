package app.coroutine2

import app.contacts.ContactData

/**
 * A sort key of the contacts list (PhoneNumberLoadLambda's compareBy), [kind] picks it: 6 puts the
 * favourites first, 7 the contacts without a name last, 8 orders by name, ignoring case (9-11 and
 * 12-14 the same for the search's whole list and its matches).
 */
class SortKeySelector(private val kind: Int) : (Any?) -> Comparable<*>? {
    override fun invoke(item: Any?): Comparable<*>? {
        val contact = item as ContactData
        return when (kind) {
            6, 9, 12 -> !contact.fav
            7, 10, 13 -> contact.name.isNullOrEmpty()
            else -> contact.name?.lowercase()
        }
    }
}
