/*
 * Persists session and account data in one static SharedPreferences: login flags and strings, plus
 * Gson-serialized JSON for user, auth, subscription and config objects. Every method reads or
 * edits prefs directly, so it must be assigned before any call. Each save method batches its puts
 * in one editor and calls apply(), so later reads see the change at once while the disk write runs
 * in the background. Readers parse the stored JSON back into model objects.
 */
package app.config4;

import android.content.SharedPreferences;

import com.torlarel.app.model.AppVersion;
import com.torlarel.app.model.AuthenticationData;
import com.torlarel.app.model.CheckAuthenticationData;
import com.torlarel.app.model.LoyaltyConfig;
import com.torlarel.app.model.SettingsData;
import com.torlarel.app.model.SubscriptionData;
import com.torlarel.app.model.TokenData;
import com.torlarel.app.model.User;
import com.torlarel.app.model.UserData;

import com.google.gson.Gson;

import java.util.Calendar;

public final class PrefsStore {
    private static final String AUTH_DATA = "AUTH_DATA";
    private static final String EMPTY_FAV = "EMPTY_FAV";
    /**
     * Shared by every method and never assigned in this class; a call made while it is null throws
     * NullPointerException.
     */
    public static SharedPreferences prefs;

    /**
     * Removes every key, so afterwards isNewUser reports true again and getUser returns its
     * placeholder.
     */
    public static void clear2() {
        prefs.edit().clear().apply();
    }

    public static AppVersion.AppConfig getAppConfig() {
        // Reads JSON under APPCONFIG, a key none of these save methods writes, and parses it with
        // Gson.
        String json = prefs.getString("APPCONFIG", "");
        return new Gson().fromJson(json, AppVersion.AppConfig.class);
    }

    public static CheckAuthenticationData getAuthData() {
        String json = prefs.getString(AUTH_DATA, "");
        // A missing or empty entry yields a fresh CheckAuthenticationData instead of a parse.
        if (json != null && !json.isEmpty()) {
            return new Gson().fromJson(json, CheckAuthenticationData.class);
        }
        return new CheckAuthenticationData();
    }

    public static AppVersion getAppVersion() {
        // Reads appversiondata, which no save method here writes, and parses it straight with
        // Gson.
        String json = prefs.getString("appversiondata", "");
        return new Gson().fromJson(json, AppVersion.class);
    }

    public static User getUser() {
        // A null default, rather than an empty string, marks the never-saved case. That case
        // builds a placeholder User from zeros, empty strings, false and a SettingsData whose
        // three flags are true; otherwise the JSON written by saveUser is parsed.
        String json = prefs.getString("json_user_id", null);
        if (json == null) {
            SettingsData settingsData = new SettingsData(true, true, true);
            UserData userData = new UserData(0, "", "", "", "", "", "", "", "", "", "", false, 0, 0, 0, 0, 0, settingsData);

            return new User(userData);
        } else {
            return new Gson().fromJson(json, User.class);
        }
    }

    public static LoyaltyConfig getLoyaltyConfig() {
        // Reads json_loyalty_config_id, which no save method here writes.
        String json = prefs.getString("json_loyalty_config_id", "");
        return new Gson().fromJson(json, LoyaltyConfig.class);
    }

    public static Boolean isNewUser() {
        // Stays true until a save method writes new_user.
        return prefs.getBoolean("new_user", true);
    }

    public static void saveAuthentication(AuthenticationData authData) {
        Calendar now = Calendar.getInstance();

        // Marks the user logged in and not new, and stores id, token and expiration. The refresh
        // token and display name keep their previous values.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("logged", true);
        editor.putBoolean("new_user", false);
        editor.putString("userid", authData.getUserId());
        editor.putString("auth_token", authData.getToken());
        editor.putLong("auth_expiration", authData.getExpiration());
        editor.apply();
    }

    public static void saveTokens(TokenData tokenData) {
        SharedPreferences.Editor editor = prefs.edit();
        // Both flags come from isLockedOut with opposite senses. Locked out stores logged false
        // and new_user true; otherwise logged is true and new_user false.
        editor.putBoolean("logged", !tokenData.isLockedOut());
        editor.putBoolean("new_user", tokenData.isLockedOut());
        editor.putString("auth_token", tokenData.getToken());
        editor.putString("refresh_auth_token", tokenData.getRefreshToken());
        editor.putString("user_display", tokenData.getUserDisplay());
        editor.putString("delete_account_route", tokenData.getQuitSignupActionRoute());
        editor.putBoolean("force_loyalty_login", tokenData.getForceFoyaltyLogin());
        editor.apply();
    }

    public static void saveUserSession(CheckAuthenticationData session) {
        SharedPreferences.Editor editor = prefs.edit();
        // Unlike saveAuthentication, this stores no expiration.
        editor.putBoolean("logged", true);
        editor.putBoolean("new_user", false);
        editor.putString("userid", session.getUserId());
        editor.putString("auth_token", session.getAuthToken());
        editor.apply();
    }

    /**
     * Differs from saveUserSession only by setting new_user true and passing the id through
     * String.valueOf.
     */
    public static void saveNewUserSession(CheckAuthenticationData session) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("logged", true);
        editor.putBoolean("new_user", true);
        editor.putString("userid", String.valueOf(session.getUserId()));
        editor.putString("auth_token", session.getAuthToken());
        editor.apply();
    }

    public static void saveAuthData(CheckAuthenticationData authData) {
        // Stored under AUTH_DATA, the key getAuthData reads back.
        String json = new Gson().toJson(authData);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(AUTH_DATA, json);
        editor.apply();
    }

    public static void setEmptyFavorites(boolean value) {
        prefs.edit().putBoolean(EMPTY_FAV, value).apply();
    }

    public static void saveSubscription(SubscriptionData subscriptionData) {
        String json = new Gson().toJson(subscriptionData);
        SharedPreferences.Editor editor = prefs.edit();
        // Subscription JSON goes under json_carwash_id; no reader here uses that key.
        editor.putString("json_carwash_id", json);
        editor.apply();
    }

    public static void saveUser(User user) {
        String json = new Gson().toJson(user);
        SharedPreferences.Editor editor = prefs.edit();
        // Writes the same key getUser reads, so the next getUser parses this user instead of the
        // placeholder.
        editor.putString("json_user_id", json);
        editor.apply();
    }
}
