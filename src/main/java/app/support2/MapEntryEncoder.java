/*
 * Encodes a Map.Entry into an EncoderContext by adding its key and then its value under the
 * MapEntryFields KEY and VALUE fields. The variant chosen at construction selects the behavior.
 */
package app.support2;

import ij.EncoderContext;
import ij.EncodingException;
import ij.ObjectBiConsumer;

import java.io.IOException;
import java.util.Map;

public final class MapEntryEncoder implements ObjectBiConsumer {

    public final int variant;

    public MapEntryEncoder(int variant) {
        this.variant = variant;
    }

    @Override
    public final void encode(Object object, Object output) throws IOException {
        // Only variant 0 encodes; any other variant throws EncodingException naming the object's
        // canonical class, or "null" when the class has no canonical name.
        switch (this.variant) {
            case 0:
                Map.Entry entry = (Map.Entry) object;
                EncoderContext context = (EncoderContext) output;
                context.add(MapEntryFields.KEY, entry.getKey());
                context.add(MapEntryFields.VALUE, entry.getValue());
                return;
            default:
                throw new EncodingException("Couldn't find encoder for type ".concat(String.valueOf(object.getClass().getCanonicalName())));
        }
    }
}
