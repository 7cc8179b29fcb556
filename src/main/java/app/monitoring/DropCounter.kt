/*
 * Two shared instances increment a drop counter on an SRAnalytics: kind 0 bumps
 * sessionStorageViolationDrops, and any other kind bumps screenshotsStorageViolationDrops.
 */
package app.monitoring

/**
 * The private constructor means only the two companion values exist.
 */
internal class DropCounter private constructor(private val kind: Int) : (SRAnalytics) -> Unit {
    override fun invoke(analytics: SRAnalytics) {
        when (kind) {
            0 -> analytics.sessionStorageViolationDrops += 1
            else -> analytics.screenshotsStorageViolationDrops += 1
        }
    }

    companion object {
        val dropsCounter = DropCounter(0)
        val ignoredDropsCounter = DropCounter(1)
    }
}
