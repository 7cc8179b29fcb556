/*
 * Check result naming the required use cases and the requirement needing them.
 */
package galrotia

import requirement.FeatureRequirement

data class UseCaseMissing(
    val requiredUseCases: String,
    val featureRequiring: FeatureRequirement,
) : FeatureCheckResult
