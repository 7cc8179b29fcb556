/*
 * Maps a fixed id to a newly built object on each invoke: id 0 builds an ActionClickListener, id 1
 * builds a PrefCollectorStateD, and any other id builds a linked set of 12 and 16.
 */
package app.providers2

class ProviderLambda(private val providerId: Int) :
    Function0<Any> {

    companion object {
        @JvmField
        val ACTION_CLICK_LISTENER: ProviderLambda = ProviderLambda(0)

        @JvmField
        val PREF_COLLECTOR_STATE: ProviderLambda = ProviderLambda(1)

        @JvmField
        val VALUE_SET: ProviderLambda = ProviderLambda(2)
    }

    override fun invoke(): Any =
        when (providerId) {
            0 -> ActionClickListener()
            1 -> PrefCollectorStateD()
            else -> linkedSetOf(
                12,
                16
            )
        }
}
