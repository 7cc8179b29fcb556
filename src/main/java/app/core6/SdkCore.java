/*
 * Holds the SDK's startup configuration, built from an Application and an app token: nine feature
 * states, the invocation modes, a repro map copied from FlagTable, and a listener list. The
 * constructor records timestamps in AppLaunchTimer before and after setting the context, token and
 * repro map. logFeatureStates writes each state to the log. saveFeatureStates stores the same nine
 * enum states under string keys through CrashConfig.
 */
package app.core6;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

import kotlin.collections.MapsKt;

import app.core7.CrashConfig;
import app.invocation.InvocationMode;
import app.timing.AppLaunchTimer;
import logging.Logger2;

public final class SdkCore {
    /**
     * Static, so it is shared by every instance; volatile, so a write on one thread is visible to
     * reads on other threads.
     */
    public static volatile boolean initialized = false;

    public final Context context;

    public final Application application;

    public final LinkedMapHolder reproConfig;

    public final String appToken;

    /**
     * This is the only non-final configuration field, so it can be replaced after construction; it
     * starts as a one-element array holding SHAKE.
     */
    public InvocationMode[] shakeTypes;

    public final FeatureState userDataState;
    public final FeatureState consoleLogsState;
    public final FeatureState instabugLogsState;
    public final FeatureState inAppMessagingState;
    public final FeatureState pushNotificationState;
    public final FeatureState trackUserStepsState;
    public final FeatureState viewHierarchyState;
    public final FeatureState surveysState;
    public final FeatureState userEventsState;

    public final ArrayList listeners;
    /**
     * Final and created with length zero, so this array can never hold an element.
     */
    public final int[] counts = new int[0];

    public SdkCore(Application application, String appToken) {
        // Each later state except viewHierarchyState copies the field assigned just before it, so
        // eight of the nine fields end up holding FeatureDefaults.defaultState.
        userDataState = FeatureDefaults.defaultState;
        consoleLogsState = userDataState;
        instabugLogsState = consoleLogsState;
        inAppMessagingState = instabugLogsState;
        pushNotificationState = inAppMessagingState;
        trackUserStepsState = pushNotificationState;
        // View hierarchy is the one state fixed to DISABLED whatever the default is.
        viewHierarchyState = FeatureState.DISABLED;
        surveysState = trackUserStepsState;
        userEventsState = surveysState;
        listeners = new ArrayList();

        InvocationMode[] defaultShakeTypes = { InvocationMode.SHAKE };

        // phase2End is set before the context, token and repro map are stored and phase3End after,
        // so the gap between them covers that setup.
        long phase2Start = System.currentTimeMillis();
        AppLaunchTimer.phase2End = phase2Start;

        // Store context and application
        this.context = application.getApplicationContext();
        this.shakeTypes = defaultShakeTypes;
        this.appToken = appToken;
        this.application = application;

        // Repro configuration built from a copy of the flag table
        reproConfig = new LinkedMapHolder(MapsKt.k((Map) FlagTable.table));

        long phase3Start = System.currentTimeMillis();
        AppLaunchTimer.phase3End = phase3Start;
    }

    /**
     * overallState is a boxed Boolean and may be null; string concatenation then logs the word
     * "null" instead of throwing.
     */
    public final void logFeatureStates(Boolean overallState) {
        Logger2.logInfo("IBG-Core", "User data feature state is set to " + userDataState);
        Logger2.logInfo("IBG-Core", "Console log feature state is set to " + consoleLogsState);
        Logger2.logInfo("IBG-Core", "Instabug logs feature state is set to " + instabugLogsState);
        Logger2.logInfo("IBG-Core", "In-App messaging feature state is set to" + inAppMessagingState);
        Logger2.logInfo("IBG-Core", "Push notification feature state is set to " + pushNotificationState);
        Logger2.logInfo("IBG-Core", "Tracking user steps feature state is set to " + trackUserStepsState);
        // Repro steps has no FeatureState field, so this line logs the reproConfig map passed
        // through MapsKt.j.
        Logger2.logInfo("IBG-Core", "Repro steps feature state is set to " + MapsKt.j(reproConfig.map));
        Logger2.logInfo("IBG-Core", "View hierarchy feature state is set to " + viewHierarchyState);
        Logger2.logInfo("IBG-Core", "Surveys feature state is set to " + surveysState);
        Logger2.logInfo("IBG-Core", "User events feature state is set to " + userEventsState);
        Logger2.logInfo("IBG-Core", "Instabug overall state is set to " + overallState);
    }

    /**
     * Writes the nine enum states under fixed keys; the view hierarchy key uses the name
     * VIEW_HIERARCHY_V2.
     */
    public final void saveFeatureStates() {
        CrashConfig.putFeatureState("USER_DATA", userDataState);
        CrashConfig.putFeatureState("CONSOLE_LOGS", consoleLogsState);
        CrashConfig.putFeatureState("INSTABUG_LOGS", instabugLogsState);
        CrashConfig.putFeatureState("IN_APP_MESSAGING", inAppMessagingState);
        CrashConfig.putFeatureState("PUSH_NOTIFICATION", pushNotificationState);
        CrashConfig.putFeatureState("TRACK_USER_STEPS", trackUserStepsState);
        CrashConfig.putFeatureState("VIEW_HIERARCHY_V2", viewHierarchyState);
        CrashConfig.putFeatureState("SURVEYS", surveysState);
        CrashConfig.putFeatureState("USER_EVENTS", userEventsState);
    }
}
