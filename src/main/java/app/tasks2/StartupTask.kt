/*
 * Runs one of several start-up and housekeeping jobs for a Context, chosen by kind. Jobs remove
 * leftover visual-step files, migrate app locales into the platform locale manager, load
 * configuration on a separate thread, start the SDK core, clear stale crash states, and react to
 * network changes. Kind 2 hands kind 3 to its own executor, so configuration loading is never done
 * on the caller's thread; the other kinds run inline where run() is called.
 */
package app.tasks2

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import applocales.AppLocaleState
import applocales.ContextHolder
import applocales.LocaleManagerApi
import applocales.LocaleParser
import collection.WeakListIterator
import config.ConfigHolder
import app.core6.AppDispatcher
import core.SdkCore
import credentials.CredentialsHolder
import app.events.BackgroundTask
import app.executor.Executors2
import files.AttachmentUtils
import files.CrashStateUtils
import imagestore.getImageDirectory
import localelist.LocaleListHolder
import localelist.LocaleListWrapper
import localestorage.LocaleUtils
import logging.Logger2
import support.tryDeleteRecursively
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class StartupTask(
    val context: Context,
    val kind: Int
) : Runnable {

    override fun run() {
        when(kind) {
            // Deletes the vusf folder under the attachment directory when it exists, then deletes
            // the folder returned for the name vusf as well.
            0 -> {
                var directory: File? = AttachmentUtils.getDirectory(context, false)
                directory = directory?.let {
                    File("$it/vusf/")
                        .takeIf { it.exists() }
                }
                directory?.tryDeleteRecursively()
                context.let {
                    val d = AttachmentUtils.getNamedDirectory(it, "vusf")
                    d.tryDeleteRecursively()
                }
            }
            // On Android 13 and above, copies the app's saved language into the platform locale
            // manager once, using the enabled state of the appcompat locales service as a done
            // marker. localesUpdated is set to true on every path, including older Android
            // versions.
            1 -> {
                val sdkInt = android.os.Build.VERSION.SDK_INT
                if (sdkInt >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    val newComponent = ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService")
                    val currentState = context.getPackageManager().getComponentEnabledSetting(newComponent)

                    // Once the component is enabled this whole migration is skipped on later runs.
                    if (currentState != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        // Locales currently applied by the framework, looked up through the first delegate that still has a context
                        val deferredLocales: LocaleListHolder
                        if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                            var localeManager: Any? = null
                            val iterator = WeakListIterator(AppLocaleState.delegates)
                            // Delegates are held weakly; cleared references and delegates without
                            // a context are skipped, and the first usable context supplies the
                            // locale manager.
                            while (iterator.hasNext()) {
                                val delegate = (iterator.next() as WeakReference<*>).get() as AppLocaleState? ?: continue
                                val delegateContext = (delegate as ContextHolder).context ?: continue
                                localeManager = delegateContext.getSystemService("locale")
                                break
                            }
                            deferredLocales = if (localeManager != null) {
                                LocaleListHolder(LocaleListWrapper(LocaleManagerApi.getApplicationLocales(localeManager)))
                            } else {
                                LocaleListHolder.EMPTY
                            }
                        } else {
                            deferredLocales = AppLocaleState.requestedLocales ?: LocaleListHolder.EMPTY
                        }
                        // The saved locale is applied only when the framework has no application
                        // locales, so a locale already set is never overwritten.
                        if (deferredLocales.impl.localeList.isEmpty) {
                            val currentLanguage = LocaleUtils.getSavedLocale(context)
                            val localeManager = context.getSystemService("locale")
                            if (localeManager != null) {
                                LocaleManagerApi.setApplicationLocales(localeManager, LocaleParser.forLanguageTags(currentLanguage))
                            }
                        }
                        // DONT_KILL_APP enables the component without restarting the running
                        // process.
                        context.getPackageManager()
                            .setComponentEnabledSetting(
                                newComponent,
                                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                PackageManager.DONT_KILL_APP
                            )
                    }
                }
                AppLocaleState.localesUpdated = true
            }

            2 -> {
                // Core size 0, at most one thread and an unbounded queue make this a single-thread
                // executor whose thread is not kept once it goes idle, since keep-alive is zero.
                val single = ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue())
                single.execute(StartupTask(context, 3))
            }
            3 -> {
                // Configuration is loaded with a fresh CredentialsHolder of mode 0 and the current
                // ConfigHolder instance, with the final flag false.
                val holder = CredentialsHolder(0)
                val instance = ConfigHolder.instance
                ConfigHolder.configure(context, holder, instance, false)
            }
            4 -> {
                context.let {
                    SdkCore.getInstance().start(it)
                }
            }
            5 -> {
                // Stale crash states are cleared from the image directory of this context.
                val imageDir = context.getImageDirectory()
                CrashStateUtils.clearStaleStates(imageDir)
            }
            else -> {
                Logger2.info("IBG-Core", "Network state changed")
                if (context != null) {
                    val connectivityManager =
                        context.getSystemService("connectivity") as ConnectivityManager?
                    val activeNetInfo = connectivityManager?.activeNetworkInfo
                    if (activeNetInfo != null) {
                        if (AppDispatcher.isEnabled()) {
                            Executors2.execute(BackgroundTask(29))
                        }
                    }
                } else Logger2.warn("IBG-Core", "Context was null while checking for network info")
            }
        }
    }

}
