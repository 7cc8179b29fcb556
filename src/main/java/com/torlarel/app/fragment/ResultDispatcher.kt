package com.torlarel.app.fragment

import androidx.activity.result.ActivityResultCallback
import app.feed.DiscountListFragment
import com.google.android.gms.wallet.contract.ApiTaskResult

/**
 * The answer to an activity result a screen asked for; [kind] picks the screen. Kind 4 is the contacts
 * list's READ_CONTACTS: the list loads when the screen resumes after the system's prompt, so only a
 * refusal is left, and the prompt stays shown. Kind 5 is the feed's Google Pay sheet: paid, the page's
 * payment route is sent.
 */
class ResultDispatcher<O>(private val target: Any, private val kind: Int) : ActivityResultCallback<O> {
    override fun onActivityResult(result: O) {
        when (kind) {
            5 -> {
                val fragment = target as DiscountListFragment
                if ((result as ApiTaskResult<*>).status.isSuccess) fragment.pendingActionRoute?.let { fragment.viewModel.navigate(it) }
            }
        }
    }
}
