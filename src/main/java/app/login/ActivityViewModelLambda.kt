/*
 * Returns, by mode, the host activity's ViewModelStore (0), default creation extras (1) or default
 * ViewModelProvider factory (any other value).
 */
package app.login

internal class ActivityViewModelLambda(
    private val owner: LoyaltyLoginFragment,
    private val mode: Int
) : Function0<Any> {
    override fun invoke(): Any {
        return when (mode) {
            0 -> owner.requireActivity().viewModelStore
            1 -> owner.requireActivity().defaultViewModelCreationExtras
            else -> owner.requireActivity().defaultViewModelProviderFactory
        }
    }
}
