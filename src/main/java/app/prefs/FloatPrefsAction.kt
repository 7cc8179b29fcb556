/*
 * Kind 0 puts the float into the owner's editor and returns that editor for chaining. Any other
 * kind reads the float, with value as its default.
 */
package app.prefs

import app.task2.Producer

class FloatPrefsAction(
    private val owner: Any?,
    private val key: String?,
    private val value: Float,
    private val kind: Int
) : Producer {

    override fun run(): Any? {
        when (kind) {
            0 -> {
                val prefsEditor = owner as PrefsEditor
                prefsEditor.getEditor().putFloat(key, value)
                return prefsEditor
            }
            else -> {
                val prefsReader = owner as PrefsReaderHolder
                return prefsReader.getPreferences().getFloat(key, value)
            }
        }
    }

}
