/*
 * Empty abstract base type with no members or behavior of its own.
 */
package app.support2;

public abstract class EmptyBase {
}
