/*
 * Cancellation callback for an Android CancellationSignal, with its behaviour chosen by kind. Kind
 * 0 resets the primary and secondary ranges of a SelectionManager's editor state to
 * TextRange.ZERO, and any other value cancels a CancellableTask.
 */
package app.core;

import android.os.CancellationSignal;

import app.text.editing.SelectionManager;

import textmodel.TextRange;

import coroutines.CancellableTask;

import editor.EditorState;

public final class CancelListener implements CancellationSignal.OnCancelListener {

    public final int kind;
    public final Object target;

    public CancelListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.os.CancellationSignal.OnCancelListener
    public final void onCancel() {
        switch (this.kind) {
            case 0:
                // A null manager or a null state is skipped; each range is reset only if the state
                // is present when it is read.
                SelectionManager manager = (SelectionManager) this.target;
                if (manager != null) {
                    EditorState state = manager.state;
                    if (state != null) {
                        state.setPrimaryRange(TextRange.ZERO);
                    }
                    EditorState state2 = manager.state;
                    if (state2 != null) {
                        state2.setSecondaryRange(TextRange.ZERO);
                        return;
                    }
                    return;
                }
                return;
            default:
                ((CancellableTask) this.target).cancel(null);
                return;
        }
    }
}
