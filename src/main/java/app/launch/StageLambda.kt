/*
 * Looks up a service on every call: index 0 returns the configuration provider from
 * ServiceLocator, and any other index returns the settings store.
 */
package app.launch

import apm.core.ServiceLocator

class StageLambda : () -> Any? {

    companion object {
        val CONFIGURATION = StageLambda(0)
        val SETTINGS = StageLambda(1)
    }

    val index: Int

    constructor(idx: Int) {
        index = idx
    }

    override fun invoke(): Any? {
        return when (index) {
            0 -> ServiceLocator.getConfigurationProvider()
            else -> ServiceLocator.getSettingsStore()
        }
    }
}
