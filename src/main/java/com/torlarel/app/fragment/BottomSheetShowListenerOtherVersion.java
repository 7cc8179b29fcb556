// Another version's kind (the default branch) of the merged class BottomSheetShowListener, moved out of
// BottomSheetShowListener.java verbatim: it handed a presenter the dialog that has just shown
// (dialogs.DialogPresenter.onDialogShown with a ui.AppDialog, neither of which this tree holds); no file of the
// tree or the first commit constructs BottomSheetShowListener with a kind other than 0 (BusinessContactSheet's).
// Kept out of the build (excluded-sources.txt).
package com.torlarel.app.fragment;

// BottomSheetShowListener.java, first-commit lines 10 and 12:
import dialogs.DialogPresenter;
import ui.AppDialog;
// BottomSheetShowListener.java, first-commit lines 41-44:
            default: {
                DialogPresenter.onDialogShown((DialogPresenter) target, (AppDialog) argument);
                break;
            }
