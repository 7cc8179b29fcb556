/*
 * Wraps one string in a public final field, fixed at construction.
 */
package app.locale;

public final class Identifier {
    public final String text;

    public Identifier(String str) {
        this.text = str;
    }
}
