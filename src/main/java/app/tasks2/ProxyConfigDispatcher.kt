/*
 * Passes one config provider to every wrapped ConfigAware, in list order.
 */
package app.tasks2

class ProxyConfigDispatcher(private val proxiesList: List<ConfigAware>) :
    ConfigAware {

    override fun applyConfig(configProvider: ConfigProvider) {
        proxiesList.forEach { proxy ->
            proxy.applyConfig(configProvider)
        }
    }
}
