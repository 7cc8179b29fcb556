/*
 * Draws a text field's selection handles in Compose. isSelectionVisible tests whether a handle's
 * packed position lies inside the painted layout's bounds. drawSelectionHandles remembers
 * per-handle position and drag state, measures the line holding the handle's offset, attaches a
 * pointer-input handler and passes it all to ListUtils.drawCheck. It then registers
 * SelectionHandlesUpdate to rerun on recomposition.
 */
package app.support2;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import app.compose2.Composer;
import app.compose2.ComposerConstants;
import app.compose2.Composer2;
import app.compose2.EmptyMarker;
import app.compose2.RecomposeScope;
import app.contextmenu.PointerInputHandler;
import app.text.editing.HandleDragCallback;
import app.text.editing.HandleDragState;
import app.text.editing.HandlePositionState;
import app.text.editing.SelectionBounds;
import app.text.editing.SelectionHandlesUpdate;
import app.text.editing.TextFieldState;
import geometry.Rect2;
import handles.ListUtils;
import layout.TextLayoutResult;
import modifier.ModifierCompanion;
import pointer.PointerInputs;
import textfield.HandleState;
import textfield.LayoutResult;
import textfield.LayoutWrapper;
import textlayout.BidiUtils;
import textlayout.LayoutInput;
import textlayout.MultiParagraph;
import textlayout.ParagraphIndex;
import textlayout.ParagraphInfo;
import textlayout.ParagraphText;
import textlayout.TextContainer;
import textlines.LineMetrics;
import toolbar.ToolbarBinding;

import java.util.ArrayList;

public abstract class TextSelectionOverlay {

	public abstract float getHandlePosition(Object target);

	public abstract void setHandlePosition(Object target, float position);

	public static final boolean isSelectionVisible(TextFieldState fieldState, boolean isStart) {

		TextLayoutResult painted;
		LayoutWrapper layoutWrap = fieldState.layoutWrapper;
		if (layoutWrap != null) {
			painted = layoutWrap.getPaintResult();
		} else {
			painted = null;
		}

		if (painted == null) {
			return false;
		}

		Rect2 bounds = SelectionBounds.boundsOf(painted);
		// Packed as x float bits in the high 32 bits and y in the low 32, as packFloats in
		// WindowTransitionBase does; both ranges are inclusive, so a handle on an edge counts as
		// visible.
		long handlePos = fieldState.getHandlePosition(isStart);
		float left = bounds.left;
		float right = bounds.right;
		if (left > Float.intBitsToFloat((int) (handlePos >> 32)) || Float.intBitsToFloat((int) (handlePos >> 32)) > right) {
			return false;
		}

		float top = bounds.top;
		float bottom = bounds.bottom;
		return top <= Float.intBitsToFloat((int) (handlePos & 0xFFFFFFFFL)) && Float.intBitsToFloat((int) (handlePos & 0xFFFFFFFFL)) <= bottom;
	}

