/*
 * Stand-in for the Places SDK's autocomplete request (see Places): the typed query and the countries
 * that the answer is limited to.
 */
package com.google.android.libraries.places.api.net;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class FindAutocompletePredictionsRequest {
    final String query;
    final List<String> countries;

    private FindAutocompletePredictionsRequest(String query, List<String> countries) {
        this.query = query;
        this.countries = countries;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String query = "";
        private List<String> countries = Collections.emptyList();

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        /** The region only biases the order of the answer, which a list this small has no need of. */
        public Builder setRegionCode(String regionCode) {
            return this;
        }

        public Builder setCountries(String... countries) {
            this.countries = Arrays.asList(countries);
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(query, countries);
        }
    }
}
