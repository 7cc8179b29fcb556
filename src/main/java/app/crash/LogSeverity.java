package app.crash;

import kotlin.jvm.JvmStatic;

/**
 * Enum for Log levels
 *
 */
public enum LogSeverity {
    INFO(0),
    WARNING(1),
    ERROR(2),
    CRITICAL(3);

    public static final LogSeverityCompanion Companion = new LogSeverityCompanion();

    /**
     * Levels rise with importance, from INFO at 0 to CRITICAL at 3.
     */
    private final int severity;

    LogSeverity(int severity) {
        this.severity = severity;
    }

    public final int getSeverity() {
        return this.severity;
    }

    /**
     * Parse LogSeverity Returns level of LogSeverity
     *
     * @param severity severity level to be parsed
     * @return parsed LogSeverity, or null if no level matches
     */
    @JvmStatic
    public static final LogSeverity parse(int severity) {

        // Any value outside 0 to 3, such as 7 or -1, returns null, so callers must check.
        LogSeverity severityValue = null;

        for (LogSeverity i : LogSeverity.values()) {
            if (i.getSeverity() == severity) {
                severityValue = i;
                break;
            }
        }

        return severityValue;
    }
}
