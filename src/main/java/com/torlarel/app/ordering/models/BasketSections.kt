/*
 * Describes one basket section parsed from JSON: a required id and type string, plus optional
 * details, selections, suggestions and total parts that default to null when built in code.
 */
package com.torlarel.app.ordering.models

import com.google.gson.annotations.SerializedName

data class BasketSections(
    @SerializedName("details")
    val details: Details? = null,
    @SerializedName("id")
    val id: String,
    @SerializedName("selections")
    val selections: Selections? = null,
    @SerializedName("suggestions")
    val suggestions: Suggestions? = null,
    @SerializedName("total")
    val total: Total? = null,
    @SerializedName("type")
    val type: String
)
