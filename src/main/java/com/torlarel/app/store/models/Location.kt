/*
 * Location given by zip or store number, either of which may be null.
 */
package com.torlarel.app.store.models

data class Location(val zip: String?,
                    val store_number: String?)
