/*
 * Bundles the crash session cache directory, repro screenshots directory and configurations
 * provider into one object that exposes each of them as a read-only property.
 */
package anr3

import com.instabug.commons.caching.SessionCacheDirectory
import app.exit.OsExitInfoProvider
import app.support.ReproScreenshotsDir

internal class AnrDependencies(
    crashesCacheDir: SessionCacheDirectory,
    exitInfoProvider: OsExitInfoProvider,
    reproScreenshotsDir: ReproScreenshotsDir,
    configurationsProvider: ConfigurationsProvider
) {
    val crashesCacheDir: SessionCacheDirectory = crashesCacheDir

    val reproScreenshotsDir: ReproScreenshotsDir = reproScreenshotsDir

    val configurationsProvider: ConfigurationsProvider = configurationsProvider
}
