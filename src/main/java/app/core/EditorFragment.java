/*
 * Semantics node for a text field. applyProperties publishes the editable text, display text,
 * selection and content kind, and registers callbacks for layout, setting and inserting text,
 * selection, the IME action, click, long click, copy, cut and paste. Editing actions are offered
 * only when the field is editable, and copy and cut only when the selection is not collapsed.
 * submitRequest is the shared path by which new text reaches the editor state. The callbacks hold
 * this node and read its fields when invoked, so those fields must stay set while the node is in
 * use.
 */
package app.core;

import app.dispatch.AnimBuilder;
import app.observable.FocusRequester;

import app.text.editing.SelectionManager;

import app.support2.ArrayExtensionsKt;

import content.ContentKinds;

import editor.EditorState;
import editor.StateCallback;

import handlers.EditorHandler;

import input.CommitTextCommand;
import input.DisplayText;
import input.EditCommand;
import input.FinishComposingCommand;
import input.Handler2;
import input.ImeActionValue;
import input.InputSession;
import input.KeyboardOptions;

import java.util.List;

import kotlin.Unit;

import nodes.BaseNode;
import nodes.PropertyProvider;

import semantics.ActionKeys;
import semantics.LabeledAction;
import semantics.PropertyAccessors;
import semantics.PropertyConfig;
import semantics.PropertyKeys;
import semantics.PropertyReceiver;

import textmodel.StyledText;
import textmodel.TextRange;
import textmodel.TextRanges;

public final class EditorFragment extends BaseNode implements PropertyProvider {

    public FocusRequester screenNavigator;
    public DisplayText settings;
    public Handler2 config;
    public EditorState session;
    /**
     * When false, SET_TEXT, INSERT_TEXT, CUT_TEXT and PASTE_TEXT are not registered and DISABLED
     * is added.
     */
    public boolean editable;
    public AnimBuilder inputField;
    public SelectionManager editor;
    public KeyboardOptions metrics;

    // Commits through the input session when one is active, else replaces the value directly.
    public static void submitRequest(EditorState state, String input, boolean enabled) {
        // When enabled is false, nothing is sent and the state is left unchanged.
        if (!enabled) {
            return;
        }
        InputSession inputSession = state.inputSession;
        StateCallback onValueChange = state.onValueChange;
        if (inputSession != null) {
            // The composing region is finished before the text is committed, in that order, and
            // both commands are applied as one batch by the state's processor.
            EditCommand[] elements = {new FinishComposingCommand(), new CommitTextCommand(input, 1)};
            List list = ArrayExtensionsKt.asList2(elements);
            Handler2 handler2 = state.processor.apply(list);
            // The session is given the new value first (with null for the old one), and then
            // onValueChange is invoked, so the keyboard and the field see the same value.
            inputSession.update(null, handler2);
            onValueChange.invoke(handler2);
        } else {
            // Without a session the whole value is replaced and the cursor goes to the end; for
            // example, input "abc" gives the collapsed range 3..3.
            onValueChange.invoke(new Handler2(input, 4, TextRanges.of(input.length(), input.length())));
        }
    }

    @Override
    public final void applyProperties(PropertyReceiver receiver) {
        StyledText text = this.config.text;
        PropertyKeys.EDITABLE_TEXT.set(receiver, text);

        StyledText displayText = this.settings.text;
        PropertyKeys.DISPLAY_TEXT.set(receiver, displayText);

        Handler2 handler2 = this.config;
        // The selection is stored as a packed long, which TextRange wraps for publishing.
        long selection = handler2.selection;
        PropertyKeys.TEXT_SELECTION.set(receiver, new TextRange(selection));

        PropertyKeys.CONTENT_KIND.set(receiver, ContentKinds.DEFAULT);

        EditorCallback editorCallback = new EditorCallback(this, 0);
        LabeledAction layoutAction = new LabeledAction(null, editorCallback);
        // receiver must be a PropertyConfig, or this cast throws ClassCastException.
        PropertyConfig propertyConfig = (PropertyConfig) receiver;
        propertyConfig.put(ActionKeys.GET_TEXT_LAYOUT, layoutAction);

        // A read-only field is marked DISABLED, yet the text-layout and layout actions are still
        // registered for it.
        if (!this.editable) {
            propertyConfig.put(PropertyKeys.DISABLED, Unit.INSTANCE);
        }

        boolean isEditable = this.editable;
        PropertyKeys.EDITABLE.set(receiver, isEditable);

        PropertyAccessors.setLayoutAction(receiver, new EditorCallback(this, 1));

        if (isEditable) {
            EditorCallback editorCallback1 = new EditorCallback(this, 2);
            LabeledAction setTextAction = new LabeledAction(null, editorCallback1);
            propertyConfig.put(ActionKeys.SET_TEXT, setTextAction);

            // Unlike the other EditorCallback instances, this one is built with the receiver
            // rather than an int kind.
            EditorCallback editorCallback2 = new EditorCallback(this, receiver);
            LabeledAction insertTextAction = new LabeledAction(null, editorCallback2);
            propertyConfig.put(ActionKeys.INSERT_TEXT, insertTextAction);
        }

        EditorHandler editorHandler = new EditorHandler(this, 2);
        LabeledAction selectionAction = new LabeledAction(null, editorHandler);
        propertyConfig.put(ActionKeys.SET_SELECTION, selectionAction);

        // IME_ACTION records which action the field uses, and PERFORM_IME_ACTION carries the
        // callback that runs it through EditorAction kind 6.
        int imeAction = this.metrics.imeAction;
        EditorAction editorAction = new EditorAction(this, 6);
        LabeledAction imeLabeledAction = new LabeledAction(null, editorAction);
        propertyConfig.put(PropertyKeys.IME_ACTION, new ImeActionValue(imeAction));
        propertyConfig.put(ActionKeys.PERFORM_IME_ACTION, imeLabeledAction);

        EditorAction editorAction1 = new EditorAction(this, 7);
        propertyConfig.put(ActionKeys.ON_CLICK, new LabeledAction(null, editorAction1));

        EditorAction editorAction2 = new EditorAction(this, 1);
        propertyConfig.put(ActionKeys.ON_LONG_CLICK, new LabeledAction(null, editorAction2));

        // Copy needs a non-empty selection, and cut also needs the field to be editable; for
        // example, selection 2..5 with editable false gives COPY_TEXT but no CUT_TEXT.
        if (!TextRange.isCollapsed(this.config.selection)) {
            EditorAction editorAction3 = new EditorAction(this, 2);
            propertyConfig.put(ActionKeys.COPY_TEXT, new LabeledAction(null, editorAction3));

            if (this.editable) {
                EditorAction editorAction4 = new EditorAction(this, 3);
                propertyConfig.put(ActionKeys.CUT_TEXT, new LabeledAction(null, editorAction4));
            }
        }

        // Paste does not depend on the selection, so an editable field always offers it.
        if (this.editable) {
            EditorAction editorAction5 = new EditorAction(this, 5);
            propertyConfig.put(ActionKeys.PASTE_TEXT, new LabeledAction(null, editorAction5));
        }
    }

    @Override
    public final boolean mergesDescendants() {
        // Returning true merges the semantics of descendants into this node.
        return true;
    }
}
