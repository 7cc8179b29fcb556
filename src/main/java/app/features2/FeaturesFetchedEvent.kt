/*
 * Defines an event carrying a fetched features response string.
 */
package app.features2

class FeaturesFetchedEvent(val response: String): CoreEvent("featuresFetched")
