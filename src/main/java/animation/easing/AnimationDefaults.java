/*
 * Holds shared animation presets built once in the static initializer, plus two factories that
 * build a new enter or exit transition on each call. Every spec goes through AnimationSpecs.create
 * with the same leading 0 and 400 arguments. The offset and size presets differ from defaultSpec
 * only in the value object passed and the trailing argument 1.
 */
package animation.easing;

import alignment.Alignment;
import alignment.AlignmentConstants;
import alignment.Placement;

import animation.AnimationSpecs;
import animation.LinkClickListener;

import app.core4.MultiTaskHandler;

import units.IntSize;
import units.Offset;

public abstract class AnimationDefaults {
    public static final MultiTaskHandler spec;
    public static final LinkClickListener defaultSpec;
    public static final LinkClickListener offsetSpec;
    public static final LinkClickListener sizeSpec;

    static {
        AnimationSpec animationSpec = AnimationSpec.PRIMARY;
        AnimationSpec animationSpec2 = AnimationSpec.SECONDARY;
        spec = new MultiTaskHandler(4, animationSpec, animationSpec2, false);
        defaultSpec = AnimationSpecs.create(0.0f, 400.0f, (Object) null, 5);
        long j = 1;
        // Packs 1 into both 32-bit halves: (1 << 32) | 1 = 0x0000000100000001, with the mask
        // keeping the low half unsigned. The same long feeds both Offset and IntSize, so they
        // receive identical packed values.
        long j2 = (j & 4294967295L) | (j << 32);
        offsetSpec = AnimationSpecs.create(0.0f, 400.0f, new Offset(j2), 1);
        sizeSpec = AnimationSpecs.create(0.0f, 400.0f, new IntSize(j2), 1);
    }

    public static BaseFragment createEnterSpec() {
        long j = 1;
        // Built anew on every call with the same arguments as sizeSpec, rather than reusing that
        // preset.
        LinkClickListener create = AnimationSpecs.create(0.0f, 400.0f, new IntSize((j & 4294967295L) | (j << 32)), 1);
        Alignment alignment = AlignmentConstants.TOP;
        Alignment alignment2 = AlignmentConstants.BOTTOM;
        // The second test compares BOTTOM with itself, so unless BOTTOM equals TOP the usual
        // equals contract yields BOTTOM_CENTER.
        Placement placement = alignment2.equals(alignment) ? AlignmentConstants.TOP_CENTER : alignment2.equals(alignment2) ? AlignmentConstants.BOTTOM_CENTER : AlignmentConstants.CENTER;
        AnimationSpec animationSpec = new AnimationSpec(1, 8);
        return new BaseFragment(new TransitionData(null, new ColorConstants(placement, animationSpec, create), null, null, 59));
    }

    public static Message2 createExitSpec() {
        long j = 1;
        LinkClickListener create = AnimationSpecs.create(0.0f, 400.0f, new IntSize((j & 4294967295L) | (j << 32)), 1);
        Alignment alignment = AlignmentConstants.TOP;
        Alignment alignment2 = AlignmentConstants.BOTTOM;
        Placement placement = alignment2.equals(alignment) ? AlignmentConstants.TOP_CENTER : alignment2.equals(alignment2) ? AlignmentConstants.BOTTOM_CENTER : AlignmentConstants.CENTER;
        // Differs from createEnterSpec only in this second argument, 9 instead of 8, and in
        // wrapping the data in Message2 rather than BaseFragment.
        AnimationSpec animationSpec = new AnimationSpec(1, 9);
        return new Message2(new TransitionData(null, new ColorConstants(placement, animationSpec, create), null, null, 59));
    }
}
