/*
 * A shared function object that returns a new ConfigDefaults(5) on every call.
 */
package app.functions

import app.config.ConfigDefaults

class DefaultConfigLambda : () -> Any? {

    companion object {
        val INSTANCE = DefaultConfigLambda()
    }

    constructor()

    override fun invoke(): Any? {
        return ConfigDefaults(5)
    }
}
