/*
 * Carries one attribute key and value, used in two ways. run queues a user-attribute update on the
 * user-actions executor. isAppVersionValid tests a version condition either against the stored
 * value or against a first-seen number saved in shared preferences. Both fields are mutable and
 * left null by the no-argument constructor.
 */
package core.announcement;

import android.content.SharedPreferences;

import app.core4.CrashRuntime;
import app.core4.MultiTaskHandler;
import app.core6.AppDispatcher;
import app.core6.ButtonClickListener2;
import app.core7.VersionUtils;
import app.executor.Executors2;
import app.task2.ThrowingRunnable;
import app.types.DispatchRunnable;

import conditions.PrefCollectorStateD;

import defaults.Defaults;

import log.Logger2;

public final class AnnouncementValidator implements ThrowingRunnable {
    public String attributeKey;
    public String attributeValue;

    /**
     * Writes at error level under the AnnouncementValidator tag, including the trace line at the
     * start of isAppVersionValid.
     */
    public static void logError(String str) {
        Logger2.error("AnnouncementValidator", str);
    }

    public AnnouncementValidator(String str, String str2) {
        this.attributeKey = str;
        this.attributeValue = str2;
    }

    public boolean isAppVersionValid(PrefCollectorStateD prefCollectorStateD) {
        long j;
        logError("validateAppVersion(condition: " + prefCollectorStateD + ")");
        String str = prefCollectorStateD.operator;
        // A missing operator or missing value fails the check outright.
        if (str != null && prefCollectorStateD.value != null) {
            if (!str.equals("greater_than") && !str.equals("less_than")) {
                // Any other operator is delegated, comparing against attributeValue rather than
                // the stored first-seen number.
                return VersionUtils.matchesCondition(prefCollectorStateD, this.attributeValue);
            }
            try {
                long parseLong = Long.parseLong(prefCollectorStateD.value);
                int i = Defaults.value;
                CrashRuntime.getInstance().getClass();
                SharedPreferences sharedPreferences;
                if (MultiTaskHandler.getInstance() != null && (sharedPreferences = (SharedPreferences) MultiTaskHandler.getInstance().first) != null) {
                    // Falls back to −1 when the handler or its preferences are absent, or when
                    // nothing is stored under the key.
                    j = sharedPreferences.getLong("instabug_app_version_first_seen", -1L);
                } else {
                    j = -1;
                }
                // −1 on either side yields false. Otherwise the comparison is strict: with value
                // 100, a first-seen of 150 passes greater_than and fails less_than, and a
                // first-seen of 100 fails both.
                if (parseLong != -1 && j != -1) {
                    if (str.equals("greater_than")) {
                        if (j <= parseLong) {
                            return false;
                        }
                    } else if (j >= parseLong) {
                        return false;
                    }
                    return true;
                }
            } catch (NumberFormatException unused) {
                // A value that does not parse as a long fails the check instead of throwing.
                return false;
            }
        }
        return false;
    }

    @Override // app.task2.ThrowingRunnable
    public void run() {
        // Without a dispatcher instance nothing is queued, but the debug line below is still
        // logged.
        if (AppDispatcher.getInstance() != null) {
            ButtonClickListener2 dispatcher = (ButtonClickListener2) AppDispatcher.getInstance().delegate;
            String str = this.attributeKey;
            String str2 = this.attributeValue;
            dispatcher.getClass();
            // The update is handed to the named executor rather than run here, with the key and
            // value passed as they are.
            Executors2.getExecutor("user-actions-executor").execute(new DispatchRunnable(25, str, str2));
        }
        Logger2.debug("IBG-Core", "setUserAttribute");
    }

    public AnnouncementValidator() {
    }
}
