/*
 * Click listener for a field inside a modal: it closes the modal through the activity's back
 * press, then passes the field's content to the modal's onResult callback. The kind value picks a
 * branch, but all four branches run the same steps, so every kind behaves alike.
 */
package com.torlarel.app.fragment;

import android.view.View;

import com.torlarel.app.dialog.Content;
import com.torlarel.app.dialog.Field;

import kotlin.jvm.functions.Function1;

public final class DialogContentClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Supplies both the activity that receives the back press and the optional onResult callback.
     */
    public final ModalFragment owner;
    /**
     * Its content is read at click time, so content set after construction is what gets delivered.
     */
    public final Field field;

    public DialogContentClickListener(ModalFragment modalFragment, Field field, int i) {
        this.kind = i;
        this.owner = modalFragment;
        this.field = field;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                ModalFragment modal1 = owner;
                // The back press runs first, so the result is delivered after the modal has been
                // asked to close; requireActivity throws IllegalStateException if the modal is no
                // longer attached.
                modal1.requireActivity().onBackPressed();
                Content content1 = field.getContent();
                // If content or onResult is null, delivery is skipped but the modal still closes.
                if (content1 != null) {
                    Function1 resultCallback1 = modal1.onResult;
                    if (resultCallback1 != null) {
                        resultCallback1.invoke(content1);
                    }
                }
                return;
            case 1:
                ModalFragment modal2 = owner;
                modal2.requireActivity().onBackPressed();
                // Same steps as kind 0.
                Content content2 = field.getContent();
                if (content2 != null) {
                    Function1 resultCallback2 = modal2.onResult;
                    if (resultCallback2 != null) {
                        resultCallback2.invoke(content2);
                    }
                }
                return;
            case 2:
                ModalFragment modal3 = owner;
                modal3.requireActivity().onBackPressed();
                // Same steps as kind 0.
                Content content3 = field.getContent();
                if (content3 != null) {
                    Function1 resultCallback3 = modal3.onResult;
                    if (resultCallback3 != null) {
                        resultCallback3.invoke(content3);
                    }
                }
                return;
            default:
                ModalFragment modal4 = owner;
                modal4.requireActivity().onBackPressed();
                // Same steps as kind 0, used for every other kind value.
                Content content4 = field.getContent();
                if (content4 != null) {
                    Function1 resultCallback4 = modal4.onResult;
                    if (resultCallback4 != null) {
                        resultCallback4.invoke(content4);
                    }
                }
                return;
        }
    }
}
