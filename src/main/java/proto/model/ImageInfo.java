/*
 * A message type with three string fields and one rotation value. The rotation is stored as a raw
 * int and converted to an enum number only when it is read. As in the other message classes, m
 * selects the operation: the schema, a new instance, a builder, or the shared default. Unlike
 * those classes, m here keeps no memoized state.
 */
package proto.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.c2_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.e1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.v1_2;

import proto.MessageBuilder;

public final class ImageInfo extends e1_2 implements v1_2 {
    private static final ImageInfo DEFAULT_INSTANCE = new ImageInfo();

    private int bitField0_;
    private int rotationMode;
    private String label_ = "";
    private String value_ = "";
    private String hint_ = "";

    static {
        e1_2.h(ImageInfo.class, DEFAULT_INSTANCE);
    }

    public static ImageInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Dispatches the generated-message operations selected by the one-based method number.
    @Override
    public final Object m(int method, e1_2 arg) {
        switch (method - 1) {
            case 0:
                // This always returns 1, and no branch writes any field, so the result does not
                // depend on prior calls.
                return (byte) 1;
            case 2: {
                // RotationVerifier.INSTANCE sits in the schema objects next to the rotation entry,
                // and the rotation field is the only non-string field.
                Object[] objects = {"", "", RotationVerifier.INSTANCE, "", "", ""};
                return new c2_2(DEFAULT_INSTANCE,
                        "",
                        objects);
            }
            case 3:
                return new ImageInfo();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // Unlisted numbers return null and change nothing here, unlike the messages that
                // record their argument's nullness.
                return null;
        }
    }

    public final String getLabel() {
        return this.label_;
    }

    public final String getHint() {
        return this.hint_;
    }

    public final String getValue() {
        return this.value_;
    }

    // Maps the stored wire value to its enum number; unknown values fall back to the first one.
    public final int getRotation() {
        // Stored values 0, 1 and 2 map to 1, 2 and 3. For example, a stored 7 gives mode 0.
        int mode;
        switch (this.rotationMode) {
            case 0:
                mode = 1;
                break;
            case 1:
                mode = 2;
                break;
            case 2:
                mode = 3;
                break;
            default:
                mode = 0;
        }

        // A mode of 0 is turned into 1, so a stored 7 reads the same as a stored 0, and the method
        // never returns 0.
        return mode == 0 ? 1 : mode;
    }
}
