/*
 * Base for window transition handlers, with abstract onTransition, an empty onWindowReady hook and
 * a float-packing helper.
 */
package app.support2;

import android.view.View;
import android.view.Window;

import systembars.Message2;

public abstract class WindowTransitionBase {

	public abstract void onTransition(Message2 msg1, Message2 msg2, Window window, View view, boolean flag1, boolean flag2);

	public void onWindowReady(Window window) {
	}

	public static final long packFloats(float a, float b) {
		int aBits = Float.floatToRawIntBits(a);
		int bBits = Float.floatToRawIntBits(b);
		// Puts a in the high 32 bits and b in the low 32; masking b stops its sign from filling
		// the high half.
		return ((long) aBits << 32 | (long) bBits & 0xFFFFFFFFL);
	}
}
