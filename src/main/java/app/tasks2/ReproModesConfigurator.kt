/*
 * Turns the integer at key 8 of a modes map into two flags on the config provider: 1 enables only
 * the mode, 2 or more also enables the extended mode, and a missing key changes nothing.
 */
package app.tasks2

import repro.config.SessionRepository

internal class ReproModesConfigurator(reproConfigurationsProvider: SessionRepository) :
    ModesListener {
    private val configProvider: ConfigProvider = reproConfigurationsProvider

    override fun applyModes(modesMap: Map<Int, Any>) {
        val modesConfigs = modesMap[8] as Int? ?: return
        val isEnabled = modesConfigs > 0

        configProvider.setModeEnabled(isEnabled)
        configProvider.setExtendedModeEnabled(modesConfigs > 1)
    }
}
