/*
 * Adjusts the layout of a FileTask's container once its header, footer and submitButton views
 * exist. After a layout pass, when the DynamicRelativeLayout's flag a is set, it pins the footer
 * to the parent bottom and the header to the parent top. It also places the submitButton view
 * above the R.id.instabug_btn_submit view. It then deregisters itself.
 */
package app.announcements.ui;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.instabug.survey.R;
import com.instabug.survey.announcements.ui.custom.DynamicRelativeLayout;

public final class DynamicLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final FileTask owner;

    public DynamicLayoutListener(FileTask owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        // Returning here skips the deregistration below, so the listener runs again on the next
        // layout pass until all four views are set.
        if (owner.container == null || owner.footer == null ||
                owner.header == null || owner.submitButton == null) {
            return;
        }

        if (((DynamicRelativeLayout) owner.container).a) {
            RelativeLayout.LayoutParams footerParams = (RelativeLayout.LayoutParams) owner.footer.getLayoutParams();
            footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // BELOW is dropped so that only ALIGN_PARENT_BOTTOM positions the footer vertically.
            footerParams.removeRule(RelativeLayout.BELOW);
            owner.footer.setLayoutParams(footerParams);

            RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) owner.header.getLayoutParams();
            headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            owner.header.setLayoutParams(headerParams);

            RelativeLayout.LayoutParams bodyParams = (RelativeLayout.LayoutParams) owner.submitButton.getLayoutParams();
            bodyParams.addRule(RelativeLayout.ABOVE, R.id.instabug_btn_submit);
            owner.submitButton.setLayoutParams(bodyParams);
        }
        // Removal keeps the rules from being applied again on later layout passes, whether or not
        // flag a was set.
        owner.container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

}
