/*
 * Pair of id and value that Gson fills from the JSON keys "id" and "value".
 */
package com.torlarel.app.ordering.models

import com.google.gson.annotations.SerializedName

data class VisibilityDependentConditionItem(@SerializedName("id")
                                            val id: String,
                                            @SerializedName("value")
                                            val value: String)
