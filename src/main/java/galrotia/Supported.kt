package galrotia

import feature.FeatureGroup

/**
 * Check result that carries the feature group that was resolved.
 */
data class Supported(
    /**
     * The resolved feature group.
     */
    val resolvedFeatureGroup: FeatureGroup,
) : FeatureCheckResult
