/*
 * Holds one insertion-ordered map in a final field set at construction.
 */
package app.core6;

import java.util.LinkedHashMap;

public final class LinkedMapHolder {
    public final LinkedHashMap map;

    public LinkedMapHolder(LinkedHashMap map) {
        this.map = map;
    }
}
