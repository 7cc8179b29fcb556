package preferences;

import android.content.SharedPreferences;

import app.crash3.CrashPrefs;
import app.prefs.PreferenceProperty;
import app.prefs.PreferenceUtils;

/**
 * Preference property whose backing storage is chosen by {@code kind}:
 * 0 = PreferencesHelper, 1 = PreferenceUtils, any other value = CrashPrefs.
 */
public final class PreferencesProvider extends PreferenceProperty {

    public final int kind;

    public PreferencesProvider(String key, int kind, Object defaultValue) {
        super(key, defaultValue);
        this.kind = kind;
    }

    @Override
    public final SharedPreferences getPreferences() {
        // Any kind other than 0 or 1 falls through to CrashPrefs, so a bad value never throws.
        switch (kind) {
            case 0:
                // PreferencesHelper storage
                return PreferencesHelperKt.getPreferences();
            case 1:
                // PreferenceUtils storage
                return PreferenceUtils.getSharedPreferences();
            default:
                // CrashPrefs storage
                return CrashPrefs.getPrefs();
        }
    }
}
