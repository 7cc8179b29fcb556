/*
 * Keeps the List<Feature> type at runtime so Gson can deserialize lists.
 */
package com.torlarel.app.activity

import com.google.gson.reflect.TypeToken
import com.torlarel.app.model.Feature

class FeatureListToken : TypeToken<List<Feature>>()
