/*
 * Runs one of three jobs picked by mode, with the generic fields holding different types in each.
 * Modes 0 and 1 come from the first constructor and update the app-launch stage map held by the
 * helper's repository when an activity starts or is created. The second constructor fixes mode 2.
 * That mode sends a dispatch through the owner when a network is connected, hands it to the
 * registry otherwise, and reschedules on registry failure.
 */
package app.launch

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import app.core3.MultiHelper
import app.logging.LogStore
import app.logging.Subscriber
import app.launch2.AppLaunchStageDetails
import app.launch2.ActivityMetadata
import app.launch2.LaunchStage
import app.prefs.IntPrefsAction
import app.activity.callbacks.CallbackAdapter
import app.activityresult.FieldSpec
import app.dispatch.DispatchOwner
import app.registry.ActivityRegistry
import app.registry.ActivityRegistryException
import app.toolbar.ToolbarBinding

class LaunchStageRunnable : Runnable {
    val mode: Int
    val number: Int
    val source: Any?
    val argument: Any?
    val target: Any?

    constructor(state: Int, helper: MultiHelper, metadata: ActivityMetadata, activity: Activity, mode: Int) {
        // This constructor is meant for modes 0 and 1. state becomes number, which mode 0 reads as
        // the start flag and mode 1 as the first-creation test.
        this.mode = mode
        this.number = state
        source = helper
        argument = metadata
        target = activity
    }

    constructor(owner: DispatchOwner, caption: ToolbarBinding, attempt: Int, callback: Runnable) {
        this.mode = 2
        this.source = owner
        this.argument = caption
        this.number = attempt
        this.target = callback
    }

    override fun run() {
        when (mode) {
            0 -> {
                val runnable = source as MultiHelper
                val metadata = argument as ActivityMetadata
                val activity = target as Activity

                val callback = runnable.repository as ActivityResultCallback
                val type = number
                // Example: number 1 with isLaunching true sets isStarting true and so isLaunching
                // false; number 0 leaves isLaunching unchanged.
                callback.isStarting = type == 1
                val stageDetails = callback.appLaunchStages
                callback.isLaunching = callback.isLaunching && !callback.isStarting
                // On start, the stageStartTimeStampMicro of any ACTIVITY_CREATION entry is
                // overwritten with this event's microsecond time. A new ACTIVITY_START entry then
                // records both timestamps and the activity class name.
                if (callback.isStarting) {
                    val previousStage = stageDetails[LaunchStage.ACTIVITY_CREATION]
                    if (previousStage != null) {
                        previousStage.stageStartTimeStampMicro = metadata.timeStampMicro()
                    }
                    val newStage = AppLaunchStageDetails(metadata.timeStamp(), metadata.timeStampMicro(), activity.javaClass.name)
                    stageDetails[LaunchStage.ACTIVITY_START] = newStage
                }
            }
            1 -> {
                val runnable = source as MultiHelper
                val metadata = argument as ActivityMetadata
                val activity = target as Activity

                val callback = runnable.repository as ActivityResultCallback
                // Only number 0 records stages: the APP_CREATION entry's microsecond time is
                // overwritten and an ACTIVITY_CREATION entry is added. isCreating is cleared for
                // any number.
                if (number == 0) {
                    val stageDetails = callback.appLaunchStages
                    val previousStage = stageDetails[LaunchStage.APP_CREATION]
                    if (previousStage != null) {
                        previousStage.stageStartTimeStampMicro = metadata.timeStampMicro()
                    }
                    val launchStage: LaunchStage = LaunchStage.ACTIVITY_CREATION
                    stageDetails[launchStage] = AppLaunchStageDetails(metadata.timeStamp(), metadata.timeStampMicro(), activity.javaClass.name)
                }
                callback.isCreating = false
            }
            else -> {
                val owner = source as DispatchOwner
                val caption = argument as ToolbarBinding
                val compensationAttempts = number
                val onFailureCallback = target as Runnable
                val registry = owner.registry as ActivityRegistry

                try {
                    (registry as Subscriber).submit(CallbackAdapter(owner.store as LogStore, 17))

                    val cm = (owner.context as Context).getSystemService("connectivity") as ConnectivityManager
                    // A null active network counts as disconnected.
                    val isConnected = cm.activeNetworkInfo?.isConnected ?: false

                    if (isConnected) {
                        owner.dispatch(caption, compensationAttempts)
                    } else {
                        // without a connection the attempt is handed to the registry
                        val observer = IntPrefsAction(owner, caption, compensationAttempts, 3)
                        (registry as Subscriber).submit(observer)
                    }
                } catch (e: ActivityRegistryException) {
                    // On a registry failure, the same caption is scheduled again with the attempt
                    // count one higher.
                    val role = owner.fieldSpec as FieldSpec
                    role.schedule(caption, compensationAttempts + 1, false)
                } finally {
                    // Runs after every outcome, including success and exceptions other than
                    // ActivityRegistryException, which still propagate.
                    onFailureCallback.run()
                }
            }
        }
    }
}
