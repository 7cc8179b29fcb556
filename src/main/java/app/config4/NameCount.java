/*
 * Immutable pair of a name and an integer count.
 */
package app.config4;

public final class NameCount {

    public final String name;
    public final int count;

    public NameCount(String name, int count) {
        this.name = name;
        this.count = count;
    }

}
