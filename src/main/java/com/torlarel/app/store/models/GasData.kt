/*
 * One gas entry: color, price and type strings plus an underline flag.
 */
package com.torlarel.app.store.models

data class GasData(
    val color: String,
    val price: String,
    val type: String,
    val underline: Boolean
)
