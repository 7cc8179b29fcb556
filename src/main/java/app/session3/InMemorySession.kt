/*
 * Holds a session's identity as start time, id and random id, with value equality over exactly
 * those three fields.
 */
package app.session3

class InMemorySession(
    val startTime: SessionSize,
    val id: String,
    val randomId: UInt,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InMemorySession) return false

        if (startTime != other.startTime) return false
        if (id != other.id) return false
        if (randomId != other.randomId) return false

        return true
    }

    /**
     * Combines the same three fields that equals checks, so sessions that are equal always hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = startTime.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + randomId.hashCode()
        return result
    }

    override fun toString(): String {
        return "IBGInMemorySession(startTime=$startTime, id=$id, randomID=$randomId)"
    }


}
