/*
 * Function0 adapter that lets EditorFragment hand its editor operations to the semantics layer as
 * lambdas. The kind chosen at construction selects one operation: an update request, selection
 * mode, copy, cut, paste, the IME action, or a click that focuses the field. Kinds 0 and 4 return
 * Unit, and every other kind returns Boolean.TRUE to report the action as handled.
 */
package app.core;

import app.observable.FocusRequester;

import app.task3.DefaultInputController;
import app.task3.InputController;

import editor.EditorState;
import editor.StateCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import nodes.NodeUtils;

public final class EditorAction implements Function0 {

    /**
     * Kinds 0 to 6 each have their own branch; any other value runs the click branch.
     */
    public final int kind;
    public final EditorFragment fragment;

    public EditorAction(EditorFragment editorFragment, int kind) {
        this.kind = kind;
        this.fragment = editorFragment;
    }

    // Each kind is one of the editor actions bound in EditorFragment.applyProperties.
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                NodeUtils.requestUpdate(this.fragment);
                return Unit.INSTANCE;

            case 1:
                this.fragment.editor.enterSelectionMode(true);
                return Boolean.TRUE;

            case 2:
                this.fragment.editor.copy(true);
                return Boolean.TRUE;

            case 3:
                this.fragment.editor.cut();
                return Boolean.TRUE;

            case 4:
                NodeUtils.requestUpdate(this.fragment);
                return Unit.INSTANCE;

            case 5:
                this.fragment.editor.paste();
                return Boolean.TRUE;

            case 6:
                EditorFragment imeFragment = this.fragment;
                StateCallback onImeAction = imeFragment.session.onImeAction;
                // The action performed is the imeAction from the keyboard options, the same value
                // that applyProperties publishes under IME_ACTION.
                int imeAction = imeFragment.metrics.imeAction;
                onImeAction.owner.actions.perform(imeAction);
                Unit unit = Unit.INSTANCE;
                return Boolean.TRUE;

            default:
                EditorFragment clickFragment = this.fragment;
                EditorState state = clickFragment.session;
                FocusRequester focusRequester = clickFragment.screenNavigator;
                // A focused field only brings up the keyboard, and only when an input controller
                // exists; an unfocused field hands the request to FocusRequester.searchChildren.
                if (state.hasFocus()) {
                    InputController controller = state.keyboardController;
                    if (controller != null) {
                        ((DefaultInputController) controller).show();
                    }
                } else {
                    FocusRequester.searchChildren(focusRequester);
                }
                return Boolean.TRUE;
        }
    }
}
