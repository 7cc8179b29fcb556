package app.listeners

/**
 * Where the contacts list's row taps go ([kind] 16, from ContactsListFragment): [target] is the
 * contacts screen, which ActionClickListener2 18 asks for the tapped contact's numbers.
 */
class DrawTransform(@JvmField val target: Any?, @JvmField val kind: Int)
