/*
 * Maps a ConfigProvider to one of its two states. Selector 0 reads primaryState and any other
 * selector reads secondaryState. The private constructor leaves the two shared mappers as the only
 * instances.
 */
package app.tasks2

class ProviderLambda private constructor(private val selector: Int) : Function1<ConfigProvider, Any?> {
    override fun invoke(configProvider: ConfigProvider): Any? {
        return when (selector) {
            0 -> configProvider.primaryState()
            else -> configProvider.secondaryState()
        }
    }

    companion object {
        val primaryMapper: Function1<ConfigProvider, Any?> = ProviderLambda(0)
        val secondaryMapper: Function1<ConfigProvider, Any?> = ProviderLambda(1)
    }
}
