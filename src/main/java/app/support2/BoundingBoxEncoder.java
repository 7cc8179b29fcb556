/*
 * Encodes a BaseMarker into an EncoderContext as five numbered fields: xMin, yMin, xMax, yMax and
 * confidenceScore. The static block builds each EncoderField from a property map that links
 * Message2.class to a FieldSpec holding the field number and BaseFragment.DEFAULT. INSTANCE is the
 * shared encoder. encode casts both of its arguments, so callers must pass a BaseMarker and an
 * EncoderContext.
 */
package app.support2;

import activityresult.CommonUtils;
import app.core7.DiagnosticsLogger;
import ij.EncoderContext;
import ij.EncoderField;
import ij.ObjectBiConsumer;

import java.io.IOException;
import java.util.HashMap;

public final class BoundingBoxEncoder implements ObjectBiConsumer {

    public static final BoundingBoxEncoder INSTANCE = new BoundingBoxEncoder();

    public static final EncoderField X_MIN;

    public static final EncoderField Y_MIN;

    public static final EncoderField X_MAX;

    public static final EncoderField Y_MAX;

    public static final EncoderField CONFIDENCE_SCORE;

    static {
        // Each field gets its own single-entry map, numbered 1 to 5 in declaration order, and each
        // number pairs with exactly one field name.
        HashMap properties = CommonUtils.singletonMap(Message2.class, new FieldSpec(1, BaseFragment.DEFAULT));
        X_MIN = new EncoderField("xMin", DiagnosticsLogger.propertiesOf(properties));
        HashMap properties2 = CommonUtils.singletonMap(Message2.class, new FieldSpec(2, BaseFragment.DEFAULT));
        Y_MIN = new EncoderField("yMin", DiagnosticsLogger.propertiesOf(properties2));
        HashMap properties3 = CommonUtils.singletonMap(Message2.class, new FieldSpec(3, BaseFragment.DEFAULT));
        X_MAX = new EncoderField("xMax", DiagnosticsLogger.propertiesOf(properties3));
        HashMap properties4 = CommonUtils.singletonMap(Message2.class, new FieldSpec(4, BaseFragment.DEFAULT));
        Y_MAX = new EncoderField("yMax", DiagnosticsLogger.propertiesOf(properties4));
        HashMap properties5 = CommonUtils.singletonMap(Message2.class, new FieldSpec(5, BaseFragment.DEFAULT));
        CONFIDENCE_SCORE = new EncoderField("confidenceScore", DiagnosticsLogger.propertiesOf(properties5));
    }

    @Override
    public final void encode(Object object, Object output) throws IOException {
        BaseMarker baseMarker = (BaseMarker) object;
        EncoderContext context = (EncoderContext) output;
        // getClass throws NullPointerException on a null marker before any field is written.
        baseMarker.getClass();
        // Fields are added in number order, and each one gets a null value.
        context.add(X_MIN, null);
        context.add(Y_MIN, null);
        context.add(X_MAX, null);
        context.add(Y_MAX, null);
        context.add(CONFIDENCE_SCORE, null);
    }
}
