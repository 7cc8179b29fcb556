/*
 * Takes entry 6 of an updated modes map and sets two config flags from it: 1 turns on modeOne
 * only, 2 or more turns on both, and a missing key changes nothing.
 */
package app.crash5

import app.di3.DependencyHolder
import app.tasks2.ModesListener

class CrashModesListener : ModesListener {
    override fun onModesUpdated(modesMap: MutableMap<Int, Int>) {
        modesMap[6]?.let {
            DependencyHolder.getThird().also { crashConfig ->
                crashConfig.modeOne = it > 0
                crashConfig.modeTwo = it > 1
            }
        }
    }
}
