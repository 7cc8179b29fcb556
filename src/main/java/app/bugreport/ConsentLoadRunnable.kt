/*
 * Loads consent entries in two steps that share one presenter and target. Mode 0 reads the consent
 * store under its lock and keeps the result in presenter.consents. It then posts mode 1 to the UI
 * thread, but only when that list is non-empty. Mode 1 builds a ConsentListAdapter on the target's
 * consent list. A non-null presenter.consents skips the store, so loading happens once, while a
 * null result lets a later run try again.
 */
package app.bugreport

import app.fragments.BaseFragment
import preferences.getPreferences
import app.login.TaskCallback

class ConsentLoadRunnable : Runnable {

    val presenter: FieldClickListener?
    val target: Message2?
    val mode: Int

    constructor(presenter: FieldClickListener?, target: Message2?, mode: Int) {
        this.presenter = presenter
        this.target = target
        this.mode = mode
    }

    override fun run() {
        // Mode 0 loads; every other value binds.
        when (mode) {
            0 -> loadConsents(presenter, target)
            else -> onLoaded(presenter, target)
        }
    }

    companion object {
        private fun loadConsents(listener: FieldClickListener?, target: Message2?) {
            val presenter: FieldClickListener = listener!!
            // Returns without loading when there is no target or its fragment has no activity,
            // since the UI step is posted through that activity.
            if (target == null) return

            val fragment = target as BaseFragment
            if (fragment.getActivity() == null) return

            if (presenter.consents == null) {
                val consentDataProvider: com.instabug.bug.userConsent.b_2 = presenter.consentStore
                var consents: MutableList<com.instabug.bug.userConsent.a_2>? = null

                // The store is read while holding its monitor.
                synchronized(consentDataProvider) {
                    var consentsMap: LinkedHashMap<*, *>? =
                        consentDataProvider.a.f()

                    // consents are only offered while the user_consent preference is on
                    val isConsentMandatory: Boolean =
                        getPreferences()?.getBoolean("user_consent", true) ?: true
                    if (!isConsentMandatory) {
                        consentsMap = null
                    }
                    if (consentsMap != null) {
                        val values = consentsMap.values
                        val copies = ArrayList<com.instabug.bug.userConsent.a_2>(values.size)
                        // Each map value, in the map's iteration order, goes through a_2.a and is
                        // collected into a new list for the presenter.
                        for (item in values) {
                            copies.add(
                                com.instabug.bug.userConsent.a_2.a(
                                    item as com.instabug.bug.userConsent.a_2, null, null, 31
                                )
                            )
                        }
                        consents = copies.toMutableList()
                    }
                }
                presenter.consents = consents
            }
            if (presenter.consents?.isNotEmpty() == true) {
                fragment.getActivity()!!.runOnUiThread(ConsentLoadRunnable(presenter, target, 1))
            }
        }

        private fun onLoaded(listener: FieldClickListener?, target: Message2?) {
            val presenter: FieldClickListener = listener!!
            val consents = presenter.consents

            // The same target is a BaseFragment in mode 0 and a FinePrintClickListener here, so it
            // must be both.
            val feature = target as FinePrintClickListener?
            if (consents != null) {
                // No adapter is set when the consent list view is absent.
                if (feature!!.consentList != null) {
                    val adapter = ConsentListAdapter(
                        consents,
                        TaskCallback(feature, 10),
                        feature.tintSource
                    )
                    feature.consentList.setAdapter(adapter)
                }
            }
        }
    }
}
