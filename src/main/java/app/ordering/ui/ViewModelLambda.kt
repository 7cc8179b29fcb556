/*
 * On each invoke, returns the lazily resolved owner's ViewModelStore for even caseIndex 0 through
 * 12. For any other index it returns the owner's default creation extras, or CreationExtras.Empty
 * when the owner has no default factory.
 */
package app.ordering.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class ViewModelLambda(
    private val viewModelLazy: Lazy<ViewModelStoreOwner>,
    private val caseIndex: Int
): Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        return when (caseIndex) {
            0, 2, 4, 6, 8, 10, 12 -> viewModelLazy.value.viewModelStore
            else -> viewModelLazy.value.let { owner ->
                (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            }
        }
    }
}
