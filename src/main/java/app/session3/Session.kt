/*
 * Describes one stored session: its identity, user and app data, state flags, timing and sync
 * status. As a data class it gets equals from all fourteen constructor properties, while hashCode
 * and toString are written by hand.
 */
package app.session3

data class Session(
    val serial: Long,
    val id: String,
    val randomId: UInt,
    val userData: SessionUserData,
    val appData: SessionAppData,
    val stitchingState: SessionType,
    val isV2SessionSent: Boolean,
    val startTime: SessionSize,
    val productionUsage: ProductionUsage?,
    val durationInMicro: Long,
    val syncStatus: SyncStatus,
    val srEnabled: Boolean,
    val isSrEvaluated: Boolean,
    val ratingDialogDetection: String?,
) {

    // Booleans contribute 1 or 0 to the hash.
    override fun hashCode(): Int {
        // Mixes all fourteen properties in declaration order, so objects equal under the generated
        // equals always hash alike. Multiplying by 31 before each add makes field order matter,
        // and overflow wraps silently.
        var result = serial.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + randomId.hashCode()
        result = 31 * result + userData.hashCode()
        result = 31 * result + appData.hashCode()
        result = 31 * result + stitchingState.hashCode()
        result = 31 * result + (if (isV2SessionSent) 1 else 0)
        result = 31 * result + startTime.hashCode()
        // Nullable properties add 0 when null, so a null productionUsage never throws here.
        result = 31 * result + (productionUsage?.hashCode() ?: 0)
        result = 31 * result + durationInMicro.hashCode()
        result = 31 * result + syncStatus.hashCode()
        result = 31 * result + (if (srEnabled) 1 else 0)
        result = 31 * result + (if (isSrEvaluated) 1 else 0)
        result = 31 * result + (ratingDialogDetection?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Prints every property, though the printed label differs from the class name.
        return "IBGSession(serial=$serial, id=$id, randomID=$randomId, userData=$userData, appData=$appData, stitchingState=$stitchingState, isV2SessionSent=$isV2SessionSent, startTime=$startTime, productionUsage=$productionUsage, durationInMicro=$durationInMicro, syncStatus=$syncStatus, srEnabled=$srEnabled, isSrEvaluated=$isSrEvaluated, ratingDialogDetection=$ratingDialogDetection)"
    }
}
