/*
 * Reads, transforms or updates a single ObservableHolder according to the kind fixed at
 * construction. Kinds 1, 2, 4 and 5 flip a Boolean stored in the holder. Kinds 0, 9 and the
 * default demand a non-null ButtonClickListener3, and the rest read the held value and then test,
 * wrap or call it.
 */
package app.compose;

import app.compose2.ObservableHolder;

import derived.DerivedState;

import diagnostics.ActionClickListener;

import input.Handler2;

import kotlin.KotlinNothingValueException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import owners.ContentOwner;

import strings.StringUtils2;

import uikit.ButtonClickListener3;

public final class StateLambda implements Function0 {
    public final ObservableHolder state;
    public final int kind;

    public StateLambda(ObservableHolder stateHolder, int flags) {
        kind = flags;
        state = stateHolder;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (kind) {
            case 0:
                ButtonClickListener3 clickListener = (ButtonClickListener3) state.getValue();
                // A null value is logged as Required value was null and raised as
                // KotlinNothingValueException; kind 9 and the default do the same.
                if (clickListener == null) {
                    ActionClickListener.log("Required value was null.");
                    throw new KotlinNothingValueException();
                }
                return clickListener;
            case 1:
                ObservableHolder stateHolder = state;
                // Toggles in place, false to true and true to false; a null value throws
                // NullPointerException on unboxing.
                stateHolder.setValue(Boolean.valueOf(!((Boolean) stateHolder.getValue()).booleanValue()));
                return Unit.INSTANCE;
            case 2:
                ObservableHolder stateHolder2 = state;
                stateHolder2.setValue(Boolean.valueOf(!((Boolean) stateHolder2.getValue()).booleanValue()));
                return Unit.INSTANCE;
            case 3:
                // True only when the text left after StringUtils2.trim has at least one character;
                // an empty text gives false.
                String trimmed = StringUtils2.trim(((Handler2) state.getValue()).info.text).toString();
                return Boolean.valueOf(trimmed.length() > 0);
            case 4:
                ObservableHolder stateHolder3 = state;
                stateHolder3.setValue(Boolean.valueOf(!((Boolean) stateHolder3.getValue()).booleanValue()));
                return Unit.INSTANCE;
            case 5:
                ObservableHolder stateHolder4 = state;
                stateHolder4.setValue(Boolean.valueOf(!((Boolean) stateHolder4.getValue()).booleanValue()));
                return Unit.INSTANCE;
            case 6:
                // Each call wraps the current function in a new DerivedState, so results are not
                // shared between calls.
                return new DerivedState((Function1) state.getValue());
            case 7:
                Function0 supplier = (Function0) state.getValue();
                // Calls the held supplier on every invoke and casts its result, so a result that
                // is not a ContentOwner throws ClassCastException.
                return (ContentOwner) supplier.invoke();
            case 8:
                // Unboxing means a null value throws NullPointerException instead of reading as
                // false.
                boolean asserted = ((Boolean) state.getValue()).booleanValue();
                return Boolean.valueOf(asserted);
            case 9:
                ButtonClickListener3 clickListener2 = (ButtonClickListener3) state.getValue();
                if (clickListener2 == null) {
                    ActionClickListener.log("Required value was null.");
                    throw new KotlinNothingValueException();
                }
                return clickListener2;
            default:
                ButtonClickListener3 clickListener3 = (ButtonClickListener3) state.getValue();
                if (clickListener3 == null) {
                    ActionClickListener.log("Required value was null.");
                    throw new KotlinNothingValueException();
                }
                return clickListener3;
        }
    }
}
