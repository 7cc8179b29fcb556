/*
 * Holder for status and disabled flags plus an optional animation string.
 */
package com.torlarel.app.model

data class OfferClipStatus (
    val status: Boolean,
    val isDisabled: Boolean,
    val animation:String? = null,
)
