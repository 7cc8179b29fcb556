/*
 * Holds optional copy and icon strings for a toast, both defaulting to null.
 */
package com.torlarel.app.model

data class ValidToast(val copy: String? = null, val icon: String? = null)
