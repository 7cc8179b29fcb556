/*
 * Defines preference entries as constant pairs of a key string and a default value. There are
 * three boolean flags defaulting to true, a locale string, and three long values for modal timing.
 */
package preferences;

import java.util.concurrent.TimeUnit;

import kotlin.Pair;

public abstract class PreferenceKeys {

    public static final Pair<String, Boolean> rsaAvailabilityKey =
            new Pair<>("bugs_rsa_availability", true);

    public static final Pair<String, String> lastFetchedLocaleKey =
            new Pair<>("bugs_last_fetched_locale", "");

    public static final Pair<String, Boolean> proactiveReportingKey =
            new Pair<>("proactive_reporting_enabled", true);

    public static final Pair<String, Boolean> dropStateLogsKey =
            new Pair<>("drop_state_logs", true);

    /**
     * TimeUnit.HOURS.toSeconds(24) gives 86400, so the default gap is one day in seconds.
     */
    public static final Pair<String, Long> modalGapSecondsKey =
            new Pair<>("gap_between_modals_seconds", TimeUnit.HOURS.toSeconds(24L));

    public static final Pair<String, Long> modalDelaySecondsKey =
            new Pair<>("modal_delay_after_detection_seconds", 2L);

    public static final Pair<String, Long> lastModalTimeKey =
            new Pair<>("last_modal_time_millis", 0L);

}
