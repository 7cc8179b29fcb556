/*
 * Reads the current UTC offset in minutes and a lowercase language-country tag from the default
 * Calendar and Locale. refreshLocale fills both fields, and each getter calls the inherited
 * ensureInitialized before returning them.
 */
package app.locale;

import app.core7.DiagnosticsLogger;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class LocaleInfo extends LocaleBase {
    public long offsetMinutes;
    public String localeTag;

    @Override
    public final boolean refreshLocale() {
        // Calendar fields 15 and 16 are ZONE_OFFSET and DST_OFFSET in milliseconds, so 3600000 +
        // 3600000 becomes 120 minutes.
        Calendar cal = Calendar.getInstance();
        // Zone offset plus DST offset, in minutes
        offsetMinutes = TimeUnit.MINUTES.convert(cal.get(15) + cal.get(16), TimeUnit.MILLISECONDS);

        Locale locale = Locale.getDefault();
        // Locale.ENGLISH keeps lowercasing independent of default-locale case rules.
        String language = locale.getLanguage().toLowerCase(Locale.ENGLISH);
        String country = locale.getCountry().toLowerCase(Locale.ENGLISH);
        localeTag = DiagnosticsLogger.join(new StringBuilder(String.valueOf(language).length() + 1 + String.valueOf(country).length()), language, "-", country);

        return false;
    }

    public final long getOffsetMinutes() {
        ensureInitialized();
        return offsetMinutes;
    }

    public final String getLocaleTag() {
        ensureInitialized();
        return localeTag;
    }

    public LocaleInfo(AnalyticsService service) {
        super(service);
    }
}
