package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/** The rewards the user collects toward (loyalty/cardsExt). */
data class CardsResponse(
    @SerializedName("cards") val cardDataList: List<CardData> = emptyList(),
)
