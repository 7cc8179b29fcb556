/*
 * Passes on the key held by the shared RecordKeyProvider, returning null when that provider has
 * none.
 */
package app.core5;

public final class KeyProviderWrapper implements KeyProvider {
    public static final KeyProviderWrapper instance = new KeyProviderWrapper();
    public final RecordKeyProvider source = RecordKeyProvider.instance;

    @Override
    public Long getKey() {
        Long key = (Long) this.source.getKey();

        if (key != null) {
            return key;
        } else {
            return null;
        }
    }
}
