/*
 * An immutable message type that holds two doubles, a width and a height. It is read through
 * getters and created or built only through the m dispatch. A shared default instance is passed to
 * e1_2.h once, when the class loads, and m returns that instance for the default, builder and
 * schema cases.
 */
package proto.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.c2_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.e1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.v1_2;

import proto.MessageBuilder;

public final class BoundingSize extends e1_2 implements v1_2 {
    private static final BoundingSize DEFAULT_INSTANCE = new BoundingSize();

    private int bitField0_;
    private double width_;
    private double height_;
    /**
     * This starts at 2, a value the default branch of m never writes. So m(1, ...) returns 2 until
     * some call with an unlisted number sets it to 0 or 1.
     */
    private byte memoizedIsInitialized = 2;

    static {
        e1_2.h(BoundingSize.class, DEFAULT_INSTANCE);
    }

    public static BoundingSize getDefaultInstance() {
        return BoundingSize.DEFAULT_INSTANCE;
    }

    // Dispatches the generated-message operations selected by the one-based method number.
    @Override
    public final Object m(int method, e1_2 arg) {
        // The switch is zero-based, so m(4, x) reaches case 3 and returns a fresh empty instance,
        // while m(6, x) returns the shared default.
        switch (method - 1) {
            case 0:
                return memoizedIsInitialized;
            case 2: {
                Object[] objects = {"", "", ""};
                return new c2_2(BoundingSize.DEFAULT_INSTANCE, "", objects);
            }
            case 3:
                return new BoundingSize();
            case 4:
                return new MessageBuilder(BoundingSize.DEFAULT_INSTANCE);
            case 5:
                return BoundingSize.DEFAULT_INSTANCE;
            default:
                // This branch covers method number 2 and every number above 6. For example, m(2,
                // null) stores 0 and m(2, someMessage) stores 1, and both return null.
                memoizedIsInitialized = arg == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }

    /**
     * Both getters return 0.0 on the default instance, because neither field is assigned anywhere
     * in this class.
     */
    public final double getWidth() {
        return this.width_;
    }

    public final double getHeight() {
        return this.height_;
    }
}
