/*
 * Empty marker interface; LayoutResetAction is one class that implements it.
 */
package animation2;

public interface Annotatable {
}
