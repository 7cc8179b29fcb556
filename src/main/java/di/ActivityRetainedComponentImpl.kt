/*
 * Builds the activity-retained component and, from it, per-activity components. Builder takes the
 * app component and an optional saved-state holder. The component then hands out a fresh activity
 * component builder on each call, and every ActivityComponentImpl it builds gets this component
 * and the app component. The component's one RetainedLifecycleImpl is shared by all callers of
 * getActivityRetainedLifecycle.
 */
package di

import android.app.Activity
import app.factory.AppComponent
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint
import dagger.hilt.android.internal.managers.SavedStateHandleHolder

/**
 * The component that outlives an activity's configuration changes (kept in a ViewModel by Hilt's
 * ActivityRetainedComponentManager); each activity instance gets its ActivityComponentImpl here.
 */
class ActivityRetainedComponentImpl(
    @JvmField val appComponent: AppComponent,
    @JvmField val savedStateHandleHolder: SavedStateHandleHolder?
) : ActivityRetainedComponent, dagger.hilt.internal.GeneratedComponent,
    ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {

    /**
     * Created once per component instance, so every call of getActivityRetainedLifecycle returns
     * the same lifecycle object.
     */
    private val lifecycle = RetainedLifecycleImpl()

    override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle = lifecycle

    override fun activityComponentBuilder(): ActivityComponentBuilder = object : ActivityComponentBuilder {
        private var activity: Activity? = null
        override fun activity(activity: Activity): ActivityComponentBuilder = apply { this.activity = activity }
        // The activity must be set before build; if activity was never called, the !! throws
        // NullPointerException.
        override fun build() = ActivityComponentImpl(appComponent, this@ActivityRetainedComponentImpl, activity!!)
    }

    class Builder(private val appComponent: AppComponent) : ActivityRetainedComponentBuilder {
        private var holder: SavedStateHandleHolder? = null
        override fun savedStateHandleHolder(holder: SavedStateHandleHolder): ActivityRetainedComponentBuilder =
            apply { this.holder = holder }
        /**
         * If savedStateHandleHolder was never called, the component gets a null holder.
         */
        override fun build(): ActivityRetainedComponent = ActivityRetainedComponentImpl(appComponent, holder)
    }
}
