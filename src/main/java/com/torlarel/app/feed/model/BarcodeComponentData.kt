/*
 * Keeps a barcode component's sections as a raw, untyped Gson JsonObject.
 */
package com.torlarel.app.feed.model

import com.google.gson.JsonObject

data class BarcodeComponentData(
    val sections: JsonObject?,
)
