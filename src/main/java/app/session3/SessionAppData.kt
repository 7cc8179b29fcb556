/*
 * Holds the app and device details for a session, compared by value across all seven fields. Only
 * os and device are required, and the rest may be null.
 */
package app.session3

class SessionAppData(
    val appToken: String?,
    val os: String,
    val device: String,
    val appVersion: String?,
    val sdkVersion: String?,
    val locale: String?,
    val screenSize: String?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SessionAppData) return false

        // Checks fields in declaration order and stops at the first mismatch, and two nulls count
        // as equal.
        if (appToken != other.appToken) return false
        if (os != other.os) return false
        if (device != other.device) return false
        if (appVersion != other.appVersion) return false
        if (sdkVersion != other.sdkVersion) return false
        if (locale != other.locale) return false
        if (screenSize != other.screenSize) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from 0 when appToken is null, then multiplies by 31 before adding each field, so
        // the same values in a different order hash differently.
        var result = appToken?.hashCode() ?: 0
        result = 31 * result + os.hashCode()
        result = 31 * result + device.hashCode()
        result = 31 * result + (appVersion?.hashCode() ?: 0)
        result = 31 * result + (sdkVersion?.hashCode() ?: 0)
        result = 31 * result + (locale?.hashCode() ?: 0)
        result = 31 * result + (screenSize?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SessionAppData(appToken=$appToken, os=$os, device=$device, appVersion=$appVersion, sdkVersion=$sdkVersion, locale=$locale, screenSize=$screenSize)"
    }


}
