/*
 * A single shared table of thirteen attribute ids, kept in a fixed order.
 */
package app.resources;

public abstract class StyleAttrs {

    public static final int[] styleableIds = {16843071, 16843072, 2130968777, 2130968778, 2130968779, 2130968781, 2130968782, 2130968783, 2130968981, 2130968982, 2130968984, 2130968985, 2130968987};
}
