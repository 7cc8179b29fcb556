/*
 * Text watcher with two modes set by its constructor. Mode 0 pairs a ReportFragment with a
 * ReportView and, after each edit, copies the fragment's message input into the email field of
 * o_2.e().a_3. Mode 1 pairs a FormModel with an EditText and stores the edited text in the
 * FormField whose list index equals that view's id.
 */
package app.bugreport;

import android.text.Editable;
import android.widget.EditText;

import com.instabug.bug.o_2;

import java.lang.ref.WeakReference;
import java.util.List;

import app.fields.FormField;
import app.forms.FormModel;
import app.locale2.SimpleTextWatcher;
import app.ui4.BaseFragment;

public final class TextChangeWatcher extends SimpleTextWatcher {

    public final int type;
    public final BaseFragment fragment;
    /**
     * In mode 0 this holds the ReportView. In mode 1 it holds a WeakReference to the EditText, so
     * the watcher does not keep the view reachable.
     */
    public final Object target;

    public TextChangeWatcher(ReportFragment reportFragment, ReportView reportView) {
        this.type = 0;
        this.fragment = reportFragment;
        this.target = reportView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.type) {
            case 0:
                // A missing activity, presenter, message input or a_3 each ends the update
                // silently.
                if (((ReportFragment) this.fragment).getActivity() != null) {
                    ReportView reportView = (ReportView) this.target;
                    if (reportView != null) {
                        EditText editText = ((ReportFragment) this.fragment).messageInput;
                        if (editText != null) {
                            String obj = editText.getText().toString();
                            FieldClickListener fieldClickListener = (FieldClickListener) reportView;
                            fieldClickListener.getClass();
                            if (o_2.e().a_3 != null) {
                                o_2.e().a_3.email = obj;
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                EditText editText2 = (EditText) ((WeakReference) this.target).get();
                if (editText2 != null) {
                    List list = ((FormModel) this.fragment).fields;
                    if (list != null) {
                        ((FormField) list.get(editText2.getId())).text = editable.toString();
                        return;
                    }
                    return;
                }
                return;
        }
    }

    public TextChangeWatcher(FormModel formModel, EditText editText) {
        this.type = 1;
        this.fragment = formModel;
        this.target = new WeakReference(editText);
    }
}