	public static final void drawSelectionHandles(boolean isLeft, ToolbarBinding binding, TextFieldState fieldState, Composer composer, int flags) {

		int composeFlags;
		Composer2 restartComposer = (Composer2) composer;
		restartComposer.startRestartGroup(-1344558920);

		// Each argument has a slot (6, 48, 384); a slot the caller left empty is filled with
		// changed (4, 32, 256) or unchanged (2, 16, 128).
		if ((flags & 6) == 0) {
			composeFlags = (restartComposer.changed(isLeft) ? 4 : 2) | flags;
		} else {
			composeFlags = flags;
		}

		if ((flags & 48) == 0) {
			composeFlags |= restartComposer.changed(binding.ordinal()) ? 32 : 16;
		}

		if ((flags & 384) == 0) {
			composeFlags |= restartComposer.changed(fieldState) ? 256 : 128;
		}

		// composeFlags & 147 equals 146 only when all three arguments are unchanged and bit 0 is
		// clear, e.g. 2 | 16 | 128.
		if (restartComposer.shouldExecute(composeFlags & 1, (composeFlags & 147) != 146)) {

			int sideBits = composeFlags & 14;
			boolean check = sideBits == 4 | restartComposer.changedInstance(fieldState);

			Object cached = restartComposer.rememberedValue();
			EmptyMarker empty = ComposerConstants.EMPTY;
			if (check || cached == empty) {

				cached = new HandlePositionState(fieldState, isLeft);
				restartComposer.updateRememberedValue(cached);
			}

			HandleState handleState = (HandleState) cached;

			boolean res = sideBits == 4 | restartComposer.changed(fieldState);

			cached = restartComposer.rememberedValue();
			if (res || cached == empty) {

				cached = new HandleDragState(fieldState, isLeft);
				restartComposer.updateRememberedValue(cached);
			}

			HandleDragCallback dragState = (HandleDragCallback) cached;

			boolean rtl = BidiUtils.isRtl(fieldState.getSelection().packed);
			long sel = fieldState.getSelection().packed;
			// The left handle takes the high 32 bits of the packed selection and the right handle
			// the low 32.
			int offset = (int) (isLeft ? sel >> 32 : sel & 0xFFFFFFFFL);
			LayoutWrapper layoutWrap = fieldState.layoutWrapper;

			// Width of the line that holds the handle's offset, or 0 when it cannot be measured.
			float width = 0.0F;
			if (layoutWrap != null) {

				LayoutResult result = layoutWrap.getLayoutResult();
				if (result != null) {

					LayoutInput info = result.input;
					if (0 <= offset) {

						TextContainer annotated = info.annotated;
						MultiParagraph multiPara = info.layout;

						if (annotated.annotated.text.length() != 0) {

							// The line is clamped to the last line and last segment, and it is
							// measured only when the offset lies on or before that line's end;
							// empty text or a negative offset leaves width 0.
							int maxLine = Math.min(multiPara.getLineForOffset(offset),
									Math.min(multiPara.lineCount - 1,
											multiPara.segmentCount - 1));

							if (offset <= multiPara.getLineEnd(maxLine, false)) {

								multiPara.prepareLine(maxLine);
								ArrayList paras = multiPara.paragraphs;
								// Converts the global line index to one local to the paragraph
								// that holds it before measuring right minus left.
								ParagraphInfo lastInfo = (ParagraphInfo) paras.get(ParagraphIndex.findIndex(maxLine, paras));
								ParagraphText paraPos = lastInfo.text;
								int localIndex = maxLine - lastInfo.startLine;
								LineMetrics metrics = paraPos.metrics;
								width = metrics.getLineRight(localIndex) - metrics.getLineLeft(localIndex);
							}
						}
					}
				}
			}

			boolean res4 = restartComposer.changed(handleState);
			Object moveHandler = restartComposer.rememberedValue();
			if (res4 || moveHandler == empty) {

				moveHandler = new PointerInputHandler(handleState, 3);
				restartComposer.updateRememberedValue(moveHandler);
			}

			PointerInputEventHandler handler = (PointerInputEventHandler) moveHandler;

			// Shifting by 3 and masking with 0x3F0 moves the isLeft and binding slots to the
			// callee's second and third slots and drops fieldState's, e.g. 146 becomes 144.
			ListUtils.drawCheck(dragState, isLeft, binding, rtl, 0L, width,
					PointerInputs.pointerInput(ModifierCompanion.instance, handleState, handler),
					restartComposer, (composeFlags << 3) & 0x3F0);

		} else {
			restartComposer.skipToGroupEnd();
		}

		RecomposeScope scope = restartComposer.endRestartGroup();
		if (scope != null) {
			// Keeps the original flags so a recomposition reruns this method with the same
			// arguments.
			scope.block = new SelectionHandlesUpdate(isLeft, binding, fieldState, flags);
		}
	}
}
