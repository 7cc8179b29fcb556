/*
 * Supplies, on each call, part of the host activity's view-model setup chosen by kind: 0 gives the
 * store, 1 the creation extras, and any other value the factory.
 */
package app.storemap

internal class ActivityViewModelProvider(private val kind: Int, private val fragment: StoreMapFilterFragment) : () -> Any {
    override fun invoke(): Any {
        return when(kind) {
            0 -> this.fragment.requireActivity().viewModelStore
            1 -> this.fragment.requireActivity().defaultViewModelCreationExtras
            else -> this.fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
