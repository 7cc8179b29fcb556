/*
 * Pairs a possibly null key with a JSON object of feature data.
 */
package app.session3

import org.json.JSONObject

class FeatureEntry(val key: String?, val featureData: JSONObject)
