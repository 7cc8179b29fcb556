package app.storemap

import kotlin.jvm.internal.Lambda

class ActivityViewModelLambda(val fragment: StoreListMapFragment, val which: Int) : Lambda<Any>(
    0
), Function0<Any> {
    // which: 0 = store, 1 = creation extras, otherwise the factory of the host activity
    override fun invoke(): Any {
        // Values are read fresh on each call. requireActivity throws IllegalStateException when
        // the fragment is not attached.
        return when (which) {
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            else -> fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
