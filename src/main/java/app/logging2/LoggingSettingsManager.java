/*
 * Process-wide holder of logging settings, created lazily by the synchronized getInstance. The
 * constructor reads a JSON string from core shared preferences into a ConfigSets and caches its
 * enabled flag. applySettings compares incoming settings with that cached flag and starts or stops
 * the LoggingThread held by the Logger2 coordinator. It then queues a BackgroundTask and refreshes
 * the cached flag from the settings field.
 */
package app.logging2;

import android.content.SharedPreferences;

import app.core6.AppDispatcher;
import app.core8.AppCoordinator;
import core.CorePreferences;
import app.core4.CrashRuntime;
import corelog.Logger2;
import app.events.BackgroundTask;
import core.task.LogFlushParams;
import logflush.LoggingThread;
import settings.ConfigSets;

public final class LoggingSettingsManager {

    public static LoggingSettingsManager instance;
    public volatile ConfigSets settings;
    public boolean enabled;

    public LoggingSettingsManager() {
        try {
            if (settings == null) {
                // getClass on a null CrashRuntime throws NullPointerException, which the catch
                // below logs, leaving settings null and logging disabled.
                CrashRuntime.getCurrent().getClass();
                CorePreferences corePreferences = CorePreferences.getInstance();
                String sp = null;
                if (corePreferences != null) {
                    SharedPreferences prefs = (SharedPreferences) CorePreferences.getInstance().preferences;
                    if (prefs != null) {
                        sp = prefs.getString("ib_logging_settings", null);
                    }
                }
                if (sp != null) {
                    ConfigSets ls = new ConfigSets();
                    ls.fromJson(sp);
                    settings = ls;
                }
            }
        } catch (Exception exc) {
            Logger2.error("IBG-Core", exc.toString(), exc);
        }
        ConfigSets ls2 = settings;
        enabled = ls2 != null && ls2.enabled;
    }

    public static synchronized LoggingSettingsManager getInstance() {
        if (instance == null) {
            instance = new LoggingSettingsManager();
        }
        return instance;
    }

    public final void applySettings(ConfigSets ls) {
        ConfigSets ls2;
        if (ls != null) {
            // Records on the incoming settings whether their enabled value differs from the cached
            // one, before the cache is touched.
            ls.changed = (enabled != ls.enabled);
            if (Logger2.coordinator != null) {
                AppCoordinator coordi = Logger2.coordinator;
                LogFlushParams logFlushParams = (LogFlushParams) coordi.tertiary;

                // State 0 stops logging: the running thread is interrupted and dropped. Otherwise
                // a thread is created only if none exists and an app context is available.
                if (ls.state == 0) {
                    LoggingThread loggingThread = (LoggingThread) coordi.primary;
                    if (loggingThread != null) {
                        loggingThread.interrupt();
                        coordi.primary = null;
                    }
                    logFlushParams.executor.execute(new BackgroundTask(8));
                } else {
                    if (((LoggingThread) coordi.primary) == null && AppDispatcher.getAppContext() != null) {
                        coordi.primary = new LoggingThread();
                    }
                }
                if (ls.changed) {
                    logFlushParams.executor.execute(new BackgroundTask(8));
                }
            }
            // The cache is refreshed from the settings field, not from ls, and only when ls is
            // non-null.
            ls2 = settings;
            enabled = ls2 != null && ls2.enabled;
        }
    }
}
