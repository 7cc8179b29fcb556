package com.jalvivio.client.android.retrofit.listener;

import java.util.Collections;
import java.util.List;

/**
 * A registration or edit refused because values that must be unique are taken: the first such
 * field and all of them.
 */
public class UniquenessConflict {

    public final String field;
    public final List<String> conflictingFields;

    public UniquenessConflict(String field) {
        this(field, Collections.singletonList(field));
    }

    public UniquenessConflict(String field, List<String> conflictingFields) {
        this.field = field;
        this.conflictingFields = conflictingFields;
    }
}
