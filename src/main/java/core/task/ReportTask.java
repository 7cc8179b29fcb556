/*
 * Runnable that forwards one event (time, details, key, type) to the coordinator's primary
 * ReportCallback. Both variants do nothing when the capture state is DISABLED, when no settings
 * are loaded or when no callback is set. They differ only in which logging mode they accept.
 */
package core.task;

import app.core6.CaptureState;
import app.core6.TaggedHandler;
import app.core8.AppCoordinator;
import app.logging2.LoggingSettingsManager;

import config.ConfigSets;

public final class ReportTask implements Runnable {
    public final int $r8$classId;
    public final String details;
    public final AppCoordinator coordinator;
    public final String key;
    public final String type;
    public final long when;

    public ReportTask(AppCoordinator appCoordinator, String str, String str2, String str3, long j, int i) {
        this.$r8$classId = i;
        this.coordinator = appCoordinator;
        this.details = str;
        this.key = str2;
        this.type = str3;
        this.when = j;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Variant 0 reports for any non-zero mode. Every other id takes the default branch, which
        // reports only when the mode is 2.
        switch (this.$r8$classId) {
            case 0:
                CaptureState state = (CaptureState) TaggedHandler.getInstance().target;
                if (state != CaptureState.DISABLED) {
                    ConfigSets configSets = ((LoggingSettingsManager) this.coordinator.secondary).settings;
                    if (configSets != null && configSets.mode != 0) {
                        ReportCallback callback = (ReportCallback) this.coordinator.primary;
                        if (callback != null) {
                            // The argument order differs from the constructor, which takes
                            // details, key and type before the time.
                            callback.report(this.when, this.details, this.key, this.type);
                        }
                    }
                }
                break;
            default:
                CaptureState state2 = (CaptureState) TaggedHandler.getInstance().target;
                if (state2 != CaptureState.DISABLED) {
                    ConfigSets configSets2 = ((LoggingSettingsManager) this.coordinator.secondary).settings;
                    if (configSets2 != null && configSets2.mode == 2) {
                        ReportCallback callback2 = (ReportCallback) this.coordinator.primary;
                        if (callback2 != null) {
                            callback2.report(this.when, this.details, this.key, this.type);
                        }
                    }
                }
                break;
        }
    }
}
