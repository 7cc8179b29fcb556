/*
 * Returns whatever its RecordHolder currently stores, cast to Long; a non-Long value would throw
 * ClassCastException.
 */
package app.core5;

import app.common.RecordHolder;

public final class RecordKeyProvider implements KeyProvider {
    public static final RecordKeyProvider instance = new RecordKeyProvider();
    public final RecordHolder holder = new RecordHolder(11, false);

    @Override
    public Long getKey() {
        return (Long) this.holder.value;
    }
}
