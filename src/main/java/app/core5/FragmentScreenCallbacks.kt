/*
 * Mirrors the fragments of one activity as NestedPage entries inside the activityScreen page, each
 * keyed by the fragment's hashCode. onFragmentAttached creates and adds the entry, and the later
 * callbacks find it through findFragmentScreen and pass a numeric event code with it to
 * FragmentStateTracker. onFragmentDetached tears the entry down. Each NestedPage is given the
 * fragment's child FragmentManager, and its observer is registered on the page's host. Tab layouts
 * found in a fragment's view are bound under the fragment's class name and unbound on detach.
 */
package app.core5

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.core6.CaptureState
import app.core6.TaggedHandler
import app.di2.ServiceLocator
import app.fragments.AttachmentUtils
import app.support2.FragmentReleaser
import app.support2.FragmentStateTracker
import java.lang.ref.WeakReference

class FragmentScreenCallbacks(
    val activityScreen: PageBase
) : AttachmentUtils() {

    override fun onFragmentAttached(
        f: FragmentManager?,
        fragment: Fragment,
        context: FragmentActivity
    ) {
        // The entry's id is fragment.hashCode(), the value every later callback passes to
        // findFragmentScreen, so all lookups for this fragment reach this entry while that
        // hashCode stays the same.
        val screenWindow = NestedPage(
            record = PageRecord(
                fragment.javaClass.name,
                fragment.hashCode(),
                fragment.javaClass.simpleName,
            ),
            isFragmentAttached = fragment is androidx.fragment.app.y_2,
            hostScreen = activityScreen,
            fragmentRef = WeakReference(fragment),
            fragmentManager = fragment.childFragmentManager
        )
        activityScreen.add(screenWindow)
        // Registered with recursive set to false, so the observer only hears about fragments
        // managed directly by the page's host.
        screenWindow.host?.let { host ->
            screenWindow.observer?.let { observer -> host.registerFragmentLifecycleCallbacks(observer, false) }
        }

        FragmentStateTracker.recordFragmentEvent(
            1,
            screenWindow,
            activityScreen
        )
    }

    override fun onFragmentDetached(f: FragmentManager?, fragment: Fragment) {
        // When no entry exists, for example for a fragment attached before these callbacks were
        // registered, only the tab-layout cleanup at the end runs.
        findFragmentScreen(fragment.hashCode())?.let {
            // Child pages are released while this entry is still linked to activityScreen, and
            // only children that are PageBase are passed to FragmentReleaser.
            it.children.all.forEach { s ->
                (s as? PageBase)?.let {
                    FragmentReleaser.release(it)
                }
            }
            it.host?.let { host ->
                it.observer?.let { observer -> host.unregisterFragmentLifecycleCallbacks(observer) }
            }

            FragmentStateTracker.recordFragmentEvent(
                64,
                it,
                activityScreen
            )

            // record.id is the fragment hashCode set at attach, so this removes exactly the entry
            // found above. Clearing hostRef2 and parent afterwards drops the links back to the
            // host.
            activityScreen.removeAt(it.record.id)
            it.hostRef2.clear()
            it.parent = null
        }

        // Runs whether or not an entry was found, using the class-name key that
        // onFragmentViewCreated binds under.
        ServiceLocator.tabLayoutRegistry.value.removeListeners(fragment.javaClass.name)
    }

    override fun onFragmentPaused(f: FragmentManager?, fragment: Fragment) {
        findFragmentScreen(fragment.hashCode())?.let {
            it.deactivate()
            FragmentStateTracker.recordFragmentEvent(
                16,
                it,
                activityScreen
            )
        }
    }

    override fun onFragmentResumed(f: FragmentManager?, fragment: Fragment) {
        findFragmentScreen(fragment.hashCode())?.let {
            // The guard stops a resume on an already active entry from activating it twice. The
            // event is recorded only when the entry reports itself visible.
            if (!it.record.active) {
                it.activate()
            }
            if (it.isVisible()) {
                FragmentStateTracker.recordFragmentEvent(
                    8,
                    it,
                    activityScreen
                )
            }
        }
    }

    override fun onFragmentStarted(f: FragmentManager?, fragment: Fragment) {
        findFragmentScreen(fragment.hashCode())?.let {
            FragmentStateTracker.recordFragmentEvent(
                4,
                it,
                activityScreen
            )
        }
    }

    override fun onFragmentStopped(fm: FragmentManager?, f: Fragment) {
        findFragmentScreen(f.hashCode())?.let {
            FragmentStateTracker.recordFragmentEvent(
                32,
                it,
                activityScreen
            )
        }
    }

    override fun onFragmentViewCreated(
        f: FragmentManager?,
        fragment: Fragment,
        view: View
    ) {
        findFragmentScreen(fragment.hashCode())?.let {
            FragmentStateTracker.recordFragmentEvent(
                2,
                it,
                activityScreen
            )

            // Searches fragment.view rather than the view argument. It binds only when capture is
            // ENABLED and at least one tab layout is found, and a null or empty result binds
            // nothing.
            if (TaggedHandler.getInstance().target == CaptureState.ENABLED) {
                ServiceLocator.tabLayoutRegistry.value.run {
                    fragment.view?.let { view ->
                        TabLayoutRegistry.findTabLayouts(view)?.takeIf { it.isNotEmpty() }
                            ?.let { tabLayouts ->
                                this.bindTabLayouts(fragment.javaClass.name, tabLayouts)
                            }
                    }
                }

            }
        }
    }

    /**
     * Returns null both when no entry has this id and when the entry is another page type, so
     * callers skip fragments that were never registered as NestedPage.
     */
    fun findFragmentScreen(windowId: Int): NestedPage? {
        val c = activityScreen.get(windowId)
        return if (c != null && c is NestedPage) {
            c
        } else null
    }
}
