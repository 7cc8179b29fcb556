/*
 * Immutable name and value pair that RequestBuilder uses both for headers and for request
 * parameters.
 */
package app.network;

import java.io.Serializable;

public final class Header implements Serializable {

    public final String name;
    public final Object value;

    public Header(String s, Object o) {
        name = s;
        value = o;
    }
}
