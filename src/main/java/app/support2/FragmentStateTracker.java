/*
 * Reports fragment lifecycle events, each one bit from 1 to 64, to the capture manager while
 * capture is enabled. recordFragmentEvent skips a bit the page's count already holds. Otherwise it
 * overwrites count with fillTrailingBits of the event, names the event with fragmentStateName and
 * submits a TaskLambda carrying the page record's key and name.
 */
package app.support2;

import app.core5.NestedPage;
import app.core5.PageBase;
import app.core5.PageRecord;
import app.core6.CaptureState;
import app.core6.TaggedHandler;
import app.di2.ServiceLocator;
import app.tasks2.RensaFenManager;
import app.tasks2.TaskLambda;

public abstract class FragmentStateTracker {

	// Adds every bit below the given flag; flags above 16 only add the bits from 16 to 64.
	public static int fillTrailingBits(int flag) {
		// Examples: 4 gives 4 | 3 = 7, 32 gives 32 | (31 & 112) = 48, 64 gives 64 | (63 & 112) =
		// 112, and 0 sets every low bit, giving 255.
		if (flag < 16) {
			int trailingZeros = Integer.numberOfTrailingZeros(flag);
			int mask = 0;
			if (trailingZeros > 0) {
				int bit = 0;

				do {
					mask |= 1 << bit;
					++bit;
				} while (bit < trailingZeros);
			}

			return flag | mask & 255;
		} else if (flag == 16) {
			return 16;
		} else {
			int trailingZeros = Integer.numberOfTrailingZeros(flag);
			int mask = 0;
			if (trailingZeros > 0) {
				int bit = 0;

				do {
					mask |= 1 << bit;
					++bit;
				} while (bit < trailingZeros);
			}

			return flag | mask & 112;
		}
	}

	public static void recordFragmentEvent(int flag, NestedPage nestedPage, PageBase pageBase) {

		PageRecord record = nestedPage.record;
		if ((CaptureState) TaggedHandler.getInstance().target == CaptureState.ENABLED && (nestedPage.count & flag) <= 0) {

			// Overwrites rather than ORs, so reaching pause (16) clears the start-up bits set
			// earlier.
			nestedPage.count = fillTrailingBits(flag);

			NestedPage nestedBase;
			if (pageBase instanceof NestedPage) {
				nestedBase = (NestedPage) pageBase;
			} else {
				nestedBase = null;
			}

			// For start-up events below 16, pageBase is also marked and reported before
			// nestedPage, but only if it is a NestedPage without that bit.
			if (nestedBase != null) {

				PageRecord baseRecord = nestedBase.record;
				if ((nestedBase.count & flag) == 0 && flag < 16) {

					nestedBase.count = fillTrailingBits(flag);
					String baseState = fragmentStateName(flag, nestedBase);
					if (baseState != null) {
						RensaFenManager manager = ServiceLocator.getOriginalCaptor();
						String key = baseRecord.key;
						String name = baseRecord.name;
						manager.execute(new TaskLambda(manager, baseState, key, name, 0));
					}
				}
			}

			String state = fragmentStateName(flag, nestedPage);
			if (state != null) {
				RensaFenManager manager = ServiceLocator.getOriginalCaptor();
				String key = record.key;
				String name = record.name;
				manager.execute(new TaskLambda(manager, state, key, name, 0));
			}
		}
	}

	public static String fragmentStateName(int flag, NestedPage nestedPage) {
		switch (flag) {
			case 1:
				return "FRAGMENT_ATTACHED";
			case 2:
				return "FRAGMENT_VIEW_CREATED";
			case 4:
				return "FRAGMENT_STARTED";
			case 8:
				// visibleOnly pages report resume under the dialog name; unmapped values,
				// including bit combinations, return null and nothing is submitted.
				if (nestedPage.visibleOnly) {
					return "DIALOG_FRAGMENT_RESUMED";
				}
				return "FRAGMENT_RESUMED";
			case 16:
				return "FRAGMENT_PAUSED";
			case 32:
				return "FRAGMENT_STOPPED";
			case 64:
				return "FRAGMENT_DETACHED";
			default:
				return null;
		}
	}
}
