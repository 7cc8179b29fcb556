package com.torlarel.app.ordering.models

import com.google.gson.annotations.SerializedName as b_2

/**
 * Each field is tagged with its key name, "id" and "value" respectively.
 */
data class VisibilityDependentConditionItem(@b_2("id")
                                            val id: String,
                                            @b_2("value")
                                            val value: String)
