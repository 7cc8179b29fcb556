package com.torlarel.app.feed.model

import com.google.gson.JsonObject as m_2

/**
 * sections may be null, so readers must check for its absence first.
 */
data class BarcodeComponentData(
    val sections: m_2?,
)
