/*
 * Holds no members; it is only the type of MenuItem2's Companion field.
 */
package app.config4;

public final class MenuItemCompanion {
}
