/*
 * Gson-mapped option group: a list of choices with a description, subject, total limit and
 * required, expandable, expanded and hidden flags, plus rules that tie its visibility to another
 * element's id.
 */
package com.torlarel.app.ordering.models

import com.google.gson.annotations.SerializedName

/**
 * Only hidden has a default, so every other argument must be passed when building an instance in
 * Kotlin.
 */
data class Options(
    @SerializedName("description")
    val description: String,
    @SerializedName("options")
    val options: List<Option>,
    @SerializedName("required")
    val required: Boolean?,
    @SerializedName("subject")
    val subject: String,
    @SerializedName("total_limit")
    val totalLimit: Int,
    @SerializedName("expandable")
    val expandable: Boolean,
    @SerializedName("expanded")
    val expanded: Boolean?,
    @SerializedName("visibility_dependent_on_id")
    val visibilityDependentOnId: String?,
    @SerializedName("visibility_dependent_conditions")
    val visibilityDependentConditions: List<List<VisibilityDependentConditionItem>>?,
    @SerializedName("hidden")
    val hidden: Boolean? = null,
)
