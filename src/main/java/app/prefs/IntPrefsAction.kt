/*
 * One action class plays three roles through its fields. run reads or writes an int preference
 * depending on kind. invoke forwards value and the two stored references to the listener it is
 * given. c passes value plus one to the d of its owner's d field.
 */
package app.prefs

import app.task2.Producer

class IntPrefsAction : Producer, t7.j, be.b_2 {

    private val owner: Any?
    private val key: Any?
    private val value: Int
    private val kind: Int

    constructor(owner: Any?, key: Any?, value: Int, kind: Int) {
        this.owner = owner
        this.key = key
        this.value = value
        this.kind = kind
    }

    /**
     * Sets kind to 2, so run would take its non-zero, reading branch with these references as
     * owner and key.
     */
    constructor(value: Int, owner: q7.l0_2?, key: q7.l0_2?) : this(owner, key, value, 2)

    override fun invoke(p0: Any?) {

        val first = (owner as q7.l0_2?)
        val second = (key as q7.l0_2?)
        val listener = p0 as q7.k0_2

        (listener).C(
            (value),
            (first),
            (second),
        )

    }

    override fun c(): Any? {

        val host = (
            owner as dj.d_2
        )
        // The entry is passed with value + 1, so a stored value of 4 reaches d as 5, with false as
        // the third argument.
        val entry = (key as td.j?)

        (
            (
                host.d as z4.c_2
            )
        ).d(entry, (value + 1), false)

        return null

    }

    override fun run(): Any? {
        when (kind) {
            // Kind 0 writes the int and returns the editor for chaining. Any other kind reads the
            // int, falling back to value.
            0 -> {

                val prefsEditor = (owner as PrefsEditor)
                val prefKey = (key as String?)

                (prefsEditor.getEditor()).putInt(prefKey, (value))

                return prefsEditor

            }
            else -> {

                val prefsReader = (
                    owner as PrefsReaderHolder
                )
                val prefKey = (key as String?)

                return prefsReader
                    .getPreferences()
                    .getInt(prefKey, (value))

            }
        }
    }
}
