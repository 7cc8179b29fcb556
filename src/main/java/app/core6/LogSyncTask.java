/*
 * Runs a log sync job. It lazily creates the shared feature-config manager and refreshes its email
 * and uuid. If a context and an app token exist and uuid or email sync is enabled, it compares the
 * configured upload interval with the last upload time stored in preferences. Once that interval
 * has passed, it sets up the shared service helper and derives a key and token from the uuid or
 * the email. It then hands the logs directory's files to a debounced upload runnable. A native
 * link error stops the job and disables the SDK.
 */
package app.core6;

import android.content.Context;
import android.util.Pair;

import callbacks.ErrorCallback;

import com.instabug.library.networkv2.NetworkManager;
import com.instabug.library.networkv2.service.synclogs.SyncLogKeyProvider;
import com.instabug.library.util.TaskDebouncer;

import config.ConfigSets;
import files.CrashStateUtils;
import app.identity.CrashUserEmail;
import log.Logger2;
import app.logging2.LoggingSettingsManager;
import network.Sdk;
import app.prefs.PrefsReaderHolder;
import app.core7.DiagnosticsLogger;
import app.di2.ServiceLocator;
import app.core2.FeatureConfigManager;
import app.core2.ServiceHelper;
import app.push.ExecutableTask;
import upload.LogUploadRunnable;

import java.io.File;
import java.util.concurrent.TimeUnit;

public final class LogSyncTask implements ExecutableTask {
    public final TaskHostGuard host;

    public LogSyncTask(TaskHostGuard host) {
        this.host = host;
    }

    @Override
    public final void run() {
        TaskHostGuard taskHostGuard = this.host;
        FeatureConfigManager configManager;
        // Checking and creating under the class lock gives concurrent runs one manager, whose
        // debouncer is given 1000 ms.
        synchronized (FeatureConfigManager.class) {
            if (FeatureConfigManager.instance == null) {
                FeatureConfigManager manager = new FeatureConfigManager();
                manager.debouncer = new TaskDebouncer(TimeUnit.SECONDS.toMillis(1L));
                manager.settingsManager = LoggingSettingsManager.create();
                manager.keyProvider = new SyncLogKeyProvider();
                FeatureConfigManager.instance = manager;
            }
            configManager = FeatureConfigManager.instance;
        }
        String email = CrashUserEmail.getEmail();
        String uuid = CrashUserEmail.getUuid();
        // Identity is refreshed on every run, before any check can end the sync early.
        configManager.email = email;
        configManager.uuid = uuid;
        // Without a context or an app token, nothing is scheduled and run simply ends.
        if (taskHostGuard.getContext() != null && DiagnosticsLogger.getInstance().appToken != null) {
            Context context = taskHostGuard.getContext();
            String appToken = DiagnosticsLogger.getInstance().appToken;
            try {
                if (configManager.isUuidSyncEnabled() || configManager.isEmailSyncEnabled()) {
                    ConfigSets settings = ((LoggingSettingsManager) configManager.settingsManager).settings;
                    // Without settings there is no interval to compare, so this run uploads
                    // nothing.
                    if (settings != null) {
                        long interval = settings.logsUploadInterval;
                        // Example: an interval of 3600 s gives a threshold of 3,600,000 ms. A last
                        // upload 600,000 ms ago skips this run, while one 4,000,000 ms ago lets it
                        // proceed.
                        long currentTimeMillis = System.currentTimeMillis();
                        PrefsReaderHolder prefs = ServiceLocator.getPreferences(context, "instabug");
                        // A missing preferences store counts as a last upload at time 0, so the
                        // interval check passes.
                        long lastUploadedAt = prefs != null ? prefs.getLong("logs_last_uploaded_at", 0L) : 0L;
                        // Upload only once the configured interval (in seconds) has passed since the last upload.
                        if (currentTimeMillis - lastUploadedAt > TimeUnit.SECONDS.toMillis(interval)) {
                            NetworkManager networkManager = new NetworkManager();
                            Sdk sdk = new Sdk(19);
                            ServiceHelper serviceHelper;
                            // The service helper is a lazy singleton too, so the network manager
                            // and Sdk built above are used only when it is first created.
                            synchronized (ServiceHelper.class) {
                                if (ServiceHelper.instance == null) {
                                    ServiceHelper.instance = new ServiceHelper(networkManager, sdk, configManager);
                                }
                                serviceHelper = ServiceHelper.instance;
                            }
                            // Attaching the helper here is what lets the service null check below
                            // pass.
                            configManager.service = serviceHelper;
                            String uuidValue = (String) configManager.uuid;
                            String emailValue = (String) configManager.email;
                            // Both values stay empty when neither identity is usable. The uuid
                            // wins when both it and the email are set and enabled.
                            Pair create = new Pair<>("", "");
                            if (uuidValue != null && configManager.isUuidSyncEnabled()) {
                                create = new Pair<>(configManager.deriveKey(uuidValue), configManager.deriveToken(uuidValue));
                            } else if (emailValue != null && configManager.isEmailSyncEnabled()) {
                                create = new Pair<>(configManager.deriveKey(emailValue), configManager.deriveToken(emailValue));
                            }
                            // The runnable takes the token (second) before the key (first).
                            String first = (String) create.first;
                            String second = (String) create.second;
                            File logsDir = CrashStateUtils.getLogsDirectory(context, false);
                            if (logsDir != null && logsDir.exists()) {
                                File[] listFiles = logsDir.listFiles();
                                // listFiles gives null if the path is not a readable directory,
                                // but an empty array still schedules an upload.
                                if (listFiles != null && configManager.service != null) {
                                    ((TaskDebouncer) configManager.debouncer).debounce(new LogUploadRunnable(configManager, listFiles, second, first, appToken));
                                    // Returning right after scheduling is enough, because the
                                    // upload itself runs later through the debouncer.
                                    return;
                                }
                            }
                        }
                    }
                }
            } catch (UnsatisfiedLinkError e) {
                // Only UnsatisfiedLinkError is caught here; other exceptions from the sync steps
                // leave run.
                Logger2.logError("IBG-Core", "Error while syncing logs", e);
                AppDispatcher.disableSdk();
            }
        }
    }
}
