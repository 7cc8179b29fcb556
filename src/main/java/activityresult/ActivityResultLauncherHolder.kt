/*
 * Pairs an intent contract with the callback that receives its output.
 */
package activityresult

import app.intent.IntentContract

class ActivityResultLauncherHolder<I, O>(
    val contract: IntentContract<I, O>,
    val callback: ActivityResultCallback<O>,
)
