package com.torlarel.app.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is nullable and defaults to null, so SupportNav() with no arguments is valid.
 */
data class SupportNav(@b_2("activity")
						  val activity: String? = null,

						  @b_2("card")
						  val card: String? = null,

						  @b_2("clubs")
						  val clubs: String? = null,

						  @b_2("redeem")
						  val redeem: String? = null)
