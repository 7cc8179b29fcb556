/*
 * Wraps a string with a type code and exposes it both as a token and as character input. getToken
 * returns the string for every type, and length, charAt and subSequence pass through to it.
 * indexOf and hasChar always report no match, and toString returns the string only for type 2.
 */
package app.network;

import text.CharInput;

public final class StringToken implements TokenProvider, CharInput {

    public String value;
    public final int type;

    public StringToken(int i) {
        type = i;
    }

    public StringToken(String s, int i) {
        type = i;
        value = s;
    }

    @Override
    public String getToken() {
        switch (type) {
            case 0:
            default:
                return value;
        }
    }

    @Override
    public int length() {
        // Throws NullPointerException if the object was built with the one-argument constructor
        // and value was never set.
        return value.length();
    }

    @Override
    public char charAt(int i) {
        return value.charAt(i);
    }

    @Override
    public int indexOf(int i) {
        switch (type) {
            case 1:
            default:
                return -1;
        }
    }

    @Override
    public boolean hasChar(int i) {
        switch (type) {
            case 1:
            default:
                return false;
        }
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return value.subSequence(start, end);
    }

    @Override
    public String toString() {
        switch (type) {
            case 2:
                return value;
            default:
                return super.toString();
        }
    }
}
