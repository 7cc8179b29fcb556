/*
 * Mutable int holder with value equality: two instances are equal exactly when their counts match,
 * and the hash follows the count.
 */
package app.metrics3;


public final class DeltaCounter {
    public int count;

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeltaCounter)) {
            return false;
        }
        return this.count == ((DeltaCounter) obj).count;
    }

    public final int hashCode() {
        return Integer.hashCode(this.count);
    }

    public final String toString() {
        return "DeltaCounter(count=" + this.count + ')';
    }
}
