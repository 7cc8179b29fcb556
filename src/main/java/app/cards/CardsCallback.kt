package app.cards

/** What a loyalty cards answer's list goes to (AppDispatcher 7); null when the call failed. */
interface CardsCallback {
    fun applyItems(list: List<Any?>?)
}
