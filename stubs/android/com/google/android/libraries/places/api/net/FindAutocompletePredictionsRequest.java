/* Stand-in for the Places SDK's autocomplete request (see Places): the typed query and its region. */
package com.google.android.libraries.places.api.net;

public final class FindAutocompletePredictionsRequest {
    final String query;
    final String regionCode;

    private FindAutocompletePredictionsRequest(String query, String regionCode) {
        this.query = query;
        this.regionCode = regionCode;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String query = "";
        private String regionCode;

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public Builder setRegionCode(String regionCode) {
            this.regionCode = regionCode;
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(query, regionCode);
        }
    }
}
