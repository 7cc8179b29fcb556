/*
 * Abstract tree node tagged with a type and a bit set of flags. Subclasses supply the children,
 * bounds, depth, padding and reset behaviour.
 */
package graphics.box;

import java.util.ArrayList;

import feature.FeatureRequest;

public abstract class BoxAtom {
    public int flags;
    public final int type;

    public abstract FeatureRequest createChild(int i);

    public abstract int getDepth();

    public abstract int getEnd();

    public abstract int getLength();

    public abstract int getSize();

    public abstract int getStart();

    public abstract void reset();

    public abstract void setChildren(ArrayList arrayList);

    public BoxAtom(int i, int i2) {
        this.type = i2;
        this.flags = i;
    }

    public String toString() {
        // Type 1 prints its flags as four characters, high byte first, so 0x41424344 gives ABCD.
        return this.type != 1 ? super.toString() : fourCc(this.flags);
    }

    public static String fourCc(int i) {
        return "" + ((char) ((i >> 24) & 255)) + ((char) ((i >> 16) & 255)) + ((char) ((i >> 8) & 255)) + ((char) (i & 255));
    }

    public void addFlag(int i) {
        this.flags = i | this.flags;
    }

    public boolean hasFlag(int i) {
        // True only when every bit of i is set, so hasFlag(0) is always true and hasFlag(6) with
        // flags 4 is false.
        return (this.flags & i) == i;
    }

    public abstract ArrayList getChildren();

    public BoxAtom(int i) {
        this.flags = 1;
        this.type = i;
        // Flags default to 1, except that type 3 starts with no flags set.
        if (i != 3) {
            return;
        }
        this.flags = 0;
    }

    public abstract int getPadding();
}
