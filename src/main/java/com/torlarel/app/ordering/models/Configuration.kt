/*
 * Describes a configurable group of options parsed from JSON, with a subject, a description, an
 * option list and flags for required, expandable, expanded and hidden.
 */
package com.torlarel.app.ordering.models

import com.google.gson.annotations.SerializedName

/**
 * Only expandable is a non-null flag; maxLimit may be null; visibilityDependentOnId names another
 * id, and visibilityDependentConditions is a nullable list of lists of condition items.
 */
data class Configuration(
    @SerializedName("description")
    val description: String,
    @SerializedName("options")
    val options: List<Option>,
    @SerializedName("required")
    val required: Boolean?,
    @SerializedName("expandable")
    val expandable: Boolean,
    @SerializedName("expanded")
    val expanded: Boolean?,
    @SerializedName("max_limit")
    val maxLimit: Int?,
    @SerializedName("subject")
    val subject: String,
    @SerializedName("visibility_dependent_on_id")
    val visibilityDependentOnId: String?,
    @SerializedName("visibility_dependent_conditions")
    val visibilityDependentConditions: List<List<VisibilityDependentConditionItem>>?,
    @SerializedName("hidden")
    val hidden: Boolean? = null
)
