/*
 * Check result naming the use case that is not supported.
 */
package galrotia

import usecase.UseCaseItem

data class UnsupportedUseCase(
    val unsupportedUseCase: UseCaseItem,
) : FeatureCheckResult
