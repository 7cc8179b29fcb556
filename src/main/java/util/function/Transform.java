/*
 * Single-method function from one object to another, untyped on both sides.
 */
package util.function;

public interface Transform {
    Object apply(Object obj);
}
