package app.survey3;

public enum ResponseLevel {
    PARTIAL, SECONDARY, PRIMARY;

    /**
     * Returns the ordinal, so reordering the constants changes every index already handed out.
     */
    public int getIndex() {
        return ordinal();
    }

    public static ResponseLevel fromIndex(int index, ResponseLevel fallback) {

        // Any index outside 0 to values().length - 1 returns the fallback.
        if (index < 0 || index >= values().length) {
            return fallback;
        }
        return values()[index];
    }
}
