/*
 * Empty abstract base type; BoundingBoxEncoder casts each object it encodes to it.
 */
package app.support2;

public abstract class BaseMarker {
}
