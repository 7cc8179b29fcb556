/*
 * Holds a session's user identity and settings, with equals and hashCode over all six fields so
 * equal records hash alike. Only uuid and the Boolean flag are non-null.
 */
package app.session3

class SessionUserData(
    val uuid: String,
    val userName: String?,
    val userEmail: String?,
    val customAttributes: String?,
    val usersPageEnabled: Boolean,
    val userEvents: String?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SessionUserData) return false

        if (uuid != other.uuid) return false
        if (userName != other.userName) return false
        if (userEmail != other.userEmail) return false
        if (customAttributes != other.customAttributes) return false
        if (usersPageEnabled != other.usersPageEnabled) return false
        if (userEvents != other.userEvents) return false

        return true
    }

    override fun hashCode(): Int {
        // For example, with uuid hashing to 1, every nullable field null and the flag false, the
        // steps give 31, 961, 29791, 923521, then 28629151. Larger values wrap on Int overflow.
        var result = uuid.hashCode()
        result = 31 * result + (userName?.hashCode() ?: 0)
        result = 31 * result + (userEmail?.hashCode() ?: 0)
        result = 31 * result + (customAttributes?.hashCode() ?: 0)
        result = 31 * result + (if (usersPageEnabled) 1 else 0)
        result = 31 * result + (userEvents?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SessionUserData(uuid=$uuid, userName=$userName, userEmail=$userEmail, customAttributes=$customAttributes, usersPageEnabled=$usersPageEnabled, userEvents=$userEvents)"
    }


}
