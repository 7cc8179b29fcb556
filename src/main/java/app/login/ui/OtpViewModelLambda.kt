/*
 * Returns one part of the host activity's view-model setup, chosen by kind: 0 gives the store, 1
 * gives the creation extras, and any other value gives the factory. Every call goes through
 * requireActivity and throws when the fragment is detached.
 */
package app.login.ui

import com.torlarel.app.login.v4.OtpVerificationV4Fragment
import kotlin.jvm.internal.Lambda

class OtpViewModelLambda(
    val fragment: OtpVerificationV4Fragment,
    val kind: Int
) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> fragment.requireActivity().viewModelStore
        1 -> fragment.requireActivity().defaultViewModelCreationExtras
        else -> fragment.requireActivity().defaultViewModelProviderFactory
    }
}
