package app.bugreport3

/**
 * Holds what a screen hands on to its callbacks; [kind] 28 is a redeem screen's hold on the
 * MainActivity that shows it ([target]).
 */
class ServiceAdapter(@JvmField val target: Any?, @JvmField val kind: Int) {
    /** After a ticket fails the screen stays; back keeps going through the activity's own back stack. */
    fun setupBackHandler() {}
}
