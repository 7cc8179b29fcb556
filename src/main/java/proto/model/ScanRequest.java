/*
 * A message type that bundles an optional settings message, title, subtitle and tag strings, and
 * four list fields. The schema objects reference the i0_2, ImageInfo and g0_2 classes as nested
 * types. Reads go through getters that never return null for settings. Creation and building go
 * through the same m dispatch used by the other message classes, and that dispatch includes a
 * memoized initialization byte.
 */
package proto.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.b2_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.c2_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.e1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.g0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.h0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.i0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.k1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.v1_2;

import proto.MessageBuilder;

public final class ScanRequest extends e1_2 implements v1_2 {
    private static final ScanRequest DEFAULT_INSTANCE = new ScanRequest();

    private int bitField0;
    private h0_2 settings;
    private byte memoizedIsInitialized = 2;
    private String title_ = "";
    private String subtitle_ = "";
    /**
     * Java runs these initializers top to bottom, so all four list fields start out pointing at
     * the same b2_2.d object.
     */
    private k1_2 formatsD_ = b2_2.d;
    private k1_2 formatsB_ = formatsD_;
    private k1_2 formatsA_ = formatsB_;
    private k1_2 formatsC_ = formatsA_;
    private String tag_ = "";

    static {
        e1_2.h(ScanRequest.class, DEFAULT_INSTANCE);
    }

    public static ScanRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Dispatches the generated-message operations selected by the one-based method number.
    @Override
    public final Object m(int method, e1_2 arg) {
        switch (method - 1) {
            case 0:
                // The value starts at 2 and only becomes 0 or 1 after a call with an unlisted
                // method number.
                return memoizedIsInitialized;
            case 2: {
                Object[] objects = {"", "", "", "", "", i0_2.class, "", ImageInfo.class, "", "", g0_2.class,
                        ""};
                return new c2_2(DEFAULT_INSTANCE,
                        "",
                        objects);
            }
            case 3:
                return new ScanRequest();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // This branch covers method number 2 and any number above 6. It stores 0 for a
                // null argument and 1 otherwise.
                memoizedIsInitialized = arg == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }

    public final h0_2 getSettings() {
        h0_2 settings = this.settings;
        // When the field has never been set, a value from h0_2.n() is returned instead of null.
        // Callers can therefore chain calls on the result without a null check.
        return settings == null ? h0_2.n() : settings;
    }

    public final String getTitle() {
        return this.title_;
    }

    public final String getSubtitle() {
        return this.subtitle_;
    }

    public final k1_2 getFormatsC() {
        return this.formatsC_;
    }

    public final k1_2 getFormatsB() {
        return this.formatsB_;
    }

    public final k1_2 getFormatsD() {
        return this.formatsD_;
    }

    public final k1_2 getFormatsA() {
        return this.formatsA_;
    }
}
