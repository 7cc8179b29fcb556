/* Stand-in for the Places SDK's prediction (see Places): a place's id and its full text. */
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

public final class AutocompletePrediction {
    private final String placeId;
    private final String fullText;

    public AutocompletePrediction(String placeId, String fullText) {
        this.placeId = placeId;
        this.fullText = fullText;
    }

    public String getPlaceId() {
        return placeId;
    }

    /** The full text (the stand-in marks no matched parts, so [style] is not applied). */
    public SpannableString getFullText(CharacterStyle style) {
        return new SpannableString(fullText);
    }
}
