/*
 * Reacts to fragment lifecycle callbacks by logging them and passing each one on to
 * FeatureRequestHost. Every callback first drops null fragments and those that
 * NotificationItemBinding.isIgnored reports. It then logs the fragment's class name, the
 * activity's name from activityNames and an event label, but only when the tracker has a current
 * activity and isEnabled is true. The FragmentEvent is forwarded whether or not that log was
 * written. Resume and pause also maintain NotificationItemBinding.instance.currentFragment as a
 * weak reference to the most recently resumed fragment.
 */
package app.core5;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.o1_2;
import androidx.fragment.app.p0_2;

import java.lang.ref.WeakReference;

import app.config.SyncConfig;
import app.lifecycle.AttachmentUtils;
import feature.FeatureRequestHost;

public final class FragmentLifecycleTracker extends AttachmentUtils {
    /**
     * The manager and context arguments are not read; each callback here keys only on the
     * fragment.
     */
    @Override
    public void onFragmentAttached(o1_2 fm, Fragment fragment, p0_2 context) {
        NotificationItemBinding tracker = NotificationItemBinding.instance;
        if (fragment == null || NotificationItemBinding.isIgnored(fragment)) {
            return;
        }
        Activity activity = tracker.getCurrentActivity();
        // Logging needs both a live activity and the enabled flag; without either, only the
        // forward below runs.
        if (activity != null && NotificationItemBinding.isEnabled()) {
            LifecycleEventLogger.getInstance().logEvent(fragment.getClass().getName(), tracker.activityNames.nameOf(activity), "FRAGMENT_ATTACHED");
        }
        FeatureRequestHost.getInstance().onFragmentEvent(FragmentEvent.ATTACHED);
    }

    @Override
    public void onFragmentDetached(o1_2 fm, Fragment fragment) {
        NotificationItemBinding tracker = NotificationItemBinding.instance;
        if (fragment == null || NotificationItemBinding.isIgnored(fragment)) {
            return;
        }
        Activity activity = tracker.getCurrentActivity();
        if (activity != null && NotificationItemBinding.isEnabled()) {
            LifecycleEventLogger.getInstance().logEvent(fragment.getClass().getName(), tracker.activityNames.nameOf(activity), "FRAGMENT_DETACHED");
        }
        FeatureRequestHost.getInstance().onFragmentEvent(FragmentEvent.DETACHED);
    }

    @Override
    public void onFragmentPaused(o1_2 fm, Fragment fragment) {
        NotificationItemBinding tracker = NotificationItemBinding.instance;
        if (fragment == null || NotificationItemBinding.isIgnored(fragment)) {
            return;
        }
        // Clears the current fragment only when it is this exact instance (identity check), so a
        // newer reference is kept. Example: A resumes, B resumes, A pauses, and currentFragment
        // still points at B.
        if (tracker.currentFragment != null && tracker.currentFragment.get() == fragment) {
            tracker.currentFragment = null;
        }
        Activity activity = tracker.getCurrentActivity();
        if (activity != null && NotificationItemBinding.isEnabled()) {
            LifecycleEventLogger.getInstance().logEvent(fragment.getClass().getName(), tracker.activityNames.nameOf(activity), "FRAGMENT_PAUSED");
        }
        FeatureRequestHost.getInstance().onFragmentEvent(FragmentEvent.PAUSED);
    }

    @Override
    public void onFragmentResumed(o1_2 fm, Fragment fragment) {
        NotificationItemBinding tracker = NotificationItemBinding.instance;
        if (fragment == null || NotificationItemBinding.isIgnored(fragment)) {
            return;
        }
        // Replaces any earlier reference; the weak wrapper means this field does not keep the
        // fragment reachable.
        tracker.currentFragment = new WeakReference<>(fragment);
        Activity activity = tracker.getCurrentActivity();
        if (activity != null && NotificationItemBinding.isEnabled()) {
            LifecycleEventLogger.getInstance().logEvent(fragment.getClass().getName(), tracker.activityNames.nameOf(activity), "FRAGMENT_RESUMED");
        }
        // getActivity is null once the fragment is not attached to an activity, so the resume hook
        // runs only for attached fragments.
        if (fragment.getActivity() != null) {
            ActivityResumeHook.onResumed(fragment.getActivity());
        }
        FeatureRequestHost.getInstance().onFragmentEvent(FragmentEvent.RESUMED);
        // Only the call is made; the returned instance is not kept.
        SyncConfig.getInstance();
    }

    @Override
    public void onFragmentStarted(o1_2 fm, Fragment fragment) {
        NotificationItemBinding tracker = NotificationItemBinding.instance;
        if (fragment == null || NotificationItemBinding.isIgnored(fragment)) {
            return;
        }
        Activity activity = tracker.getCurrentActivity();
        if (activity != null && NotificationItemBinding.isEnabled()) {
            LifecycleEventLogger.getInstance().logEvent(fragment.getClass().getName(), tracker.activityNames.nameOf(activity), "FRAGMENT_STARTED");
        }
        FeatureRequestHost.getInstance().onFragmentEvent(FragmentEvent.STARTED);
    }

    @Override
    public void onFragmentStopped(o1_2 fm, Fragment fragment) {
        NotificationItemBinding tracker = NotificationItemBinding.instance;
        if (fragment == null || NotificationItemBinding.isIgnored(fragment)) {
            return;
        }
        Activity activity = tracker.getCurrentActivity();
        if (activity != null && NotificationItemBinding.isEnabled()) {
            LifecycleEventLogger.getInstance().logEvent(fragment.getClass().getName(), tracker.activityNames.nameOf(activity), "FRAGMENT_STOPPED");
        }
        FeatureRequestHost.getInstance().onFragmentEvent(FragmentEvent.STOPPED);
    }

    /**
     * Same pattern as the other callbacks; the created view v is not examined.
     */
    @Override
    public void onFragmentViewCreated(o1_2 fm, Fragment fragment, View v) {
        NotificationItemBinding tracker = NotificationItemBinding.instance;
        if (fragment == null || NotificationItemBinding.isIgnored(fragment)) {
            return;
        }
        Activity activity = tracker.getCurrentActivity();
        if (activity != null && NotificationItemBinding.isEnabled()) {
            LifecycleEventLogger.getInstance().logEvent(fragment.getClass().getName(), tracker.activityNames.nameOf(activity), "FRAGMENT_VIEW_CREATED");
        }
        FeatureRequestHost.getInstance().onFragmentEvent(FragmentEvent.VIEW_CREATED);
    }
}
